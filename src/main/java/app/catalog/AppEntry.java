package app.catalog;

import app.model.SizeList;

/**
 * One app inside a group. images stays null when the config gives no image array.
 */
public final class AppEntry {
    public String appId;
    public AppGroup group;
    public SizeList images;

    public AppEntry() {
        this.images = new SizeList();
    }

    // Leaves all fields unset; the caller fills them in.
    public AppEntry(int i) {
    }
}
