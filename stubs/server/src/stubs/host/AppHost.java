package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.prefs.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android host (launcher and activity manager): with the stand-in server running
 * and the app's APIBASEURL setting pointed at it, Robolectric creates RootApp, this class launches
 * the launcher intent, lets the app run on its own (starting each activity the app starts), taps
 * the texts given in -Dtaps=a,b,... as a user would, and prints what the screen shows; with
 * -Dpng=file it also writes a picture of it (drawn only under -Drobolectric.graphicsMode=NATIVE).
 * Run: see README, "Start". Tests reuse launch/settle/find/current.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static Activity current;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        pointAt(server);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launcher);
        settle(3000);
        String taps = System.getProperty("taps", "");
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("tap: " + text + (tap(current.getWindow().getDecorView(), text, true) ? "" : " (not on screen)"));
            settle(3000);
        }
        System.out.println("screen: " + current.getClass().getName());
        for (String text : texts(current.getWindow().getDecorView(), new ArrayList<>(), true)) System.out.println("  " + text);
        if (System.getProperty("png") != null) png(System.getProperty("png"));
        server.stop();
    }

    public static void pointAt(StandInServer server) {
        PrefStore.getInstance().editor.putString("APIBASEURL", server.baseUrl()).commit();
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Frames come as time passes (settle). Unpaused, Robolectric moves the clock on at each frame,
        // so a view that animates for good (the guide's tag cloud) would never let the looper idle.
        ShadowChoreographer.setPaused(true);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
        return current;
    }

    /**
     * Runs the main looper in step with real time, so background work and delays complete, and draws
     * the screen at each step as a device does (scrolling pagers and other animations move on in draw).
     */
    public static Activity settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            picture();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) launch(next);
        }
        ShadowLooper.idleMainLooper();
        return current;
    }

    /** A tap on the text: it goes up to the first view that takes clicks. False when nothing took it. */
    public static boolean tap(View root, String text, boolean onScreen) {
        View view = find(root, text, onScreen);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view != null && view.performClick();
    }

    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** onScreen: only views inside the window's visible area (not pages or rows scrolled away). */
    public static View find(View view, String text, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, onScreen);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> texts(View view, List<String> out) {
        return texts(view, out, false);
    }

    public static List<String> texts(View view, List<String> out, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out, onScreen);
        }
        return out;
    }

    public static Bitmap picture() {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public static void png(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
