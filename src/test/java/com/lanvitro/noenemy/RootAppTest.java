/*
 * Checks the effects of RootApp.onCreate after Robolectric has run it. The static instance and the
 * downloader's context both point at the application, the two notification channels exist with low
 * importance, and the analytics and ad SDKs both report that they are initialised.
 */
package com.lanvitro.noenemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.tradplus.ads.open.TradPlusSdk;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RootApp.onCreate, run by Robolectric as the manifest's application, sets up every SDK the app uses. */
@RunWith(RobolectricTestRunner.class)
public class RootAppTest {

    @Test
    public void onCreateSetsUpDownloaderChannelsAnalyticsAndAds() {
        RootApp app = (RootApp) RuntimeEnvironment.getApplication();
        assertSame(app, RootApp.instance);
        assertSame(app, FileDownloadHelper.getAppContext());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for a channel that was never created, so a missing
        // channel fails here with an exception.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("CHANNELCHAPTER").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("ttsnow").getImportance());
        assertTrue(UMConfigure.initialized);
        assertTrue(TradPlusSdk.isInitialized());
    }
}
