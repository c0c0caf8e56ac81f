package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Three texts on one line; whoever inflates cx_view_tripleinlinetextview into it assigns the views. */
public class TripleTextRow extends LinearLayout {
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;

    public TripleTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
