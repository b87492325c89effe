/*
 * Starts the app from its launcher intent on StandInCase's fresh install and follows the splash
 * screen. The first test adds a /record/user route that records each request body. It waits until
 * the remote settings, the uninstall list and the registration have all landed, then checks what
 * was stored. The second walks the two-page guide: language, policy link, sex, and then the main
 * screen. The third starts with the guide marked done and brackets the splash's delay before the
 * main screen. launch is shared with AdsTest.
 */
package com.lanvitro.noenemy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.cache.CacheManager;
import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.up.UnInsRoot;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.wudixs.godrdsuinvin.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** The app as the launcher starts it: first-run guide, registration and remote config, later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInCase {
    /**
     * Request bodies seen by the /record/user route; a concurrent list since the handler and the
     * test may run on different threads.
     */
    public final List<String> registered = new CopyOnWriteArrayList<>();

    public static SplashActivity launch() throws Exception {
        // Launches the manifest's launcher activity; the cast assumes it is the splash.
        AppHost.launch(RootApp.instance.getPackageManager().getLaunchIntentForPackage(RootApp.instance.getPackageName()));
        return (SplashActivity) AppHost.current;
    }

    public static void tap(View view) throws Exception {
        view.performClick();
        // 600 ms after each tap lets the guide's reactions, such as page moves, finish.
        AppHost.settle(600);
    }

    @Test
    public void firstStartRegistersTheDeviceAndStoresTheServersSettings() throws Exception {
        server.addRoute("/record/user", exchange -> {
            registered.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            // Status 200 with a declared length of 2, matching the two bytes of {} written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        launch();
        PrefStore prefs = PrefStore.getInstance();
        CacheManager cache = CacheManager.getInstance(RootApp.instance);
        // The three results arrive asynchronously and in any order, so the test waits for all of
        // them together, up to ten seconds.
        await(() -> prefs.getString("SERVERPKG", null) != null && cache.get("CACHE_LISTUNINS") != null && !registered.isEmpty());
        // The stored TTS URL carries this run's server base URL, which changes with the port.
        assertEquals(server.baseUrl() + "/voice/pack.zip", prefs.getString("TTSURL", null));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.reader", prefs.getString("SHAREURL", null));
        assertEquals("Come and read with me", prefs.getString("SHARECONTENT", null));
        assertEquals("com.example.reader", prefs.getString("SERVERPKG", null));
        assertEquals(25, prefs.getInt("SERVERPAGE", 0));
        assertEquals(0, prefs.getInt("SERVERMODE", -1));
        UnInsRoot uninstall = (UnInsRoot) cache.get("CACHE_LISTUNINS");
        assertEquals(Arrays.asList("com.example.oldreader"), uninstall.data.list);
        // Exactly one registration request was sent for this start.
        assertEquals(1, registered.size());
        assertTrue(registered.get(0), registered.get(0).contains("deviceId=" + AppUtils.getDeviceId())
                && registered.get(0).contains("platform=android") && registered.get(0).contains("language=zh_tw"));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies byte by byte until read returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toByteArray();
    }

    @Test
    public void guidePicksLanguageAndSexShowsThePolicyThenOpensTheMainScreenOnce() throws Exception {
        SplashActivity splash = launch();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, splash.guide.getVisibility());
        assertTrue(splash.manItem.isSelected());
        // The selected label gets one colour and the unselected another; tapping girl later swaps
        // them.
        assertEquals(0xFFE8554E, splash.manItem.label.getCurrentTextColor());
        assertEquals(0xFF999999, splash.girlItem.label.getCurrentTextColor());

        // Language page: simplified converts both tag lists and is stored.
        tap(splash.simpleTextView);
        assertEquals("zh_cn", PrefStore.getInstance().getString("YUYAN", null));
        assertTrue(splash.simpleTextView.isSelected());
        // Index 3 of the boys' tags and index 4 of the girls' tags are checked after conversion;
        // the cloud shows the converted boys' list because man is selected.
        assertEquals("历史", splash.manTags.get(3));
        assertEquals("宫斗", splash.girlTags.get(4));
        assertEquals("历史", AppHost.texts(splash.tagCloud, new ArrayList<>()).get(3));

        splash.zhengce.performClick();
        // The policy intent is taken straight after the click, before the looper runs.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        AppHost.settle(100);
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy", policy.getStringExtra("url"));

        // Sex page: girl switches the cloud's colours and words and is stored.
        tap(splash.nextPage);
        assertEquals(1, splash.guidePager.getCurrentItem());
        // On the second page the next button shows the begin text.
        assertEquals(splash.getString(R.string.begingunire), splash.nextPage.getText().toString());
        tap(splash.girlItem);
        assertFalse(PrefStore.getInstance().getBoolean("SEXMAN", true));
        assertEquals(0xFFE8554E, splash.girlItem.label.getCurrentTextColor());
        assertEquals(0xFF999999, splash.manItem.label.getCurrentTextColor());
        // The cloud's dark colour follows the chosen sex.
        assertEquals(splash.getColorById(R.color.tagDarkgirl), splash.tagCloud.darkColor);
        assertEquals(splash.girlTags, AppHost.texts(splash.tagCloud, new ArrayList<>()));

        tap(splash.nextPage);
        assertTrue(AppHost.current instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // The final tap also marks the first start as done, so the next start skips the guide.
        assertFalse(PrefStore.getInstance().getBoolean("STARTAPPFIRST", true));
    }

    @Test
    public void laterStartSkipsTheGuideAndOpensTheMainScreenAfterItsDelay() throws Exception {
        // Marks the guide as done, so the splash goes straight to its timer.
        PrefStore.getInstance().editor.putBoolean("STARTAPPFIRST", false).commit();
        SplashActivity splash = launch();
        assertEquals(View.GONE, splash.guide.getVisibility());
        AppHost.settle(1000);
        // Still on the splash at 1 s but on the main screen by 2 s, so the delay lies between the
        // two.
        assertTrue(AppHost.current instanceof SplashActivity);
        AppHost.settle(1000);
        assertTrue(AppHost.current instanceof MainActivity);
        assertFalse(PrefStore.getInstance().getBoolean("BEGINAPP", true));
        assertFalse(PrefStore.getInstance().getBoolean("FIRSTSTART", true));
    }
}
