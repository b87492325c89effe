/*
 * Draws five stars in equal cells across its width, each first in grey, then clipped from the left
 * and filled in amber up to the score. onTouchEvent, only when a listener is set, sets the score
 * from the touched cell on every event and reports it on lift; setScore stores the value and
 * redraws.
 */
package com.lanvitro.noenemy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars. The score is 0-based: 0 is one star, 4 is five stars, -1 none. Review rows only show
 * a score; once a listener is set, a touch picks the star under the finger and the lift reports it.
 */
public class RatingView extends View {
    public static final int STARS = 5;

    public float score = -1;
    public OnScoreChangeListener scoreListener;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path star = new Path();

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFFFB400);
        emptyPaint.setColor(0xFFD8D8D8);
    }

    public interface OnScoreChangeListener {
        void onScoreChanged(int score);
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        scoreListener = listener;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scoreListener == null) return super.onTouchEvent(event);
        // Example: width 280 px and x 150 give 150 * 5 / 280 = 2.68, cast to 2, the third star.
        int picked = (int) (event.getX() * STARS / getWidth());
        // Clamps touches left or right of the view to the first or last star.
        setScore(Math.max(0, Math.min(STARS - 1, picked)));
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            scoreListener.onScoreChanged((int) score);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 28 dp per star, so 140 dp by 28 dp, unless the parent's spec sets a size.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        // 0.45 of the smaller of cell width and height keeps each star inside its cell with a
        // small gap.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, radius);
            canvas.drawPath(star, emptyPaint);
            // Part of a star fills for a fractional score.
            float fill = Math.max(0, Math.min(1, score + 1 - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - radius, 0, cx - radius + 2 * radius * fill, getHeight());
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }

    public final void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            // Ten points at 36 degree steps starting straight up, alternating the outer radius and
            // 0.4 of it for the inner corners.
            float r = p % 2 == 0 ? radius : radius * 0.4f;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (p == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
