/*
 * Shows a ViewPager of page views made by a BannerHolder above a row of dots. setPages stores the
 * items and holder; start builds one page and one dot per item, installs an adapter over that
 * fixed list, then schedule posts showNextPage on the runner after PLAY_DELAY. Page changes, drag
 * start and end, attach and detach all go through schedule or removeCallbacks, and every arm is
 * preceded by removeCallbacks.
 */
package com.lanvitro.noenemy.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.banner.BannerHolder;
import app.common.core.view.banner.listener.BannerItemListener;
import app.fastscroll.internal.DelayedRunner;
import app.fastscroll.internal.DurationScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per item, built by a BannerHolder, with a dot indicator. With autoplay it
 * turns to the next page every few seconds (800 ms turns), pausing while the user drags. A tap
 * on a page tells the listener its position in the list.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds a page stays before autoplay turns it.
     */
    public static final long PLAY_DELAY = 3000;

    public final ViewPager pager;
    public final LinearLayout indicator;
    public final DelayedRunner runner = new DelayedRunner();
    /**
     * One Runnable instance, so removeCallbacks can match the tick posted earlier.
     */
    public final Runnable nextPage = this::showNextPage;
    public boolean autoPlay;
    public List pages = new ArrayList();
    public BannerHolder holder;
    public BannerItemListener listener;
    public List<View> pageViews = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        try {
            // Swaps the ViewPager's private mScroller field for a DurationScroller by reflection,
            // so smooth page turns use that scroller's timing.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, new DurationScroller(context));
        } catch (ReflectiveOperationException e) {
            // The ViewPager keeps its own scroller and page turns take its default time.
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                // Each selection, automatic or by swipe, restarts the full delay for the new page.
                schedule();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag cancels the tick and settling back to idle arms it again, so the page
                // never turns under the finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) runner.removeCallbacks(nextPage);
                else if (state == ViewPager.SCROLL_STATE_IDLE) schedule();
            }
        });
        indicator = new LinearLayout(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(indicator, dotsParams);
    }

    /**
     * Takes effect at the next schedule call (start, a page change, idle or attach), so set it
     * before start.
     */
    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setPages(List pages, BannerHolder holder) {
        this.pages = pages;
        this.holder = holder;
        return this;
    }

    /**
     * Builds the pages and dots from the items given to setPages and starts autoplay.
     */
    public Banner start() {
        final List<View> views = new ArrayList<>();
        // Calling start again rebuilds dots and page views from scratch.
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            View page = holder.createView(getContext(), i, pages.get(i));
            // The tap reads the pages field at that moment, with the index captured here.
            page.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClick(pages, position);
            });
            views.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.leftMargin = dotParams.rightMargin = dp(3);
            indicator.addView(dot, dotParams);
        }
        pageViews = views;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys: instantiateItem returns the view it adds, so the pager
                // matches them by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        selectDot(pager.getCurrentItem());
        schedule();
        return this;
    }

    public void setOnBannerItemListener(BannerItemListener listener) {
        this.listener = listener;
    }

    public final void showNextPage() {
        // Wraps round: with 3 pages, from index 2 it goes to (2 + 1) % 3 = 0.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pageViews.size());
    }

    /**
     * (Re)arms the autoplay tick; one page has nothing to turn to.
     */
    public final void schedule() {
        runner.removeCallbacks(nextPage);
        // The attach check keeps a detached banner from turning pages; onAttachedToWindow arms it
        // later.
        if (autoPlay && pageViews.size() > 1 && isAttachedToWindow()) {
            runner.postDelayed(nextPage, PLAY_DELAY);
        }
    }

    public final void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A fresh oval per dot: opaque white for the current page, half-transparent white for
            // the others.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the tick before detaching so no page turn is posted for a view off screen.
        runner.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
