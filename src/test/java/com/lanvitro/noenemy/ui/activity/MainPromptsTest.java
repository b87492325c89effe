/*
 * Covers the update dialog and the rating dialog that the main screen shows. The update test
 * rewrites the server's data file to offer version 2 and restarts the StandInServer on it. It
 * cold-starts the app and follows the dialog from download to the installer intent. openRatePrompt
 * backdates INITAPPTIME past RATE_DELAY and opens the main screen so the rate dialog shows.
 * tapStar lifts a simulated finger over one star of a RatingView. The rate tests check that five
 * stars lead to the store page and stop later prompts, while fewer stars lead to the feedback
 * form.
 */
package com.lanvitro.noenemy.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.PrefStore;
import app.reader.util.AppUtils;
import app.ui.dialog.RateDialog;
import app.ui.dialog.UpdateDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.view.RatingView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/** The update and rate prompts of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainPromptsTest extends StandInCase {

    @Test
    public void updateOfferedBySetQuanjuDownloadsFromTheServerThenInstalls() throws Exception {
        // The stand-in's data offering version 2 (verType 1), its package on the server.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8), JsonObject.class);
        JsonObject offer = data.getAsJsonObject("app");
        offer.addProperty("verVc", 2);
        offer.addProperty("verType", 1);
        offer.addProperty("verInfo", "Version 2: faster chapters");
        offer.addProperty("verUrl", "/apk/noenemy-2.apk");
        // The edited data goes to a temp file removed when the JVM exits.
        File file = File.createTempFile("standin", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        // The server reads its data path from this system property when it starts, so it is
        // stopped and restarted with the property set. The property is then cleared so later
        // servers load the default.
        server.stop();
        System.setProperty(StandInServer.DATA_PROPERTY, file.getPath());
        server = StandInServer.start(0);
        System.clearProperty(StandInServer.DATA_PROPERTY);
        // The restarted server has a new port, so the app is pointed at it again.
        AppHost.pointAt(server);
        Context app = RootApp.instance;

        // A cold start: the splash fetches set/quanju and opens the main screen; the next start offers the update.
        PrefStore.getInstance().editor.putBoolean("STARTAPPFIRST", false).commit();
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // 2.5 s lets the set/quanju fetch and the splash's delay complete before openMain brings
        // up the main screen.
        AppHost.settle(2500);
        MainActivity main = openMain();
        UpdateDialog dialog = main.updateDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Version 2: faster chapters", dialog.contentText.getText().toString());
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());
        click(dialog.downloadButton);
        // Each tap leaves this install's id on the clipboard, for the shelf import of a later install.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the fixed prefix followed by this install's device id.
        assertEquals("dev_copy_qz_" + AppUtils.getDeviceId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());
        // Right after the tap the progress reads 0%, before any bytes arrive.
        assertEquals("已下載 0%", dialog.progressText.getText().toString());

        // The download runs off the main thread, so this waits in real time, up to ten seconds,
        // while the looper keeps pace.
        await(() -> dialog.actionCode == 10005);
        // The saved file must hold exactly 256 * 1024 = 262144 bytes.
        assertEquals(256 * 1024, main.updateFile.length());
        assertTrue(dialog.progressBar.getProgress() > 0);
        assertEquals("立即安裝", dialog.downloadButton.getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider for cache/update.apk
        // rather than a file path.
        assertEquals("content://com.wudixs.godrdsuinvin.fileprovider/cache/update.apk", install.getData().toString());
        // A second tap, with the button now reading install, sends the same data URI again.
        click(dialog.downloadButton);
        assertEquals(install.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /** A day after the first start the main screen asks for a rating. */
    public static RateDialog openRatePrompt() throws Exception {
        // Twice RATE_DELAY ago puts the first start past the delay whatever its length.
        PrefStore.getInstance().editor.putLong("INITAPPTIME", System.currentTimeMillis() - 2 * MainActivity.RATE_DELAY).commit();
        openMain();
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    /** A finger lifted over the given star (0-based). */
    public static void tapStar(RatingView view, int star) {
        // The centre of the chosen star; for example, on a 500 px view with STARS = 5, star 4
        // gives 500 * 4.5 / 5 = 450.
        float x = view.getWidth() * (star + 0.5f) / RatingView.STARS;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point, 50 ms apart, so the view sees a finger lifted over
        // that star.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void fiveStarsGoToTheStoreAndTheRatePromptStaysAway() throws Exception {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wudixs.godrdsuinvin"));
        // Registers an activity for the market URI so the store intent resolves under
        // Robolectric's package manager.
        shadowOf(RootApp.instance.getPackageManager()).addResolveInfoForIntent(page, store);
        RateDialog dialog = openRatePrompt();
        assertTrue(dialog.isShowing());
        // Tapping before any star is chosen only shows a toast and leaves the dialog open.
        click(dialog.scoreText);
        assertEquals("請先選擇評分", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Index 4 is the fifth star, giving a rating of 5.
        tapStar(dialog.ratingView, 4);
        assertEquals(View.VISIBLE, dialog.scoreText.getVisibility());
        assertEquals("去商店給我們好評", dialog.scoreText.getText().toString());
        click(dialog.scoreText);
        assertFalse(dialog.isShowing());
        assertEquals(page.getData(), shadowOf(AppHost.current).getNextStartedActivity().getData());
        // The logged event must carry star=5.0, the rating as a float.
        assertTrue(events().toString().matches(".*dialog_hp_click \\{[^}]*star=5.0.*"));
        // HASSCORE: the next start asks no more.
        openMain();
        // The latest dialog is still the earlier one, so the second openMain showed no new prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerStarsOpenTheFeedbackForm() throws Exception {
        RateDialog dialog = openRatePrompt();
        // Index 1 is two stars, below five, so the button offers feedback instead of the store.
        tapStar(dialog.ratingView, 1);
        assertEquals("告訴我們哪裡不滿意", dialog.scoreText.getText().toString());
        click(dialog.scoreText);
        assertFalse(dialog.isShowing());
        assertEquals(FeedbackActivity.class.getName(), shadowOf(AppHost.current).getNextStartedActivity().getComponent().getClassName());
    }
}
