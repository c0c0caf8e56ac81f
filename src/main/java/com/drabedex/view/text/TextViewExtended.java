package com.drabedex.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the main screen's status banner. The code only sets its text, so it is a plain
 * text view here; its own layout attributes are not read.
 */
public class TextViewExtended extends AppCompatTextView {

    public TextViewExtended(Context context) {
        super(context);
    }

    public TextViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
