package app.ui.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Status and navigation bar helper, one per activity. The setters only record; apply() writes
 * the colours and system UI flags to the window.
 */
public class ReadThemeView {
    public static final WeakHashMap<Activity, ReadThemeView> instances = new WeakHashMap<>();

    public static class BarParams {
        public int statusBarColor;
        public int navigationBarColor;
        /**
         * Dark status bar icons, for a light bar. Where the platform has none, the bar colour is
         * darkened by lightAlpha instead.
         */
        public boolean lightStatusBar;
        public float lightAlpha;
        /**
         * Dark navigation bar icons (API 26+); elsewhere the bar is darkened by darkAlpha.
         */
        public boolean darkNavigationIcons;
        public float darkAlpha;
        /**
         * Whether the status bar strip shows its colour (dimmed by topAlpha) or lets the content
         * show through.
         */
        public boolean topVisible = true;
        public float topAlpha;
        /**
         * The same for the navigation bar.
         */
        public boolean barVisible = true;
        public float barAlpha;
        /**
         * 0 status bar only, 1 navigation bar only, 2 both, 3 neither.
         */
        public int mode = 2;
    }

    public static class LayoutHolder {
        /**
         * The screen keeps a spacer for the navigation bar, so content may run behind it.
         */
        public boolean enabled;
        /**
         * The spacer is hidden for now; content stays clear of the navigation bar.
         */
        public boolean hidden;
    }

    public final WeakReference<Activity> activity;
    public final Context context;
    public final BarParams barParams = new BarParams();
    public final LayoutHolder layoutHolder = new LayoutHolder();

    public ReadThemeView(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        barParams.statusBarColor = activity.getWindow().getStatusBarColor();
        barParams.navigationBarColor = activity.getWindow().getNavigationBarColor();
    }

    public static ReadThemeView getInstance(Activity activity) {
        ReadThemeView view = instances.get(activity);
        if (view == null) {
            view = new ReadThemeView(activity);
            instances.put(activity, view);
        }
        return view;
    }

    /**
     * True where the navigation bar can take dark icons (API 26+).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void setLightStatusBar(boolean light, float alpha) {
        barParams.lightStatusBar = light;
        barParams.lightAlpha = alpha;
    }

    public void setDarkStatusBar(boolean dark, float alpha) {
        barParams.darkNavigationIcons = dark;
        barParams.darkAlpha = alpha;
    }

    /**
     * Colours both bars.
     */
    public void setStatusBarColor(int color) {
        barParams.statusBarColor = color;
        barParams.navigationBarColor = color;
    }

    public void setTopVisible(boolean visible, float alpha) {
        barParams.topVisible = visible;
        barParams.topAlpha = alpha;
    }

    public void setBarVisible(boolean visible, float alpha) {
        barParams.barVisible = visible;
        barParams.barAlpha = alpha;
    }

    public void setMode(int mode) {
        barParams.mode = mode;
    }

    /**
     * The status bar icons take the tone of the given text colour: dark text, dark icons.
     */
    public void setTextColor(int color) {
        barParams.lightStatusBar = ColorUtils.calculateLuminance(color) < 0.5;
    }

    public void apply() {
        Activity a = activity.get();
        if (a == null) {
            return;
        }
        Window window = a.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        switch (barParams.mode) {
            case 0:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case 1:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case 3:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
        }
        if (layoutHolder.enabled && !layoutHolder.hidden) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int statusColor = barParams.topVisible ? dim(barParams.statusBarColor, barParams.topAlpha) : Color.TRANSPARENT;
        if (barParams.lightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusColor = dim(statusColor, barParams.lightAlpha);
            }
        }
        int navColor = barParams.barVisible ? dim(barParams.navigationBarColor, barParams.barAlpha) : Color.TRANSPARENT;
        if (barParams.darkNavigationIcons) {
            if (isSupported()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                navColor = dim(navColor, barParams.darkAlpha);
            }
        }
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(navColor);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Blends the colour toward black by alpha (0 leaves it as it is).
     */
    public static int dim(int color, float alpha) {
        return ColorUtils.blendARGB(color, Color.BLACK, alpha);
    }
}
