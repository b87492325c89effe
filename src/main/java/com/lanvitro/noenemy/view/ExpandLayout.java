/*
 * Folds a vertical LinearLayout between zero and its content height by animating its layout-params
 * height over 300 ms. collapse and expand set the expanded flag first, start animateHeight, then
 * notify the listener at the start of the animation, not at its end. Each new animation cancels
 * the one in flight, so a toggle in mid-fold starts from the current height.
 */
package com.lanvitro.noenemy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical block that folds to zero height and back, animated. It starts expanded; expanding
 * tells the listener showSortTitle, collapsing showSortSummary.
 */
public class ExpandLayout extends LinearLayout {
    public boolean expanded = true;
    public ExpandListener listener;
    public ValueAnimator animator;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface ExpandListener {
        void showSortTitle();

        void showSortSummary();
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    public void collapse() {
        // The flag is set before animateHeight cancels a running fold; a cancelled ValueAnimator
        // still calls onAnimationEnd, which then reads the new state and leaves the height at 0.
        expanded = false;
        animateHeight(getHeight(), 0);
        if (listener != null) listener.showSortSummary();
    }

    public void expand() {
        expanded = true;
        // Measures with the current width fixed and the height unspecified, so getMeasuredHeight
        // is the full content height even while the view is folded to 0.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(getHeight(), getMeasuredHeight());
        if (listener != null) listener.showSortTitle();
    }

    public final void animateHeight(int from, int to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            // Writing the layout params needs the view to be in a parent before any fold runs.
            getLayoutParams().height = (Integer) a.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Unfolded, it follows its content again.
                if (expanded) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
            }
        });
        animator.start();
    }
}
