/*
 * Inflates its two-text layout into itself and keeps both text views as final fields that callers
 * set directly.
 */
package com.drabedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.LayoutRes;
import app.ui.WidgetIdRes;

/** Two texts on one line, e.g. a plan's name and its period. */
public class DoubleInlineTextView extends LinearLayout {
    public final TextView firstTextView;
    public final TextView secondTextView;

    public DoubleInlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children, so the findViewById calls below can
        // find them.
        inflate(context, LayoutRes.cx_view_doubleinlinetextview, this);
        firstTextView = findViewById(WidgetIdRes.cxView_doubleInlineTextView1);
        secondTextView = findViewById(WidgetIdRes.cxView_doubleInlineTextView2);
    }
}
