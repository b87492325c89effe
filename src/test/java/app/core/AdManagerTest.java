/*
 * Drives AdManager's interstitial flow under Robolectric, taking the shown ad to be the latest
 * dialog once the main looper has run its queued work. Each test rebuilds the PrefStore and
 * AdManager singletons and a fresh activity, so the last-show time and any loaded ad do not carry
 * over.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

import app.prefs.AppSettings;
import app.prefs.PrefStore;

import com.tradplus.ads.open.TradPlusSdk;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Interstitials through the TradPlus stand-in: load and show, the 60 s cooldown, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private AdManager ads;

    @Before
    public void setUp() {
        PrefStore.instance = null;
        AdManager.instance = null;
        ads = AdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsThenHoldsSixtySecondCooldown() {
        ads.showInterstitial(activity, "test_show");
        ShadowLooper.idleMainLooper();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        first.dismiss();
        ShadowLooper.idleMainLooper();
        // The last-show time is set 59 s back, inside the cooldown, so no new dialog appears and
        // the latest one is still the first.
        AppSettings.setChapingTime(System.currentTimeMillis() - 59000);
        assertFalse(ads.canShowInterstitial(activity));
        ads.showInterstitial(activity, "test_show");
        ShadowLooper.idleMainLooper();
        assertSame(first, ShadowDialog.getLatestDialog());

        // At 61 s back the cooldown is over, and a second, different dialog is shown.
        AppSettings.setChapingTime(System.currentTimeMillis() - 61000);
        assertTrue(ads.canShowInterstitial(activity));
        ads.showInterstitial(activity, "test_show");
        ShadowLooper.idleMainLooper();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showAskedDuringTheFirstLoadShowsOnceLoaded() {
        // The show request arrives while the first load is still running; the test expects it to
        // be served once the load ends.
        ads.loadInterstitial(activity, false, "");
        ads.showInterstitial(activity, "test_show");
        // Advances the clock by one second before the looper runs, so delayed load work can
        // complete.
        SystemClock.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedLoadBeforeSdkInitLetsNextCallLoadAgain() throws Exception {
        // Sets TradPlusSdk's private static initialized flag to false by reflection, so the next
        // show finds the SDK not yet set up.
        Field initialized = TradPlusSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        ads.showInterstitial(activity, "test_show");
        ShadowLooper.idleMainLooper();
        // The failed load must leave no ad and clear the loading flag, so that the call after
        // initSdk can start a new load and show.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ads.interstitialAd);
        assertFalse(ads.loading);

        TradPlusSdk.initSdk(activity, "app");
        ads.showInterstitial(activity, "test_show");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
