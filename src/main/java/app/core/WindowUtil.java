package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The night-mode overlay: a dark translucent view laid over an activity's whole window. It takes
 * no touches, so the screen below stays usable.
 */
public class WindowUtil {
    public static final int OVERLAY_COLOR = 0x66000000;

    public static View createOverlay(Activity activity) {
        View overlay = new View(activity);
        overlay.setBackgroundColor(OVERLAY_COLOR);
        overlay.setClickable(false);
        overlay.setFocusable(false);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    public static void removeOverlay(Activity activity, View overlay) {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
