/*
 * A menu view that supplies its base class with the rail item layout and item margin resources,
 * and adjusts its measured height.
 */
package app.navigationrail;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.g_2;

import app.resources2.DimenRes;
import app.resources2.LayoutRes;

public final class NavigationRailMenuView extends g_2 {
    @Override
    public final int getItemDefaultMarginResId() {
        return DimenRes.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public final int getItemLayoutResId() {
        return LayoutRes.mtrl_navigation_rail_item;
    }

    public NavigationRailMenuView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and its state are kept from the super pass. Example: if super measures 300 and the
        // unspecified spec offers 500, the height becomes 500.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an unspecified height, take at least the offered size.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            setMeasuredDimension(getMeasuredWidthAndState(), Math.max(getMeasuredHeight(), View.MeasureSpec.getSize(heightMeasureSpec)));
        }
    }
}
