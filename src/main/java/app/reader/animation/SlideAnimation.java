/*
 * Draws a horizontal slide turn by splitting the view at one x offset: part of the outgoing page
 * and part of the incoming page are copied through source and destination rectangles. finish then
 * scrolls the rest of the distance, either back to the start on cancel or on to complete the turn.
 */
package app.reader.animation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Slide page-turn animation: the current and the incoming page move side by side.
 */
public class SlideAnimation extends PageTurnAnimation {

    /**
     * The four rectangles are reused for every frame; drawContent changes only the edges that
     * move.
     */
    public Rect curSrcRect = new Rect(0, 0, viewWidth, viewHeight);
    public Rect curDstRect = new Rect(0, 0, viewWidth, viewHeight);
    public Rect nextSrcRect = new Rect(0, 0, viewWidth, viewHeight);
    public Rect nextDstRect = new Rect(0, 0, viewWidth, viewHeight);

    public SlideAnimation(int width, int height, View view, OnPageChangeListener listener) {
        super(width, height, view, listener);
    }

    @Override
    public void drawContent(Canvas canvas) {
        int offset;
        if (direction == Direction.NEXT) {
            // For NEXT, the offset is the width minus the distance dragged left. With width 1080,
            // start 900 and touch 600, the offset is 780: source x 300–1080 of the current page
            // goes to 0–780, and the next page's first 300 px go to 780–1080.
            offset = (int) (screenWidth - startX + touchX);
            if (offset > screenWidth) {
                offset = screenWidth;
            }

            curSrcRect.left = screenWidth - offset;
            curDstRect.right = offset;
            nextSrcRect.right = screenWidth - offset;
            nextDstRect.left = offset;
            canvas.drawBitmap(pageBitmaps.get(2), nextSrcRect, nextDstRect, null);
            canvas.drawBitmap(pageBitmaps.get(1), curSrcRect, curDstRect, null);
        } else {
            // For PREV, the offset is the rightward drag; a 200 px drag shows the right 200 px of
            // the previous page at the left edge.
            offset = (int) (touchX - startX);
            if (offset < 0) {
                offset = 0;
                // A drag left of the start moves the start point, so turning back right reveals
                // the previous page from zero again.
                startX = touchX;
            }

            curSrcRect.left = screenWidth - offset;
            curDstRect.right = offset;
            nextSrcRect.right = screenWidth - offset;
            nextDstRect.left = offset;
            canvas.drawBitmap(pageBitmaps.get(1), nextSrcRect, nextDstRect, null);
            canvas.drawBitmap(pageBitmaps.get(0), curSrcRect, curDstRect, null);
        }

    }

    @Override
    public void finish() {
        int dx;
        float distance;
        if (direction == Direction.NEXT) {
            if (isCancel) {
                dx = (int) (screenWidth - startX + touchX);
                if (dx > screenWidth) {
                    dx = screenWidth;
                }

                // A cancelled NEXT turn slides back to the full width; an offset of 780 in a 1080
                // px view gives dx 300.
                distance = screenWidth - dx;
            } else {
                // A completed NEXT turn moves the current page the rest of the way off, so an
                // offset of 780 gives dx -780.
                distance = -(screenWidth - startX + touchX);
            }

            dx = (int) distance;
        } else {
            if (isCancel) {
                distance = -Math.abs(touchX - startX);
            } else {
                distance = screenWidth - (touchX - startX);
            }

            dx = (int) distance;
        }

        // The duration is proportional to the distance, at 300 ms per view width; 300 px of 1080
        // gives 83 ms.
        int duration = Math.abs(dx) * 300 / screenWidth;
        // The scroll starts at the current touch x, so the frames continue from where the finger
        // let go.
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
        super.finish();
    }
}
