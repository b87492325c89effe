/*
 * Passes each new vertical scroll position of a ScrollView to one OnPositionChangedListener, if
 * set.
 */
package com.lanvitro.noenemy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.fastscroll.OnPositionChangedListener;

/**
 * A ScrollView that reports its scroll Y to a listener.
 */
public class ObserverScrollview extends ScrollView {
    public OnPositionChangedListener scrollListener;

    public ObserverScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnPositionChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new top scroll offset in pixels; horizontal and old values are not passed on.
        if (scrollListener != null) scrollListener.onPositionChanged(t);
    }
}
