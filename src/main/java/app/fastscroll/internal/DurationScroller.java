/*
 * Scroller whose startScroll overloads both use the duration field instead of any passed duration.
 */
package app.fastscroll.internal;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    /**
     * Scroll length in milliseconds; set it before startScroll for it to apply.
     */
    public int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
