/*
 * Static entry point for transition view helpers: one implementation picked at class load receives
 * every visibility-flag, bounds and transition-alpha call, and translationAlphaProperty exposes
 * that alpha to property-based animators.
 */
package transition;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.annotation.NonNull;

public final class ViewUtils {

    // Implementation chosen once by API level.
    public static ViewUtilsBase impl;

    static {
        // API 29 and later get ViewUtilsApi29Impl, every earlier level ViewUtilsBase; because impl
        // is public and not final, assigning it redirects all these calls.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewUtilsApi29Impl();
        } else {
            impl = new ViewUtilsBase();
        }
    }

    public static void setTransitionVisibility(@NonNull View view, int visibility) {
        // The visibility value goes straight into the view flag bits through setViewFlags.
        impl.setViewFlags(view, visibility);
    }

    public static void setLeftTopRightBottom(@NonNull View v, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(v, left, top, right, bottom);
    }

    /**
     * get returns a boxed Float from impl; set unboxes the value, so passing null throws
     * NullPointerException.
     */
    public static final Property translationAlphaProperty = new Property(Float.class, "translationAlpha") {
        @Override
        public Object get(Object object) {
            View view = (View) object;
            return ViewUtils.impl.getTransitionAlpha(view);
        }

        @Override
        public void set(Object object, Object value) {
            View view = (View) object;
            float f = (Float) value;
            ViewUtils.impl.setTransitionAlpha(view, f);
        }
    };

    static {
        new Property(Rect.class, "clipBounds") {
            @Override
            public Object get(Object object) {
                View view = (View) object;
                return view.getClipBounds();
            }

            @Override
            public void set(Object object, Object value) {
                View view = (View) object;
                view.setClipBounds((Rect) value);
            }
        };
    }
}
