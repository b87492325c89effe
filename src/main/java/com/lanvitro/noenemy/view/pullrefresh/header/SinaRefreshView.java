/*
 * Draws the header as two children stacked at the centre, a text arrow and a 28dp spinner, and
 * switches between them. onPull turns the arrow, onRefresh swaps it for the spinner, and reset
 * puts the first state back.
 */
package com.lanvitro.noenemy.view.pullrefresh.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header: an arrow that turns up once a release would refresh, and a spinner
 * while refreshing.
 */
public class SinaRefreshView extends FrameLayout {
    public final TextView arrow;
    public final ProgressBar progress;

    public SinaRefreshView(Context context) {
        super(context);
        arrow = new TextView(context);
        arrow.setText("\u2193");
        arrow.setTextColor(0xFF999999);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        // The spinner's 28dp side in pixels, so at density 3 this is 84 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * fraction is the pull distance over the refresh distance.
     */
    public void onPull(float fraction) {
        // Only crossing the threshold matters and there is no partial turn, so 0.9 gives 0 degrees
        // and 1.2 gives 180.
        arrow.setRotation(fraction >= 1 ? 180 : 0);
    }

    public void onRefresh() {
        arrow.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    /**
     * Undoes both onPull and onRefresh, so the next pull starts with a downward arrow and a hidden
     * spinner.
     */
    public void reset() {
        arrow.setRotation(0);
        arrow.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }
}
