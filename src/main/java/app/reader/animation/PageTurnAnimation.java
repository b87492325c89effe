/*
 * Keeps three page bitmaps for the previous, current and next page and turns touch gestures into a
 * page-turn direction, a cancel decision and a redraw; subclasses draw the dragged frame in
 * drawContent. A gesture runs DOWN, then MOVE, then UP: DOWN resets the flags, the first MOVE past
 * the touch slop fixes the direction, and UP either cancels or calls finish. When a scroll ends or
 * is aborted, rotatePages reorders the pool so index 1 is again the page on screen, and the
 * listener is told of the change.
 */
package app.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for paged-mode animations. Owns a pool of three page bitmaps
 * (prev/current/next) and the touch handling for swipe-to-flip.
 * Concrete subclasses supply {@link #drawContent(Canvas)} to render the page
 * while it is being dragged.
 */
public abstract class PageTurnAnimation extends BaseAnimation {

    // The three pooled page bitmaps; index 1 is always the page being shown.
    public List<Bitmap> pageBitmaps = new ArrayList<>();

    /**
     * Allocates three ARGB_8888 bitmaps of the view size, at 4 bytes per pixel, so a 1080x1920
     * view holds about 8.3 MB per bitmap.
     */
    public PageTurnAnimation(int width, int height, View view, OnPageChangeListener listener) {
        super(width, height, 0, 0, 0, view, listener);
        for (int i = 0; i < 3; i++) {
            pageBitmaps.add(Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888));
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Ends any scroll still running first, so a pending page rotation is committed before a
        // new gesture reads the pool.
        abortScroll();
        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        int slop = config.getScaledTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        setTouchPoint(x, y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts here with no move, no cancel and no missing page.
                setStartPoint(x, y);
                moveX = moveY = 0;
                isMove = isCancel = noNext = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isStarted = false;
                if (this.isMove) {
                    // A drag that moved less than three slops horizontally is treated as a cancel;
                    // with a slop of 8 px, anything under 24 px snaps back.
                    this.isCancel = Math.abs(this.lastX - this.startX) < slop * 3 || this.isCancel;
                } else if (this.settings.skipOnTouch) {
                    // A tap on the right half, or any tap when protectTouchNext is set, turns
                    // forward; with no neighbour page the tap is ignored.
                    this.isNext = x > this.screenWidth / 2 || this.settings.protectTouchNext;
                    if (this.isNext) {
                        if (!this.listener.hasNext(0)) return;
                        setDirection(Direction.NEXT);
                    } else {
                        if (!this.listener.hasPrev()) return;
                        setDirection(Direction.PREV);
                    }
                } else {
                    return;
                }
                // When the first drag found no page in its direction, finish is skipped and onDraw
                // shows the unchanged page.
                if (!this.noNext) {
                    finish();
                }
                view.invalidate();
                return;
            case MotionEvent.ACTION_MOVE:
                if (!this.isMove && (Math.abs(this.startX - x) > slop || Math.abs(this.startY - y) > slop)) {
                    this.isMove = true;
                }
                if (this.isMove) {
                    if (this.moveX != 0 || this.moveY != 0) {
                        // After the direction is fixed, the turn is cancelled when the finger
                        // moves back against it compared with the last move point; for NEXT,
                        // moving right again cancels.
                        this.isCancel = this.isNext ? x - this.moveX > 0 : x - this.moveX < 0;
                    } else if (x - this.startX > 0.0f) {
                        this.isNext = false;
                        boolean available = this.listener.hasPrev();
                        setDirection(Direction.PREV);
                        // The direction is set even when no page is there; noNext then keeps
                        // onDraw on the static page for the rest of the gesture.
                        if (!available) {
                            this.noNext = true;
                            return;
                        }
                    } else {
                        this.isNext = true;
                        boolean available = this.listener.hasNext(0);
                        setDirection(Direction.NEXT);
                        if (!available) {
                            this.noNext = true;
                            return;
                        }
                    }
                    this.moveX = x;
                    this.moveY = y;
                    isStarted = true;
                    view.invalidate();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean rotatePages() {
        if (isCancel) {
            return false;
        }
        // Shift the pooled bitmaps so the pool follows the turned page.
        switch (direction.ordinal()) {
            // Ordinal 1 rotates [A,B,C] into [B,C,A]: the old next page becomes current and the
            // old previous bitmap is reused as the new next.
            case 1:
                Collections.swap(pageBitmaps, 0, 1);
                Collections.swap(pageBitmaps, 1, 2);
                return true;
            // Ordinal 2 rotates [A,B,C] into [C,A,B]: the old previous page becomes current and
            // the old next bitmap is reused as the new previous.
            case 2:
                Collections.swap(pageBitmaps, 1, 2);
                Collections.swap(pageBitmaps, 0, 1);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The current page is drawn as is, and isCancel is set so a later rotatePages leaves the
        // pool unchanged.
        if (!isStarted || noNext) {
            canvas.drawBitmap(getPageBitmap(0), 0.0f, 0.0f, null);
            isCancel = true;
        } else {
            drawContent(canvas);
        }
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // A scroll that is cut short still commits the turn, then resets the direction so the
            // same turn is not applied twice.
            if (rotatePages()) {
                listener.onPageChanged(direction);
                setDirection(Direction.NONE);
            }
            isRunning = false;
            isStarted = false;
            // Moves the touch point to where the scroll would have ended, so the next frame
            // matches the finished position.
            setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            view.invalidate();
        }
    }

    @Override
    public Bitmap getPageBitmap(int index) {
        // Only the sign of the index matters: any negative index gives the previous page, any
        // positive index gives the next page, and zero gives the current page.
        return index < 0 ? pageBitmaps.get(0) : (index > 0 ? pageBitmaps.get(2) : pageBitmaps.get(1));
    }
}
