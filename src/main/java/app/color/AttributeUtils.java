/*
 * Reads color attributes during XML inflation. loadComplexColor resolves an attribute to an inline
 * color or to an AdUnit inflated from the referenced resource, and falls back to an empty AdUnit
 * with color 0. hasAttribute checks for the attribute in the android namespace, and
 * obtainAttributes uses the theme when one is given.
 */
package app.color;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeUtils {
    public static AdUnit loadComplexColor(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (hasAttribute(parser, attrName)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            int type = typedValue.type;
            // Plain color values are used directly.
            if (type >= 28 && type <= 31) {
                return new AdUnit(null, null, typedValue.data);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(index, 0);
            try {
                // Failures from inflating the referenced resource, including a resource id of 0,
                // are swallowed here and lead to the color-0 result below.
                AdUnit adUnit = AdUnit.inflate(resources, resourceId, theme);
                if (adUnit != null) {
                    return adUnit;
                }
            } catch (Exception unused) {
            }
        }
        // Also returned when the attribute is absent from the parser, so callers get a non-null
        // value.
        return new AdUnit(null, null, 0);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, attrs);
        }
        return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }
}
