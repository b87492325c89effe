/*
 * Checks how ads appear in the running app on top of StandInCase's fresh install. The first test
 * cold-starts with the guide marked done, then goes to the background and back. It expects the
 * splash to open over the main screen, show an interstitial dialog and finish. It then checks the
 * 60-second gap kept under CHAPINGTIME. The second test opens a saved book in the reader with
 * SERVERPAGE set to 2 and turns pages until the rest card appears. It checks the banner, the
 * native placeholder and the logged events. idle advances the main looper's simulated clock.
 */
package com.lanvitro.noenemy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.core.AdManager;
import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.ui.bookcollect.CollectFragment;
import com.lanvitro.noenemy.ui.bookcollect.CollectFragmentTest;
import com.lanvitro.noenemy.ui.content.SuperActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;

/** Ads through the TradPlus stand-in, and the analytics events they log. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends StandInCase {

    /**
     * Runs everything posted to the main looper that falls due within the given span of simulated
     * time, without real waiting.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void returnFromBackgroundShowsAnInterstitialOnceTheCooldownIsOver() throws Exception {
        // A cold start: the splash preloads an interstitial and opens the main screen after 1.5 s.
        PrefStore.getInstance().editor.putBoolean("STARTAPPFIRST", false).commit();
        StartTest.launch();
        // 1600 ms covers the splash's 1.5 s delay with a 100 ms margin.
        AppHost.settle(1600);
        assertTrue(AppHost.current instanceof MainActivity);

        // Back from the background, the splash opens over the main screen (not the task root).
        AppHost.backAndForth();
        // Kept so the test can check the splash is destroyed once the ad is up.
        SplashActivity adSplash = (SplashActivity) AppHost.current;
        AppHost.settle(1100);
        // The interstitial shows as a dialog, so the latest dialog Robolectric recorded is the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(adSplash.isDestroyed());
        assertTrue(AppHost.current instanceof MainActivity);
        assertTrue(events().toString().contains("in_insert_back_show"));
        // Dismissing and idling 100 ms lets the ad's close handling finish before the next return.
        ad.dismiss();
        idle(100);

        // Within the 60 s cooldown a return shows nothing; a minute after the last show it does.
        AppHost.backAndForth();
        assertTrue(AppHost.current instanceof MainActivity);
        // Backdating the last show by 61000 ms, one second past the 60000 ms cooldown, makes the
        // next return eligible again.
        PrefStore.getInstance().editor.putLong("CHAPINGTIME", System.currentTimeMillis() - 61000).commit();
        AppHost.backAndForth();
        assertTrue(AppHost.current instanceof SplashActivity);
    }

    @Test
    public void readerShowsTheBannerAndTheRestCardEveryServerPagePages() throws Exception {
        // set/quanju's mid_pages, stored as SERVERPAGE.
        PrefStore.getInstance().editor.putInt("SERVERPAGE", 2).putBoolean("RECOMMENDONCE", true).commit();
        AppUtils.saveBook(CollectFragmentTest.book("b004", "", ""));
        MainActivity main = openMain();
        // Tapping the shelf's first item opens the reader; settle then hands back the activity on
        // top.
        CollectFragmentTest.holder(fragment(main, CollectFragment.class), 0).itemView.performClick();
        SuperActivity reader = (SuperActivity) AppHost.settle(2000);
        assertEquals(View.VISIBLE, reader.banner.getVisibility());
        assertNotNull(AppHost.find(reader.adBanner, "Ad placeholder"));
        assertTrue(events().toString().contains("in_banner_show"));

        // At most 12 page turns, stopping as soon as the rest card shows, so a card that never
        // appears fails the assert below instead of looping forever.
        for (int turn = 0; turn < 12 && reader.operateCenter.getVisibility() != View.VISIBLE; turn++) {
            reader.pageLoader.nextPage();
            AppHost.settle(300);
        }
        assertEquals(View.VISIBLE, reader.operateCenter.getVisibility());
        assertNotNull(AppHost.find(reader.operateCenter.getNativeContainer(), "Ad placeholder"));
        assertTrue(events().toString().contains("in_native_show"));
        assertTrue(events().toString().contains("read_rest_show"));
    }
}
