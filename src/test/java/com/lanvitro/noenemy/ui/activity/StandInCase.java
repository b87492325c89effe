package com.lanvitro.noenemy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import app.cache.CacheManager;
import app.core.AdManager;
import app.data.DatabaseManager;
import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.tts.TtsDownloadManager;

import com.lanvitro.noenemy.RootApp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/**
 * A fresh install for each test: the app's singletons from an earlier test are dropped, the
 * stand-in server runs and the app is pointed at it.
 */
public abstract class StandInCase {
    public StandInServer server;
    public static ActivityController<MainActivity> mainController;

    @Before
    public void freshInstall() throws Exception {
        if (DatabaseManager.instance != null) DatabaseManager.instance.database.close();
        DatabaseManager.instance = null;
        PrefStore.instance = null;
        AdManager.instance = null;
        AdManager.initialized = false;
        TtsDownloadManager.instance = null;
        CacheManager.instance = null;
        ReaderSettings.instance = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is re-enabled by a post that an earlier test's looper may have dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        server = startServer();
        AppHost.boot(server);
    }

    public StandInServer startServer() throws IOException {
        return StandInServer.start(0);
    }

    @After
    public void stopServer() {
        AppHost.end();
        server.stop();
    }

    /** The main screen as the launcher's splash opens it; its controller stays in mainController. */
    @SuppressWarnings("unchecked")
    public static MainActivity openMain() throws Exception {
        AppHost.launch(new Intent(RootApp.instance, MainActivity.class));
        mainController = (ActivityController<MainActivity>) AppHost.top();
        AppHost.settle(1500);
        return mainController.get();
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Runs the main looper in step with real time until done (at most ten seconds); starts nothing. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int t = 0; t < 10000 && !done.call(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A tap, then a frame (ButterKnife re-enables its clicks there). */
    public static void click(View view) {
        view.performClick();
        frame();
    }

    /** A frame's time: the main looper runs what is due, and the views are laid out. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Events that reached the analytics call (the UMeng stand-in logs each one). */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) events.add(item.msg);
        return events;
    }
}
