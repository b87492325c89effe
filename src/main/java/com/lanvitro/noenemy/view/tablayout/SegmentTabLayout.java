/*
 * Builds tabs as equal-width TextViews inside a rounded, outlined frame; setTabData recreates them
 * and setCurrentTab restyles every child. The tapped tab's handler compares its position with
 * currentTab to choose between a select and a reselect callback. currentTab outlives setTabData,
 * so new tabs open on the old index.
 */
package com.lanvitro.noenemy.view.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.reader.app.widget.tablayout.listener.OnTabSelectListener;

/**
 * A row of segmented tabs. A tap on another tab selects it and calls onTabSelect, a tap on the
 * current one onTabReselect; setCurrentTab only moves the selection.
 */
public class SegmentTabLayout extends LinearLayout {
    public static final int ACCENT = 0xFFE8554E;

    /**
     * Kept when setTabData replaces the tabs; an index past the new count leaves no tab selected.
     */
    public int currentTab;
    public OnTabSelectListener listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(14));
        frame.setStroke(dp(1), ACCENT);
        setBackground(frame);
        int pad = dp(1);
        // A 1dp inset keeps the tab fills inside the frame's 1dp stroke.
        setPadding(pad, pad, pad, pad);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each click handler captures its own copy of the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(14), dp(4), dp(14), dp(4));
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, so three tabs get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Styles the newly created tabs, which start unstyled.
        setCurrentTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls the listener, so moving the selection from code raises no onTabSelect.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFFFFFFFF : ACCENT);
            // Each tab gets its own drawable; the 13dp radius is the frame's 14dp less the 1dp
            // inset.
            GradientDrawable fill = new GradientDrawable();
            fill.setCornerRadius(dp(13));
            fill.setColor(selected ? ACCENT : 0);
            tab.setBackground(fill);
        }
    }

    private int dp(int value) {
        // The cast truncates, so 1dp at density 2.625 gives 2 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
