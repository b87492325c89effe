/*
 * Moves its first child by an offset that follows vertical drags past either end of the content.
 * onInterceptTouchEvent claims a drag once it passes the touch slop toward an end the content
 * cannot scroll past, onTouchEvent feeds it to pullTo, and the release compares offset with
 * pullHeight to start a refresh, a load-more or a slide back. setOffset moves content, header and
 * footer together, and the refreshing and loadingMore flags block touch handling until the
 * matching finish call.
 */
package com.lanvitro.noenemy.view.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.novel.core.widget.refresh.RefreshLoadListener;

import com.lanvitro.noenemy.view.pullrefresh.Footer.LoadingView;
import com.lanvitro.noenemy.view.pullrefresh.header.SinaRefreshView;

/**
 * Wraps one scrolling child. Pulled down at its top it refreshes, pulled up at its bottom it loads
 * more: released past the header (footer) height, the content stays there and the listener is
 * told, until finishRefreshing (finishLoadmore) slides it back.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    public View content;
    public SinaRefreshView header;
    public LoadingView footer;
    public RefreshLoadListener listener;
    /**
     * 60 dp in pixels: header and footer height and the release threshold; at density 3 it is 180
     * px.
     */
    public final int pullHeight;
    public final int touchSlop;
    public boolean refreshing;
    public boolean loadingMore;
    public boolean pullDown;
    public float downY;
    public float offset;
    public ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before any header or footer is added; both go in at index 0, so the content is
        // drawn over them.
        content = getChildAt(0);
    }

    public void setHeaderView(SinaRefreshView header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, pullHeight, Gravity.TOP));
        setOffset(offset);
    }

    public void setBottomView(LoadingView footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, pullHeight, Gravity.BOTTOM));
        setOffset(offset);
    }

    public void setOnRefreshListener(RefreshLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, no pull starts and touches go to the content.
        if (refreshing || loadingMore) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false at the top of the content and (1) at the
                // bottom; only there does a pull take over.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pullDown = true;
                    pullTo(dy);
                    return true;
                }
                if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    pullDown = false;
                    if (footer != null) footer.start();
                    pullTo(dy);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A busy layout refuses the gesture, its ACTION_DOWN included.
        if (refreshing || loadingMore) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // downY is still the down point, so the slop already moved counts toward the pull.
                pullTo(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: pullHeight 180 px and a 500 px drag down give 250, at least 180, so it
                // refreshes; 300 px gives 150 and it slides back.
                if (offset >= pullHeight) {
                    startRefresh();
                } else if (offset <= -pullHeight) {
                    startLoadMore();
                } else {
                    if (footer != null) footer.stop();
                    animateOffset(0);
                }
                return true;
        }
        return true;
    }

    /**
     * Follows the finger: half its travel dy, up to twice the header height, in the pull's
     * direction.
     */
    public final void pullTo(float dy) {
        if (animator != null) animator.cancel();
        // The sign clamp makes a pull that reverses past its start stop at 0 instead of showing
        // the other end.
        float pulled = Math.max(-2 * pullHeight, Math.min(2 * pullHeight, dy / 2));
        setOffset(pullDown ? Math.max(0, pulled) : Math.min(0, pulled));
    }

    public void startRefresh() {
        refreshing = true;
        if (header != null) header.onRefresh();
        animateOffset(pullHeight);
        // The listener gets this layout so it can call finishRefreshing when done.
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        loadingMore = true;
        animateOffset(-pullHeight);
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        // A second finish, or one without a refresh, does nothing.
        if (!refreshing) return;
        refreshing = false;
        // refreshing is cleared first, so setOffset passes the slide back to header.onPull again.
        if (header != null) header.reset();
        animateOffset(0);
    }

    public void finishLoadmore() {
        if (!loadingMore) return;
        loadingMore = false;
        if (footer != null) footer.stop();
        animateOffset(0);
    }

    public final void animateOffset(float to) {
        if (animator != null) animator.cancel();
        // Starts from the current offset, so a release slides from where the finger left the
        // content.
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    /**
     * Moves the content by y; the header comes down from above the top, the footer up from below
     * the bottom, both clipped away when y is 0.
     */
    public final void setOffset(float y) {
        offset = y;
        if (content != null) content.setTranslationY(y);
        if (header != null) {
            // At offset 0 the header sits a full pullHeight above the top; onPull gets 1 when the
            // content is pulled exactly pullHeight down.
            header.setTranslationY(y - pullHeight);
            if (!refreshing) header.onPull(y / pullHeight);
        }
        if (footer != null) footer.setTranslationY(y + pullHeight);
    }
}
