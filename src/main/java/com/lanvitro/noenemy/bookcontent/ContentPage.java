package com.lanvitro.noenemy.bookcontent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.reader.animation.CoverAnimation;
import app.reader.animation.ScrollAnimation;
import app.reader.animation.SlideAnimation;

import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.novel.reader.page.PageLoader;

/**
 * The reading view. It draws through the animation of the page-turn mode, hands touches to it and
 * answers its questions from the PageLoader. A tap in the middle of the view goes to the
 * ContentClickCallback instead.
 */
public class ContentPage extends View implements BaseAnimation.OnPageChangeListener {

    public PageLoader loader;
    public BaseAnimation animation;
    public ContentClickCallback touchListener;
    /**
     * In scroll mode, how far the current page has moved up, in px.
     */
    public float scrollOffset;
    public float downX, downY;
    public boolean moved;

    public ContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoader createLoader(Context context, NewUserBook book, PageLoader.PageLoaderCallback callback) {
        loader = new NetPageLoader(this, book, callback);
        loader.context = context;
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        return loader;
    }

    public void setTouchListener(ContentClickCallback touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (loader == null) {
            return;
        }
        loader.viewWidth = w;
        loader.viewHeight = h;
        loader.rebuildPages();
        setPageMode(loader.pageMode, w, h);
        if (loader.ready) {
            loader.loadPage(loader.pageIndex);
        }
    }

    public void setPageMode(BaseAnimation.Mode mode, int w, int h) {
        if (mode == BaseAnimation.Mode.SCROLL) {
            animation = new ScrollAnimation(w, h, 0, loader.marginTop, loader.marginBottom, this, this);
        } else if (mode == BaseAnimation.Mode.SLIDE) {
            animation = new SlideAnimation(w, h, this, this);
        } else {
            // COVER and NONE: CoverAnimation turns with no moving transition.
            animation = new CoverAnimation(w, h, this, this);
        }
    }

    /**
     * Draws the page which pages (-1, 0 or 1) from the current one into the animation's bitmap
     * for it.
     */
    public void redrawPage(int which) {
        if (animation == null) {
            return;
        }
        Canvas canvas = new Canvas(animation.getPageBitmap(which));
        loader.drawBackground(canvas, which);
        canvas.translate(0, loader.marginTop);
        loader.drawText(canvas, which, 0);
    }

    public void refreshScroll(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animation != null) {
            animation.onDraw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (animation == null) {
            return;
        }
        if (animation.scroller.computeScrollOffset()) {
            animation.setTouchPoint(animation.scroller.getCurrX(), animation.scroller.getCurrY());
            postInvalidate();
        } else if (animation.isRunning) {
            // The turn has run its course: the page bitmaps rotate and the loader follows.
            if (animation.rotatePages()) {
                onPageChanged(animation.direction);
            }
            animation.setDirection(BaseAnimation.Direction.NONE);
            animation.isRunning = false;
            animation.isStarted = false;
            invalidate();
        }
    }

    /**
     * A tap (no move past the touch slop) in the middle third of both width and height is a
     * content click; every other touch drives the animation once the chapter list is there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loader == null) {
            return true;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            moved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moved = moved || Math.abs(x - downX) > slop || Math.abs(y - downY) > slop;
        } else if (event.getAction() == MotionEvent.ACTION_UP && !moved
                && x > getWidth() / 3f && x < getWidth() * 2 / 3f && y > getHeight() / 3f && y < getHeight() * 2 / 3f) {
            touchListener.onContentClick();
            return true;
        }
        if (loader.ready) {
            animation.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean hasPrev() {
        boolean has = loader.hasPrevPage();
        if (has) {
            redrawPage(-1);
        } else {
            touchListener.onPageStart();
        }
        return has;
    }

    /**
     * PageTurnAnimation passes 0.
     */
    @Override
    public boolean hasNext(int skip) {
        boolean has = loader.hasNextPage();
        if (has) {
            redrawPage(1);
        } else {
            touchListener.onPageEnd();
        }
        return has;
    }

    @Override
    public void onPageChanged(BaseAnimation.Direction direction) {
        if (direction == BaseAnimation.Direction.NEXT) {
            loader.nextPage();
        } else if (direction == BaseAnimation.Direction.PREV) {
            loader.prevPage();
        }
    }

    @Override
    public void prepareScroll() {
        scrollOffset = 0;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        loader.drawBackground(canvas, 0);
    }

    /**
     * Scroll mode: the pages of the chapter stand one below the other. The offset is the touch's
     * move since the last draw; it is used up here, and the current page changes each time a
     * whole page has moved past.
     */
    @Override
    public void drawContent(Canvas canvas, float offset) {
        animation.lastY = animation.touchY;
        float pageHeight = animation.viewHeight;
        scrollOffset += offset;
        while (scrollOffset >= pageHeight && loader.nextPage()) {
            scrollOffset -= pageHeight;
        }
        while (scrollOffset < 0 && loader.prevPage()) {
            scrollOffset += pageHeight;
        }
        // The first page cannot move down, nor the last page up.
        if (scrollOffset < 0 || !loader.hasNextPage()) {
            scrollOffset = 0;
        }
        loader.drawText(canvas, 0, -scrollOffset);
        loader.drawText(canvas, 1, pageHeight - scrollOffset);
    }

    public interface ContentClickCallback {
        void onPageStart();

        void onPageEnd();

        void onContentClick();
    }
}
