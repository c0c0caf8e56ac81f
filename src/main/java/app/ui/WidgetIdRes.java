/*
 * Int view id fields, one per name, in ascending value order with each value distinct; they are
 * static but not final. Several names repeat FontRes names, such as firasans_light and
 * roboto_regular, but carry different numbers, so a font id and a view id with the same name are
 * not interchangeable. Close spellings also differ: robotoLight and roboto_light, imageView and
 * image_view, progresBar and progressBar are separate ids.
 */
package app.ui;

public final class WidgetIdRes{
    /**
     * The eleven divider ids run consecutively from 2131361998 to 2131362008, in the order 0a, 0b,
     * 1, 1a, 1b, 2, 2a, 2b, 3, 3a, 3b.
     */
    public static int drabedexPicker_divider0a =                                          2131361998;
    public static int drabedexPicker_divider0b =                                          2131361999;
    public static int drabedexPicker_divider1 =                                           2131362000;
    public static int drabedexPicker_divider1a =                                          2131362001;
    public static int drabedexPicker_divider1b =                                          2131362002;
    public static int drabedexPicker_divider2 =                                           2131362003;
    public static int drabedexPicker_divider2a =                                          2131362004;
    public static int drabedexPicker_divider2b =                                          2131362005;
    public static int drabedexPicker_divider3 =                                           2131362006;
    public static int drabedexPicker_divider3a =                                          2131362007;
    public static int drabedexPicker_divider3b =                                          2131362008;
    public static int circle =                                                          2131362022;
    public static int content =                                                         2131362034;
    /**
     * The two double-inline ids are adjacent, and the three triple-inline ids further down are
     * consecutive.
     */
    public static int cxView_doubleInlineTextView1 =                                    2131362095;
    public static int cxView_doubleInlineTextView2 =                                    2131362096;
    public static int cxView_materialLoadingButton_barProgress =                        2131362097;
    public static int cxView_materialLoadingButton_btnButton =                          2131362098;
    public static int cxView_tripleInlineTextView1 =                                    2131362101;
    public static int cxView_tripleInlineTextView2 =                                    2131362102;
    public static int cxView_tripleInlineTextView3 =                                    2131362103;
    public static int cx_timeTextView_txtMillis =                                       2131362134;
    public static int cx_timeTextView_txtTime =                                         2131362135;
    public static int divider =                                                         2131362176;
    public static int firasans_light =                                                  2131362213;
    public static int firasans_medium =                                                 2131362214;
    public static int firasans_regular =                                                2131362215;
    public static int footer =                                                          2131362224;
    public static int header =                                                          2131362264;
    public static int horizontal =                                                      2131362272;
    /**
     * Two different ids one apart; a lookup with one spelling will not find a view carrying the
     * other.
     */
    public static int imageView =                                                       2131362281;
    public static int image_view =                                                      2131362282;
    public static int indicator_label =                                                 2131362287;
    public static int indicator_value =                                                 2131362288;
    /**
     * key_0 to key_9 are consecutive, so each digit equals its id minus key_0: key_7 is 2131362302
     * + 7 = 2131362309. key_back and key_next follow directly.
     */
    public static int key_0 =                                                           2131362302;
    public static int key_1 =                                                           2131362303;
    public static int key_2 =                                                           2131362304;
    public static int key_3 =                                                           2131362305;
    public static int key_4 =                                                           2131362306;
    public static int key_5 =                                                           2131362307;
    public static int key_6 =                                                           2131362308;
    public static int key_7 =                                                           2131362309;
    public static int key_8 =                                                           2131362310;
    public static int key_9 =                                                           2131362311;
    public static int key_back =                                                        2131362312;
    public static int key_next =                                                        2131362313;
    public static int loading_bar =                                                     2131362327;
    public static int normal =                                                          2131362610;
    /**
     * Distinct from progressBar on the next line despite the near-identical spelling; a lookup
     * must use the exact name the view was given.
     */
    public static int progresBar =                                                      2131362704;
    public static int progressBar =                                                     2131362705;
    public static int progressBarLay =                                                  2131362706;
    public static int progressBarText =                                                 2131362707;
    public static int rect =                                                            2131362887;
    /**
     * Separate ids from roboto_light and roboto_regular; the names differ only in case and an
     * underscore.
     */
    public static int robotoLight =                                                     2131362914;
    public static int robotoRegular =                                                   2131362915;
    public static int roboto_light =                                                    2131362916;
    public static int roboto_medium =                                                   2131362917;
    public static int roboto_regular =                                                  2131362918;
    public static int roundRect =                                                       2131362919;
    /**
     * The negative and positive ids are adjacent values.
     */
    public static int triple_button_negative =                                          2131363113;
    public static int triple_button_positive =                                          2131363114;
    public static int vertical =                                                        2131363135;

}
