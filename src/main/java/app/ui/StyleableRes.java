/*
 * Attribute id tables for custom views. Each int[] lists attribute resource ids, and each int
 * after it, named with the array's name plus an underscore, is a position in that array. A reader
 * looks up an attribute by its index field, so every index must match the array order and stay
 * below its length. Example: Picker_cxPickerTextSize = 10 points to the eleventh id in Picker. The
 * fields are static but not final, so they are not compile-time constants and cannot be used as
 * case labels.
 */
package app.ui;

public final class StyleableRes{
    /**
     * Four ids at positions 0 to 3. TripleInlineTextView starts with the same four ids in the same
     * order, so indices 0 to 3 select the same attribute in both arrays.
     */
    public static int[] DoubleInlineTextView =                                          {2130969167, 2130969168, 2130969765, 2130969766};
    public static int DoubleInlineTextView_firstTextColor =                             0;
    public static int DoubleInlineTextView_firstTextSize =                              1;
    public static int DoubleInlineTextView_secondTextColor =                            2;
    public static int DoubleInlineTextView_secondTextSize =                             3;
    /**
     * This array and ImageLoaderView, KeyboardView and MaterialLoadingButton each hold one id, so
     * 0 is their only valid index.
     */
    public static int[] ImageCompareView =                                              {2130968632};
    public static int ImageCompareView_animButtonDrawable =                             0;
    public static int[] ImageLoaderView =                                               {16843037};
    public static int ImageLoaderView_android_scaleType =                               0;
    public static int[] KeyboardView =                                                  {2130969693};
    public static int KeyboardView_picker_group =                                       0;
    public static int[] MaterialLoadingButton =                                         {16843087};
    public static int MaterialLoadingButton_android_text =                              0;
    /**
     * Thirteen consecutive ids, so valid indices run 0 to 12, and
     * Picker_cxPickerVerticalForeground = 12 is the last.
     */
    public static int[] Picker =                                                        {2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
                                                                                        2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
                                                                                        2130969020, 2130969021, 2130969022};
    public static int Picker_cxPickerDividerColor =                                     0;
    public static int Picker_cxPickerDividerSize =                                      1;
    public static int Picker_cxPickerHorizontalForeground =                             2;
    public static int Picker_cxPickerItemHorizontalPadding =                            3;
    public static int Picker_cxPickerItemVerticalPadding =                              4;
    public static int Picker_cxPickerItemsVisible =                                     5;
    public static int Picker_cxPickerKeyboard =                                         6;
    public static int Picker_cxPickerKeyboardDivider =                                  7;
    /**
     * Example: index 8 selects the ninth id in Picker, 2130969018.
     */
    public static int Picker_cxPickerOrientation =                                      8;
    public static int Picker_cxPickerTextColor =                                        9;
    public static int Picker_cxPickerTextSize =                                         10;
    public static int Picker_cxPickerTextTypeface =                                     11;
    public static int Picker_cxPickerVerticalForeground =                               12;
    /**
     * Two ids; index 0 selects 2130969047 and index 1 selects 2130969927.
     */
    public static int[] PickerView =                                                    {2130969047, 2130969927};
    public static int PickerView_dialogTitle =                                          0;
    public static int PickerView_text =                                                 1;
    /**
     * Six ids with indices 0 to 5; ProgressableLayout_wrapHeight = 5 selects 2130970159, the last
     * one.
     */
    public static int[] ProgressableLayout =                                            {2130968656, 2130969263, 2130969716, 2130969717, 2130969803,
                                                                                        2130970159};
    public static int ProgressableLayout_backgroundColor =                              0;
    public static int ProgressableLayout_hideContentOnProgress =                        1;
    public static int ProgressableLayout_progressColor =                                2;
    public static int ProgressableLayout_progressTextColor =                            3;
    public static int ProgressableLayout_showContentOnStart =                           4;
    public static int ProgressableLayout_wrapHeight =                                   5;
    /**
     * RippleButton and RippleEffect are separate arrays: RippleButton_rippleStyle = 1 refers to
     * RippleButton's second id, 2130969748, not to anything in RippleEffect.
     */
    public static int[] RippleButton =                                                  {2130969741, 2130969748};
    public static int RippleButton_rippleButtonIcon =                                   0;
    public static int RippleButton_rippleStyle =                                        1;
    /**
     * Six ids with indices 0 to 5; 2130969741 and 2130969748 lie among these values but belong to
     * RippleButton, not here.
     */
    public static int[] RippleEffect =                                                  {2130969740, 2130969743, 2130969744, 2130969745, 2130969746,
                                                                                        2130969747};
    public static int RippleEffect_rippleAnimPositionFromTouch =                        0;
    public static int RippleEffect_rippleEffectColor =                                  1;
    public static int RippleEffect_rippleFlat =                                         2;
    public static int RippleEffect_rippleShape =                                        3;
    public static int RippleEffect_rippleShapeColor =                                   4;
    public static int RippleEffect_rippleShapeShadow =                                  5;
    /**
     * Two ids; index 1 selects 2130969026.
     */
    public static int[] SimpleProgressBar =                                             {2130969025, 2130969026};
    public static int SimpleProgressBar_cxProgressBackgroundColor =                     0;
    public static int SimpleProgressBar_cxProgressColor =                               1;
    /**
     * Six ids; SlidingUpLayout_touchScrollArea = 5 selects the last, 2130970075.
     */
    public static int[] SlidingUpLayout =                                               {2130968631, 2130969228, 2130969256, 2130969311, 2130969704,
                                                                                        2130970075};
    public static int SlidingUpLayout_anchors =                                         0;
    public static int SlidingUpLayout_footerOverlay =                                   1;
    public static int SlidingUpLayout_headerOverlay =                                   2;
    public static int SlidingUpLayout_initAnchor =                                      3;
    public static int SlidingUpLayout_position =                                        4;
    public static int SlidingUpLayout_touchScrollArea =                                 5;
    /**
     * TextViewExtended_typeface = 1 selects 2130970110.
     */
    public static int[] TextViewExtended =                                              {2130969091, 2130970110};
    public static int TextViewExtended_encryptedText =                                  0;
    public static int TextViewExtended_typeface =                                       1;
    /**
     * Three ids with indices 0 to 2.
     */
    public static int[] TimeTextView =                                                  {2130969575, 2130970039, 2130970040};
    public static int TimeTextView_millisFontSize =                                     0;
    public static int TimeTextView_timeFontSize =                                       1;
    public static int TimeTextView_timeTextColor =                                      2;
    /**
     * Six ids: the first four are shared with DoubleInlineTextView, and indices 4 and 5 select
     * 2130970012 and 2130970013, which DoubleInlineTextView lacks.
     */
    public static int[] TripleInlineTextView =                                          {2130969167, 2130969168, 2130969765, 2130969766, 2130970012,
                                                                                        2130970013};
    public static int TripleInlineTextView_firstTextColor =                             0;
    public static int TripleInlineTextView_firstTextSize =                              1;
    public static int TripleInlineTextView_secondTextColor =                            2;
    public static int TripleInlineTextView_secondTextSize =                             3;
    public static int TripleInlineTextView_thirdTextColor =                             4;
    public static int TripleInlineTextView_thirdTextSize =                              5;
    /**
     * Nine ids with indices 0 to 8; ValueLabelView_valueText = 8 selects the last, 2130970118.
     */
    public static int[] ValueLabelView =                                                {2130969090, 2130969357, 2130969358, 2130969361, 2130969363,
                                                                                        2130970115, 2130970116, 2130970117, 2130970118};
    public static int ValueLabelView_encryptedLabelText =                               0;
    public static int ValueLabelView_labelColor =                                       1;
    public static int ValueLabelView_labelFont =                                        2;
    public static int ValueLabelView_labelSize =                                        3;
    public static int ValueLabelView_labelText =                                        4;
    public static int ValueLabelView_valueColor =                                       5;
    public static int ValueLabelView_valueFont =                                        6;
    public static int ValueLabelView_valueSize =                                        7;
    public static int ValueLabelView_valueText =                                        8;
}
