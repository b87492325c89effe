package com.lanvitro.noenemy.bookcontent.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import app.reader.theme.ReaderSettings;

/**
 * Base of the page-turn animations. It keeps the touch points, the turn state and the Scroller
 * that ContentPage.computeScroll drives; the listener (ContentPage) supplies and changes the pages.
 */
public abstract class BaseAnimation {

    public View view;
    public OnPageChangeListener listener;
    public ReaderSettings settings = ReaderSettings.getInstance();
    public Scroller scroller;
    public int screenWidth, screenHeight, viewWidth, viewHeight;
    public float marginTop;
    public float startX, startY, touchX, touchY, lastX, lastY;
    // Where the drag was at its last move; 0 until the first move of a gesture.
    public float moveX, moveY;
    public boolean isStarted, isMove, isCancel, isNext, noNext, isRunning;
    public Direction direction = Direction.NONE;

    /**
     * The drawn area is the screen less marginWidth on the left and right, marginTop above and
     * marginBottom below.
     */
    public BaseAnimation(int width, int height, int marginWidth, int marginTop, int marginBottom, View view, OnPageChangeListener listener) {
        screenWidth = width;
        screenHeight = height;
        viewWidth = width - 2 * marginWidth;
        viewHeight = height - marginTop - marginBottom;
        this.marginTop = marginTop;
        this.view = view;
        this.listener = listener;
        scroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    /**
     * A gesture starts here; the touch point and the last point start here too.
     */
    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        touchX = lastX = x;
        touchY = lastY = y;
    }

    /**
     * The previous touch point becomes the last point.
     */
    public void setTouchPoint(float x, float y) {
        lastX = touchX;
        lastY = touchY;
        touchX = x;
        touchY = y;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Starts the end of a turn. It runs until the scroller stops; then ContentPage.computeScroll
     * rotates the pages.
     */
    public void finish() {
        isStarted = true;
        isRunning = true;
    }

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void onDraw(Canvas canvas);

    public abstract void abortScroll();

    public abstract boolean rotatePages();

    public abstract Bitmap getPageBitmap(int index);

    // The order is fixed: the animations switch on ordinal() (1 = NEXT, 2 = PREV).
    public enum Direction {
        NONE, NEXT, PREV
    }

    /**
     * The page-turn modes, by the MODESKPI value ReadModeDialog stores (0 to 3). NONE turns without
     * any moving transition.
     */
    public enum Mode {
        SLIDE, SCROLL, COVER, NONE;

        public static Mode getPageMode(int skipMode) {
            return values()[skipMode];
        }
    }

    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext(int skip);

        void onPageChanged(Direction direction);

        void prepareScroll();

        void drawBackground(Canvas canvas);

        void drawContent(Canvas canvas, float offset);
    }
}
