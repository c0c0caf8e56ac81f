/*
 * Twenty-three integer IDs in public static fields. None is final, so Java does not inline them
 * into callers as constants: each use reads the field at run time, and any code may reassign one.
 * The fields are listed in ASCII name order, with uppercase first, and their values rise in that
 * same order.
 */
package lorribex;

public final class ViewIds {
    public static int OnwUFOVhR = 2131361806;
    public static int OnwUFOVhRTr = 2131361807;
    public static int PtRvmbdkIF = 2131361808;
    public static int bpanfimasfn = 2131361960;
    public static int button_drive = 2131361967;
    public static int button_purchase = 2131361968;
    public static int cagknas = 2131361972;
    public static int card_view = 2131361980;
    public static int cxView_radioButtonContainer_layContainer = 2131362099;
    public static int cxView_radioButtonContainer_radRadio = 2131362100;
    public static int denesdfnas = 2131362146;
    public static int free_or_premium = 2131362227;
    public static int gas_gauge = 2131362236;
    public static int gbldiufbas = 2131362237;
    public static int inasgnaiubf = 2131362284;
    public static int moreInfo = 2131362557;
    public static int npfbangfnd = 2131362616;
    public static int osfsdfna = 2131362647;
    public static int screen_main = 2131362939;
    public static int soanrgmaf = 2131362975;
    public static int state_btnCancel = 2131363017;
    public static int state_button = 2131363018;
    public static int vSKqtzozyf = 2131363134;
}
