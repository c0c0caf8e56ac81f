package com.drabedex.morecaynax.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A promoted app's store rating as five stars, shown and never edited. */
public class StarRatingView extends RatingBar {

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    public void setRating(double rating) {
        setRating((float) rating);
    }
}
