/*
 * Builds its whole layout in code, with no layout resource: a padded vertical column, centred
 * horizontally, holding an optional image, the text and an OK button, inside a ScrollView that
 * becomes the content view. All it shows comes from the starting intent's extras, so the caller
 * sets both keys before launching it.
 */
package com.drabedex.cymevik.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A one-off hint page: the text of EXTRA_INFO, above it the drawable of EXTRA_INFO_IMG_RES_ID when
 * one is given, and a button that closes the page.
 */
public class GuideActivity extends AppCompatActivity {

    public static final String EXTRA_INFO = "EXTRA_INFO";
    public static final String EXTRA_INFO_IMG_RES_ID = "EXTRA_INFO_IMG_RES_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16dp in pixels, for example 32 at density 2.0; used for the column's edges and for the
        // space above and below the text.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(pad, pad, pad, pad);

        // An absent extra reads as 0, which is never a valid resource id, so 0 means no image.
        int imageId = getIntent().getIntExtra(EXTRA_INFO_IMG_RES_ID, 0);
        if (imageId != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(imageId);
            image.setAdjustViewBounds(true);
            column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_INFO));
        text.setPadding(0, pad, 0, pad);
        column.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> finish());
        column.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A ScrollView takes a single child, hence the column; it lets a long text or a tall image
        // scroll.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }
}
