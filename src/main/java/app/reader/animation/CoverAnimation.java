package app.reader.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Page-turn mode without a moving transition: while dragging, only the
 * current page is drawn.
 */
public class CoverAnimation extends PageTurnAnimation {

    public CoverAnimation(int width, int height, View view, OnPageChangeListener listener) {
        super(width, height, view, listener);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawBitmap(pageBitmaps.get(1), 0.0f, 0.0f, null);
    }

    @Override
    public void finish() {
        // Clearing isStarted makes onDraw fall back to the still page.
        super.finish();
        isStarted = false;
    }
}
