/*
 * Keeps one unit-sphere point per adapter word in points, index-aligned with the child views.
 * rebuild recreates both, rotate turns the points, and placeTags maps each point to its child's
 * translation, scale, alpha and colour. Every child is laid out at the centre, so placement comes
 * only from translation. While the view is attached, spin rotates and repositions the words every
 * 16 ms and reposts itself; detaching removes it.
 */
package com.lanvitro.noenemy.view.tagcloudlib;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.reader.core.widget.tagcloud.TagAdapter;

/**
 * The adapter's words spread over a slowly turning sphere. Words at the front are larger, opaque
 * and in the dark colour; towards the back they shrink, fade and turn to the light colour.
 */
public class TagCloudView extends ViewGroup {
    public static final long FRAME_MS = 16;
    /** Turn per frame, in radians, about the vertical and horizontal axes. */
    public static final double SPIN_Y = 0.006;
    public static final double SPIN_X = 0.003;

    /**
     * rebuild reads adapter.data, so setAdapter must come before any rebuild.
     */
    public TagAdapter adapter;
    public int darkColor = 0xFF333333;
    public int lightColor = 0xFFD8D8D8;
    /** x, y, z of each word on the unit sphere; z grows towards the viewer. */
    public double[][] points = new double[0][];
    public final ArgbEvaluator colors = new ArgbEvaluator();
    /**
     * Reposts itself on each run, so one post at attach keeps it turning until removeCallbacks at
     * detach.
     */
    public final Runnable spin = new Runnable() {
        @Override
        public void run() {
            rotate(SPIN_X, SPIN_Y);
            placeTags();
            postDelayed(this, FRAME_MS);
        }
    };

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDarkColor(int color) {
        darkColor = color;
        // Recolours at once instead of waiting for the next spin frame.
        placeTags();
    }

    public void setLightColor(int color) {
        lightColor = color;
        placeTags();
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Replaces the adapter's observer, so a data change recreates every word and discards the
        // current rotation.
        adapter.observer = this::rebuild;
        rebuild();
    }

    /**
     * One word view per adapter item, spread evenly over the sphere (a Fibonacci spiral).
     */
    public final void rebuild() {
        removeAllViews();
        int n = adapter.data.size();
        points = new double[n][];
        // The golden angle, about 2.4 rad, by which each successive point turns about the vertical
        // axis.
        double golden = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < n; i++) {
            // Equal steps at band centres from top to bottom, so with n = 4, y is 0.75, 0.25,
            // -0.25 and -0.75.
            double y = 1 - (2 * i + 1) / (double) n;
            // Radius of the horizontal circle at height y, which keeps each point on the unit
            // sphere.
            double r = Math.sqrt(1 - y * y);
            points[i] = new double[]{Math.cos(golden * i) * r, y, Math.sin(golden * i) * r};
            TextView word = new TextView(getContext());
            word.setText(adapter.data.get(i));
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(word);
        }
        placeTags();
    }

    public final void rotate(double aroundX, double aroundY) {
        double cosX = Math.cos(aroundX), sinX = Math.sin(aroundX);
        double cosY = Math.cos(aroundY), sinY = Math.sin(aroundY);
        for (double[] p : points) {
            // First turns about Y, mixing x and z, then about X using that new z. p[2] is written
            // before p[1] because it still needs the old y.
            double x = p[0] * cosY + p[2] * sinY;
            double z = -p[0] * sinY + p[2] * cosY;
            double y = p[1] * cosX - z * sinX;
            p[2] = p[1] * sinX + z * cosX;
            p[0] = x;
            p[1] = y;
        }
    }

    /**
     * Moves each word from the centre to its projected place and styles it by depth.
     */
    public final void placeTags() {
        // Before layout the width and height are 0, so every word sits at the centre.
        double radius = Math.min(getWidth(), getHeight()) * 0.38;
        for (int i = 0; i < getChildCount(); i++) {
            TextView word = (TextView) getChildAt(i);
            double[] p = points[i];
            // Maps z from -1..1 to 0..1. The front (z = 1) gives scale 1, alpha 1 and the dark
            // colour; the back (z = -1) gives scale 0.6, alpha 0.3 and the light colour; z = 0
            // gives scale 0.8 and alpha 0.65.
            float depth = (float) ((p[2] + 1) / 2);
            word.setTranslationX((float) (p[0] * radius));
            word.setTranslationY((float) (p[1] * radius));
            // Nearer words get a higher Z, so siblings sorted by Z draw them on top.
            word.setTranslationZ(depth);
            word.setScaleX(0.6f + 0.4f * depth);
            word.setScaleY(0.6f + 0.4f * depth);
            word.setAlpha(0.3f + 0.7f * depth);
            word.setTextColor((Integer) colors.evaluate(depth, lightColor, darkColor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Words get their natural size; the view's own size comes only from the spec or its
        // minimum.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View word = getChildAt(i);
            int w = word.getMeasuredWidth();
            int h = word.getMeasuredHeight();
            // Centres each word; its place on the sphere is applied later as a translation.
            word.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        // The radius depends on the final size, so words are placed again after each layout.
        placeTags();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first frame comes after 16 ms; spin reposts itself from then on.
        postDelayed(spin, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so that no frame is left pending after detach.
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }
}
