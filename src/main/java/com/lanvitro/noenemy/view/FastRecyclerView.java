/*
 * Builds a RecyclerView and a FastScroller in code, stacks them full size in this frame and links
 * the scroller to the list; layout manager and adapter calls pass straight to the list.
 */
package com.lanvitro.noenemy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a FastScroller over it; the list's layout manager must be linear.
 */
public class FastRecyclerView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final FastScroller fastScroller;

    public FastRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        fastScroller = new FastScroller(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last, the scroller draws above the list and is offered touches first; those it
        // refuses fall through to the list.
        addView(fastScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fastScroller.setRecyclerView(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
