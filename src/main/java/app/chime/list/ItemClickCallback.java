/*
 * Receives a clicked row's stable id, which ChimeAdapter sets to the chime's rowId.
 */
package app.chime.list;

public interface ItemClickCallback {

    void onItemClick(long id);
}
