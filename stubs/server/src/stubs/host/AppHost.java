package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PrefStore;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone: with the stand-in server running and the app's APIBASEURL setting pointed
 * at it, Robolectric creates RootApp and this class does what Android does for the app. It launches
 * the launcher intent and keeps the activity stack with its lifecycle, creates and starts the
 * services the app starts, binds FileDownloader's service across its process boundary, has free
 * storage, and prints the intents meant for other apps and the toasts. It plays the steps of -Dtaps=a,b,... as a
 * user would: a text (tapped on the top dialog when one shows, else on the screen), hold:text (a
 * long press on it, found the same way), @x:y or @x:y>x:y (a touch or a swipe, in fractions of the
 * window), back, home (the home key, then the app's icon again), key:N (a key code), type:text
 * (typed into the field, then the keyboard's send). Then it prints the screen and a shown dialog;
 * with -Dpng=file it also writes a picture (drawn only under -Drobolectric.graphicsMode=NATIVE).
 * Run: see README, "Start". Tests reuse it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static Activity current;
    public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public static int toasts;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        boot(server);
        launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        settle(3000);
        String taps = System.getProperty("taps", "");
        for (String step : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println(step(step));
            settle(3000);
        }
        System.out.println("screen: " + current.getClass().getName());
        for (String text : texts(current.getWindow().getDecorView(), new ArrayList<>(), true)) System.out.println("  " + text);
        if (dialog() != null) {
            System.out.println("dialog:");
            for (String text : texts(window(), new ArrayList<>(), true)) System.out.println("  " + text);
        }
        if (System.getProperty("png") != null) png(System.getProperty("png"));
        end();
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh phone for the installed app, pointed at the server. */
    public static void boot(StandInServer server) throws Exception {
        stack.clear();
        services.clear();
        toasts = 0;
        pointAt(server);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // FileDownloader's declared service runs in its own process (the library asks which one it is
        // in), which has its own message flow: in this one JVM the service's handler takes the
        // app's, so the app gets its gate back.
        Field process = FileDownloadUtils.class.getDeclaredField("isDownloaderProcess");
        process.setAccessible(true);
        process.set(null, true);
        Intent downloader = new Intent(app(), SeparateProcessService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(downloader.getComponent(), service(downloader).get().onBind(downloader));
        process.set(null, null);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    public static void pointAt(StandInServer server) {
        PrefStore.getInstance().editor.putString("APIBASEURL", server.baseUrl()).commit();
    }

    /** The app's process ends: its services with it, and FileDownloader's binding (its singletons outlive it here). */
    public static void end() {
        FileDownloadServiceProxy.getImpl().unbindByContext(FileDownloadHelper.getAppContext());
        shadowOf(Looper.getMainLooper()).idle();
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
    }

    public static ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts the intent's activity over the current one, as the activity manager does. */
    public static Activity launch(Intent intent) throws Exception {
        // Frames come as time passes (settle). Unpaused, Robolectric moves the clock on at each frame,
        // so a view that animates for good (the guide's tag cloud) would never let the looper idle.
        ShadowChoreographer.setPaused(true);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() != type) continue;
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) break;
                stack.get(i).newIntent(intent);
                finishes();
                return current;
            }
        }
        ActivityController<? extends Activity> below = top() != null && top().get() == current ? top() : null;
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        shadowOf(next.get()).setIsTaskRoot(stack.isEmpty());
        if (below != null) below.pause();
        stack.add(next);
        current = next.setup().get();
        if (below != null) below.stop();
        return current;
    }

    /** Finished activities go; the one that comes back on top is started and resumed again. */
    public static void finishes() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = stack.get(i);
            if (!screen.get().isFinishing()) continue;
            stack.remove(i);
            boolean resumed = screen.get() == current;
            if (resumed) screen.pause();
            for (int j = stack.size() - 1; resumed && j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) continue;
                current = stack.get(j).restart().resume().get();
                break;
            }
            if (resumed) screen.stop();
            screen.destroy();
        }
    }

    /** The app goes to the background (the home key) and comes back. */
    public static void backAndForth() throws Exception {
        top().pause().stop();
        top().restart().resume();
        serve();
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
            serve();
        }
        ShadowLooper.idleMainLooper();
        return current;
    }

    /** What the system does between frames with what the app asked of it. */
    public static void serve() throws Exception {
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            ComponentName to = next.getComponent();
            if (to != null && to.getPackageName().equals(app().getPackageName())) launch(next);
            else handOn(next);
        }
        finishes();
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        for (Intent stop; (stop = shadowOf(app()).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        for (Intent start; (start = shadowOf(app()).getNextStartedService()) != null; ) {
            service(start).withIntent(start).startCommand(0, 0);
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (!shadowOf(service.get()).isStoppedBySelf()) continue;
            it.remove();
            service.destroy();
        }
    }

    /** The running service the intent names, created first if it isn't running. */
    public static ServiceController<? extends Service> service(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            services.put(name, Robolectric.buildService(type, intent).create());
        }
        return services.get(name);
    }

    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** An intent for another app: the user sees what the app asked for. */
    public static void handOn(Intent intent) {
        Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        System.out.println("to another app: " + shown.getAction() + (shown.getData() == null ? "" : " " + shown.getData())
                + (shown.getType() == null ? "" : " " + shown.getType())
                + (shown.getStringExtra(Intent.EXTRA_TEXT) == null ? "" : " \"" + shown.getStringExtra(Intent.EXTRA_TEXT) + "\""));
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The window the user's input goes to: the top dialog's, else the current screen's. */
    public static View window() {
        return dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** One -Dtaps step; what it did, as printed. */
    public static String step(String step) throws Exception {
        View window = window();
        if (step.equals("back")) return key(KeyEvent.KEYCODE_BACK) ? "back" : "back (not taken)";
        if (step.equals("home")) {
            backAndForth();
            return step;
        }
        if (step.startsWith("hold:")) return step + (hold(window, step.substring(5)) ? "" : " (not on screen)");
        if (step.startsWith("key:")) return key(Integer.parseInt(step.substring(4))) ? step : step + " (not taken)";
        if (step.startsWith("@")) {
            String[] points = step.substring(1).split(">");
            String[] from = points[0].split(":"), to = points[points.length - 1].split(":");
            float x = Float.parseFloat(from[0]) * window.getWidth(), y = Float.parseFloat(from[1]) * window.getHeight();
            float toX = Float.parseFloat(to[0]) * window.getWidth(), toY = Float.parseFloat(to[1]) * window.getHeight();
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10 && points.length > 1; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, toX, toY, 0));
            return step;
        }
        if (step.startsWith("type:")) {
            View focused = window.findFocus();
            EditText field = focused instanceof EditText ? (EditText) focused : field(window);
            if (field == null) return step + " (no field)";
            field.requestFocus();
            for (char c : step.substring(5).toCharArray()) field.append(String.valueOf(c));
            // A user sees what the typing brought up before pressing the send key.
            settle(1000);
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action > EditorInfo.IME_ACTION_NONE) field.onEditorAction(action);
            return step;
        }
        return "tap: " + step + (tap(window, step, true) ? "" : " (not on screen)");
    }

    /** A key pressed and let go on the top window. */
    public static boolean key(int code) {
        View window = window();
        long now = SystemClock.uptimeMillis();
        boolean taken = window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        return window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0)) || taken;
    }

    /** The first text field on screen. */
    public static EditText field(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A tap on the text: it goes up to the first view that takes clicks. False when nothing took it. */
    public static boolean tap(View root, String text, boolean onScreen) {
        View view = taker(find(root, text, onScreen), View::isClickable);
        return view != null && view.performClick();
    }

    /** A long press on the text on screen: it goes up to the first view that takes long clicks. */
    public static boolean hold(View root, String text) {
        View view = taker(find(root, text, true), View::isLongClickable);
        return view != null && view.performLongClick();
    }

    /** The view itself or the first parent that takes the press. */
    public static View taker(View view, Predicate<View> takes) {
        while (view != null && !takes.test(view) && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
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
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void png(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    /**
     * Activity.recreate as the phone does it (registered in robolectric.properties): the new window
     * is laid out before it takes focus, so a pending frame comes first and the Choreographer runs
     * meanwhile.
     */
    @Implements(Activity.class)
    public static class Recreate extends ShadowActivity {
        @Implementation
        protected void recreate() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                long wait = ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis();
                if (wait > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
                ShadowChoreographer.setPaused(false);
            });
            super.recreate();
            main.post(() -> {
                ShadowChoreographer.setPaused(true);
                if (top() != null) current = top().get();
            });
        }
    }
}
