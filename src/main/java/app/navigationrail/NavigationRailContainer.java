/*
 * A FrameLayout that stacks its children vertically below a configurable top padding. When it has
 * two or more children, measuring treats the first as a header kept at its natural height. The
 * second fills the rest and is capped to the space left over unless scrolling is enabled. The
 * setters only store values, which take effect on the next measure and layout pass.
 */
package app.navigationrail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NavigationRailContainer extends FrameLayout {
    public boolean scrollingEnabled;
    public int paddingTop;

    public NavigationRailContainer(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        int padding = paddingTop;
        // Stack the children vertically below the top padding.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            // A child starts at the larger of the running offset and the top FrameLayout gave it,
            // plus its top margin. Example: paddingTop 10 and a child at top 0 with topMargin 4
            // gives top 14. With height 50 and bottomMargin 6, the next offset is 70.
            int top = Math.max(padding, childAt.getTop()) + layoutParams.topMargin;
            childAt.layout(childAt.getLeft(), top, childAt.getRight(), childAt.getMeasuredHeight() + top);
            padding = top + childAt.getMeasuredHeight() + layoutParams.bottomMargin;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int headerHeight = 0;
        // With a single child, that child is measured with the incoming spec. With two or more,
        // child 1 is the menu and any later children are left to the super pass.
        View menu = getChildAt(0);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (childCount > 1) {
            View header = getChildAt(0);
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) header.getLayoutParams();
            headerHeight = margins.topMargin + margins.bottomMargin + header.getMeasuredHeight();
            int menuHeight = (height - headerHeight) - paddingTop;
            menu = getChildAt(1);
            if (!scrollingEnabled) {
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the menu may not exceed the
                // leftover height. Example: 800 minus a 100 header minus 40 padding caps it at
                // 660.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(menuHeight, Integer.MIN_VALUE);
            }
        }
        FrameLayout.LayoutParams margins2 = (FrameLayout.LayoutParams) menu.getLayoutParams();
        measureChild(menu, widthMeasureSpec, heightMeasureSpec);
        // The height never falls below the offered size and grows when header, padding and menu
        // together need more.
        setMeasuredDimension(getMeasuredWidth(), Math.max(height, paddingTop + headerHeight + menu.getMeasuredHeight() + margins2.topMargin + margins2.bottomMargin));
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setScrollingEnabled(boolean enable) {
        scrollingEnabled = enable;
    }
}
