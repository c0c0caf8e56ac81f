/*
 * Static helpers that read values from a Context's current theme.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class ThemeAttributes {

    public static int getThemeAttributeData(int attribute, Context context) {

        TypedValue outValue = new TypedValue();
        // References are followed to their final value, and the boolean result of resolveAttribute
        // is not checked.
        context.getTheme().resolveAttribute(attribute, outValue, true);

        return outValue.data;
    }

    public static int getPrimaryTextColor(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, outValue, true);

        // The resolved data is used as a style to look up textColorPrimary again. -1 (opaque
        // white) is returned when there is no color, and recycle runs on both paths.
        TypedArray array = context.obtainStyledAttributes(outValue.data, new int[]{android.R.attr.textColorPrimary});
        try {
            return array.getColor(0, -1);
        } finally {
            array.recycle();
        }
    }
}
