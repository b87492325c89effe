package c.h.a.i;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Navigation bar facts of the screen an activity is on.
 */
public class ScreenMetrics {
    /**
     * True when the system navigation bar takes part of the screen.
     */
    public boolean hasNavBar;
    public int navBarHeight;

    public ScreenMetrics(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        hasNavBar = real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        navBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
