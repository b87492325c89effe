/*
 * Holds a 28 dp ProgressBar centred in a frame, hidden until start and hidden again by stop; the
 * refresh layout calls these when a pull up begins, falls short, or its load finishes.
 */
package com.lanvitro.noenemy.view.pullrefresh.Footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Load-more footer: a spinner shown from the pull up until loading is finished.
 */
public class LoadingView extends FrameLayout {
    public final ProgressBar progress;

    public LoadingView(Context context) {
        super(context);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void start() {
        progress.setVisibility(VISIBLE);
    }

    public void stop() {
        progress.setVisibility(GONE);
    }
}
