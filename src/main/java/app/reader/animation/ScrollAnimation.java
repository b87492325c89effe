/*
 * Scrolls the content vertically: the listener draws it at an offset taken from the touch or
 * scroller position. Touch events feed a velocity tracker. A drag ends in a fling at the release
 * velocity, and a tap starts a fixed 300 ms scroll of one view height minus 300 px. A new touch
 * stops any running scroll.
 */
package app.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.prefs.PrefStore;

import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;

/**
 * Vertical-scroll animation: the listener draws the content at the scroller's
 * offset. A drag ends in a fling, a tap scrolls by nearly one view height.
 */
public class ScrollAnimation extends BaseAnimation {

    public Bitmap pageBitmap;
    public VelocityTracker velocityTracker;

    public ScrollAnimation(int width, int height, int pageCount, int progress,
                           int scrollPx, View view, OnPageChangeListener listener) {
        super(width, height, pageCount, progress, scrollPx, view, listener);
        this.listener.prepareScroll();
        // One bitmap is shared for every page index, because scrolling keeps no page pool.
        pageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (velocityTracker == null) {
            // The tracker is obtained on demand and receives every event of the gesture, so finish
            // can read the release velocity.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        setTouchPoint(x, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isMove = false;
                isStarted = false;
                setStartPoint(x, y);
                // Stopping the scroller on touch-down lets the finger catch content that is still
                // flinging.
                abortScroll();
                return;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isMove) {
                    isMove = Math.abs(startX - x) > slop || Math.abs(startY - y) > slop;
                }
                // Velocity is measured in pixels per second, which is the unit scroller.fling
                // expects.
                velocityTracker.computeCurrentVelocity(1000);
                isStarted = true;
                view.postInvalidate();
                return;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isStarted = false;
                if (isMove) {
                    finish();
                } else if (settings.skipOnTouch) {
                    // When the DISSCROLL preference is set, taps never auto-scroll.
                    if (PrefStore.getInstance().prefs.getBoolean("DISSCROLL", false)) {
                        return;
                    }
                    boolean next = x > this.screenWidth / 2 || settings.protectTouchNext;
                    startAutoScroll(next ? Direction.NEXT : Direction.PREV);
                } else {
                    return;
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                    return;
                }
                return;
        }
    }

    public void startAutoScroll(Direction direction) {
        // Start and touch points are reset to zero, so the scroll offset is measured from the
        // scroller alone.
        setStartPoint(0.0f, 0.0f);
        setTouchPoint(0.0f, 0.0f);
        switch (direction.ordinal()) {
            case 1:
                super.finish();
                // The distance is the view height minus 300 px, which keeps 300 px of the old
                // content on screen; with a 1800 px view this scrolls 1500 px in 300 ms. The two
                // ordinals scroll in opposite directions.
                scroller.startScroll(0, 0, 0, -viewHeight + 300, 300);
                return;
            case 2:
                super.finish();
                scroller.startScroll(0, 0, 0, viewHeight - 300, 300);
                return;
            default:
        }
    }

    @Override
    public synchronized void finish() {
        super.finish();
        // Flings from the current touch y at the tracked velocity, limited to ten view heights
        // either way, so ±18000 px for an 1800 px view.
        scroller.fling(0, (int) touchY, 0, (int) velocityTracker.getYVelocity(), 0, 0, viewHeight * -10, viewHeight * 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The offset is the distance between the last y and the current y.
        float offset = lastY - touchY;
        listener.drawBackground(canvas);
        canvas.save();
        // The canvas is shifted by the top margin and clipped to the view, so content drawn at any
        // offset stays inside the reading area.
        canvas.translate(0.0f, marginTop);
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        listener.drawContent(canvas, offset);
        canvas.restore();
    }

    @Override
    public Bitmap getPageBitmap(int index) {
        return pageBitmap;
    }

    @Override
    public boolean rotatePages() {
        // There is no pool to rotate, so abortScroll in the base class never reports a page change
        // for this mode.
        return false;
    }

    @Override
    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            isStarted = false;
        }
    }
}
