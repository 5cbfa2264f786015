/*
 * Builds five star TextViews, each tagged with its index and using this view as click listener.
 * setStar clamps the score and colours the stars; onClick turns a star's index into a score.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row. While clickable (the default) a tap on a star gives that many stars;
 * setStar shows a given score.
 */
public class RatingBar extends LinearLayout implements View.OnClickListener {
    private static final int STARS = 5;
    private float starCount;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(20);
            star.setGravity(Gravity.CENTER);
            // onClick reads this zero-based index: tapping the third star (tag 2) sets 3.
            star.setTag(i);
            star.setOnClickListener(this);
            addView(star);
        }
        // Calling setClickable(false) later makes onClick ignore taps, so the bar only displays a
        // score.
        setClickable(true);
        setStar(0);
    }

    public void setStar(float count) {
        // The clamped score is kept unrounded for getStarCount. Only the colouring rounds it: 3.5
        // colours four stars, 3.4 colours three.
        starCount = Math.max(0, Math.min(STARS, count));
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < Math.round(starCount) ? Color.parseColor("#FFD81E2E") : Color.LTGRAY);
        }
    }

    public float getStarCount() {
        return starCount;
    }

    @Override
    public void onClick(View v) {
        if (isClickable()) {
            setStar((Integer) v.getTag() + 1);
        }
    }
}
