/*
 * Five integer IDs in public, non-final static fields, so each use reads the current value.
 */
package lorribex;

public final class LayoutIds {
    public static int afk_gsa_cgsdgsdg = 2131558429;
    public static int afk_gsa_jfasw = 2131558430;
    public static int afk_gsa_jfasw_hafva = 2131558431;
    public static int cx_view_radiobuttoncontainer = 2131558465;
    public static int df_ffisbnnb_gasdw = 2131558496;
}
