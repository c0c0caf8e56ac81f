package com.drabedex.view.progressable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;

/**
 * Frame that lays a centred spinner over its content while any requester has asked for progress.
 * Each showProgress(requester) is undone by hideProgress with the same requester.
 */
public class ProgressableLayout extends FrameLayout {
    private final Set<Object> requesters = new HashSet<>();
    private ProgressBar progressBar;

    public ProgressableLayout(Context context) {
        super(context);
    }

    public ProgressableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress(Object requester) {
        requesters.add(requester);
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
    }

    public void hideProgress(Object requester) {
        requesters.remove(requester);
        if (requesters.isEmpty() && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
