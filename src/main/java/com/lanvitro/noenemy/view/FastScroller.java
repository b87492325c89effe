/*
 * Keeps a thumb (primaryThumb) on a thin track (secondaryThumb) at the right edge of a
 * RecyclerView in step with the list. List scrolls move the thumb through scrollFraction and show
 * both views; a touch near the shown thumb starts a drag, and dragTo turns the finger's y into a
 * fraction and scrolls the list to the matching item. showThumbs and hideThumbs share the posted
 * hideThumbs runnable and the fade animators, while the dragging flag decides whether a fade is
 * scheduled.
 */
package com.lanvitro.noenemy.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fastscroll.PrimaryThumbHideListener;
import app.fastscroll.ScrollerAnimatorListener;
import app.fastscroll.SecondaryThumbHideListener;

/**
 * Drag thumb over a RecyclerView's right edge. It shows while the list scrolls and fades out a
 * moment after; dragging the thumb (primary) along its track (secondary) jumps through the list.
 */
public class FastScroller extends FrameLayout {
    public static final long HIDE_DELAY = 1500;

    public final View primaryThumb;
    public final View secondaryThumb;
    public Animator primaryHideAnimator;
    public Animator secondaryHideAnimator;
    public RecyclerView recyclerView;
    public boolean dragging;
    /**
     * One Runnable instance, so removeCallbacks in showThumbs can find and drop the fade posted
     * earlier.
     */
    public final Runnable hideThumbs = this::hideThumbs;

    public FastScroller(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        secondaryThumb = new View(context);
        secondaryThumb.setBackground(rounded(0x22000000, density * 2));
        LayoutParams trackParams = new LayoutParams((int) (4 * density), LayoutParams.MATCH_PARENT, Gravity.END);
        trackParams.rightMargin = (int) (4 * density);
        addView(secondaryThumb, trackParams);
        primaryThumb = new View(context);
        primaryThumb.setBackground(rounded(0xFFE8554E, density * 4));
        LayoutParams thumbParams = new LayoutParams((int) (8 * density), (int) (48 * density), Gravity.END | Gravity.TOP);
        thumbParams.rightMargin = (int) (2 * density);
        addView(primaryThumb, thumbParams);
        primaryThumb.setVisibility(GONE);
        secondaryThumb.setVisibility(GONE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // While dragging, dragTo has already placed the thumb; the scroll it causes is not
                // turned back into a thumb position.
                if (dragging) return;
                moveThumb(scrollFraction());
                // Only real vertical movement shows the thumbs; a pass that reports dy 0 just
                // repositions the thumb.
                if (dy != 0) showThumbs();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the shown thumb's column starts a drag; others go to the list.
                if (primaryThumb.getVisibility() != VISIBLE || event.getX() < primaryThumb.getLeft() - primaryThumb.getWidth() * 2) {
                    // Returning false on ACTION_DOWN means this view gets no more events of that
                    // gesture.
                    return false;
                }
                dragging = true;
                showThumbs();
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                showThumbs();
                return true;
        }
        return dragging;
    }

    /**
     * Puts the thumb's centre under y and the matching item at the top of the list.
     */
    public final void dragTo(float y) {
        float room = getHeight() - primaryThumb.getHeight();
        // Example: height 1000 px and thumb 96 px give room 904; y 500 gives (500 - 48) / 904 =
        // 0.5, and with 101 items the list jumps to item 50.
        float fraction = Math.max(0, Math.min(1, (y - primaryThumb.getHeight() / 2f) / room));
        moveThumb(fraction);
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.round(fraction * (count - 1)), 0);
        }
    }

    public final float scrollFraction() {
        // Range is total content minus the visible part; it is 0 or less when everything fits, and
        // the fraction is then 0. Example: range 4000, extent 1000, offset 1500 gives 0.5.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0 : recyclerView.computeVerticalScrollOffset() / (float) range;
    }

    public final void moveThumb(float fraction) {
        // Translation runs from 0 at the top to height minus thumb height, so the thumb stays
        // inside the view.
        primaryThumb.setTranslationY(fraction * (getHeight() - primaryThumb.getHeight()));
    }

    /**
     * Shows both thumbs (stopping a fade under way) and, unless a drag holds them, plans their
     * fade.
     */
    public final void showThumbs() {
        // Drops the pending fade and stops any fade running, so steady scrolling keeps the thumbs
        // up.
        removeCallbacks(hideThumbs);
        if (primaryHideAnimator != null) primaryHideAnimator.cancel();
        if (secondaryHideAnimator != null) secondaryHideAnimator.cancel();
        // The fade-in runs only when the thumb is hidden; when it is already shown, only the timer
        // below is rearmed.
        if (primaryThumb.getVisibility() != VISIBLE) {
            primaryThumb.setVisibility(VISIBLE);
            secondaryThumb.setVisibility(VISIBLE);
            Animator fadeIn = ObjectAnimator.ofFloat(primaryThumb, ALPHA, 0f, 1f);
            fadeIn.addListener(new ScrollerAnimatorListener(this));
            fadeIn.start();
            secondaryThumb.setAlpha(1f);
        }
        // During a drag no fade is scheduled; the lift calls this again with dragging false to
        // post it.
        if (!dragging) postDelayed(hideThumbs, HIDE_DELAY);
    }

    public final void hideThumbs() {
        primaryHideAnimator = ObjectAnimator.ofFloat(primaryThumb, ALPHA, 1f, 0f);
        primaryHideAnimator.addListener(new PrimaryThumbHideListener(this));
        primaryHideAnimator.start();
        secondaryHideAnimator = ObjectAnimator.ofFloat(secondaryThumb, ALPHA, 1f, 0f);
        secondaryHideAnimator.addListener(new SecondaryThumbHideListener(this));
        secondaryHideAnimator.start();
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
