package com.lanvitro.noenemy.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.search.AppInfoPresenterImpl;
import app.tts.ReaderConfig;
import app.tts.StorageUtils;
import app.tts.TalkPaths;
import app.ui.dialog.DownloadDialog;
import app.ui.dialog.TalkDialog;

import com.baidu.tts.client.SpeechSynthesizer;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.wudixs.godrdsuinvin.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/**
 * Listening from the reader's voice button: speech, its panel and the voice pack, with the Baidu
 * stand-in engine (no sound; it walks the text on the main looper) on a book from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkServiceTest extends StandInCase {
    public SuperActivity reader;
    public List<String> seen = new ArrayList<>();

    @Before
    public void freshDevice() throws Exception {
        StorageUtils.deleteDir(new File(TalkPaths.ttsDir));
        // A new process has a new engine (the stand-in is a singleton as the vendor's is).
        Field engine = SpeechSynthesizer.class.getDeclaredField("instance");
        engine.setAccessible(true);
        engine.set(null, null);
        // Fast speech and big type (two lines a page), as the user may set them.
        PrefStore.getInstance().editor.putInt("TTSSPEED", 15).putInt("SIZETEXT", 150).commit();
    }

    @After
    public void dropVoicePack() {
        StorageUtils.deleteDir(new File(TalkPaths.ttsDir));
        ReaderSettings.instance = null;
    }

    @Test
    public void voiceButtonReadsPagesAloudWithTheLineHighlightedAndTheNotificationPauses() throws Exception {
        listen();
        assertEquals("ttsnow", shadowOf(talk()).getLastForegroundNotification().getChannelId());
        View shown = notification();
        assertNotNull(AppHost.find(shown, "The Iron Lantern"));
        assertNotNull(AppHost.find(shown, RootApp.getStringById(R.string.talkdoingnotifi)));
        run(11000);
        // chapter:page:highlighted line, as speech reads chapter 1 (two pages) and goes on to chapter 2
        assertEquals("[0:0:-1, 0:0:0, 0:0:1, 0:1:2, 1:0:0]", seen.subList(0, 5).toString());

        shown = notification();
        shown.findViewById(R.id.pause).performClick();
        String at = stateAfter(500);
        assertTrue(at.startsWith("1:0:"));
        assertEquals(at, stateAfter(5000));
        shown = notification();
        assertNotNull(AppHost.find(shown, RootApp.getStringById(R.string.talkstaynotifi)));
    }

    @Test
    public void panelSetsSpeedVoicePauseAndSleepTimerAndQuits() throws Exception {
        TalkDialog panel = listen();
        assertTrue(panel.isShowing());

        panel.speedBar.setProgress(9);
        shadowOf(panel.speedBar).getOnSeekBarChangeListener().onStopTrackingTouch(panel.speedBar);
        run(1000);
        assertEquals(9, ReaderConfig.speed);
        assertFalse(talk().paused);

        panel.voiceText.performClick();
        AppHost.find(latestDialog(), RootApp.getStringById(R.string.talkmode3)).performClick();
        run(1000);
        assertEquals(0, PrefStore.getInstance().prefs.getInt("TYPESOUND", -1));
        assertEquals(RootApp.getStringById(R.string.talkmode3), panel.voiceText.getText().toString());
        assertEquals(RootApp.getStringById(R.string.talkmode3), reader.opetateSetting.getVoiceName());

        // A line lasts up to eight seconds at this speed.
        panel.playStatusIcon.performClick();
        String at = stateAfter(500);
        assertEquals(at, stateAfter(9000));
        panel.playStatusIcon.performClick();
        assertFalse(at.equals(stateAfter(9000)));

        panel.timeText.performClick();
        AppHost.find(latestDialog(), RootApp.getStringById(R.string.time_15)).performClick();
        run(2500);
        assertTrue(panel.timeText.getText().toString().startsWith("14:5"));

        panel.quitItem.performClick();
        at = stateAfter(1000);
        // The service stopped itself, and the host ended it.
        assertNull(talk());
        assertEquals(at, stateAfter(2000));
        reader.showMenuSettings();
        assertEquals(View.VISIBLE, reader.rootview.getVisibility());
    }

    @Test
    public void sleepTimerStopsSpeechWhenItRunsOut() throws Exception {
        TalkDialog panel = listen();
        panel.timeText.performClick();
        AppHost.find(latestDialog(), RootApp.getStringById(R.string.time_15)).performClick();
        run(1000);
        // Fifteen minutes of the service's one-second ticks.
        TalkService talk = talk();
        for (int i = 0; i < 900 && !shadowOf(talk).isStoppedBySelf(); i++) {
            talk.timerTask.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(talk).isStoppedBySelf());
        assertFalse(panel.isShowing());
        String at = stateAfter(500);
        assertEquals(at, stateAfter(2000));
    }

    @Test
    public void withoutItsCoverTheNotificationShowsAndLeavingTheReaderEndsTheSleepTimer() throws Exception {
        server.addRoute("/img/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        TalkDialog panel = listen();
        assertNotNull(AppHost.find(notification(), "The Iron Lantern"));

        panel.timeText.performClick();
        AppHost.find(latestDialog(), RootApp.getStringById(R.string.time_15)).performClick();
        run(1000);
        // Leaving the reader while it speaks quits speech; the service ends, and so do its ticks.
        reader.finish();
        reader = null;
        run(1000);
        assertNull(talk());
        long ticks = timeTicks();
        // The timer ticks each second of real time.
        Thread.sleep(2500);
        run(100);
        assertEquals(ticks, timeTicks());
    }

    @Test
    public void voiceButtonAgainStopsTheEarlierSpeechAndReadsThePageFromItsStart() throws Exception {
        listen();
        for (int t = 0; t < 100 && !seen.get(seen.size() - 1).equals("0:0:1"); t++) run(100);
        int from = seen.size();
        reader.onVoiceClicked();
        run(5000);
        // The page is read again from its first line; the earlier speech does not go on to the next page.
        assertEquals("[0:0:-1, 0:0:0]", seen.subList(from, seen.size()).toString());
    }

    @Test
    public void missingVoicePackIsDownloadedAndUnzippedThenTheEngineRefusesItsOfflineLicence() throws Exception {
        new AppInfoPresenterImpl().fetchAppInfo();
        openReader();
        reader.opetateSetting.ttsStyleView.performClick();
        DownloadDialog dialog = reader.downloadDialog;
        assertTrue(dialog.isShowing());
        dialog.downloadButton.performClick();
        for (int t = 0; t < 300 && dialog.isShowing(); t++) {
            run(100);
            if (dialog.progressText.getVisibility() == View.VISIBLE) seen.add(dialog.progressText.getText().toString());
        }
        assertFalse(dialog.isShowing());
        // The bar moved on between the 0% of the tap and the end.
        assertTrue(seen.contains(String.format(RootApp.getStringById(R.string.talkdownloading), 0)));
        assertTrue(seen.stream().anyMatch(text -> text.matches(".* [1-9][0-9]?%")));
        TalkPaths paths = new TalkPaths();
        assertEquals(1280 * 1024, new File(paths.textModelPath).length());
        assertEquals(1280 * 1024, new File(paths.speechModelPath).length());
        assertFalse(new File(TalkPaths.assetsZipPath).exists());

        // The voice button runs again: both models there, so the engine goes offline, whose licence
        // the stand-in refuses; the engine is left uninitialised and the app shows its error.
        run(4000);
        assertEquals("speech engine not initialised", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, reader.pageLoader.highlightLine);
    }

    @Test
    public void packUnderFiveMegabytesIsDroppedAndTheDialogShowsTheFailure() throws Exception {
        // A 1 KB pack.
        servePack(new byte[1024]);
        new AppInfoPresenterImpl().fetchAppInfo();
        openReader();
        reader.opetateSetting.ttsStyleView.performClick();
        reader.downloadDialog.downloadButton.performClick();
        run(5000);
        assertEquals(RootApp.getStringById(R.string.undownloadfail), ShadowToast.getTextOfLatestToast());
        assertEquals(RootApp.getStringById(R.string.undownloadfail), reader.downloadDialog.downloadButton.getText().toString());
        assertFalse(new File(TalkPaths.assetsZipPath).exists());
        assertFalse(new File(new TalkPaths().speechModelPath).exists());
    }

    @Test
    public void packCutShortFailsToUnzipAndTheDialogShowsTheFailure() throws Exception {
        // A 6 MB model in a pack that ends a megabyte early.
        byte[] model = new byte[6 << 20];
        CRC32 crc = new CRC32();
        crc.update(model);
        ZipEntry entry = new ZipEntry("bd_etts_text.dat");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(model.length);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(entry);
            zip.write(model);
        }
        servePack(Arrays.copyOf(pack.toByteArray(), 5 << 20));
        new AppInfoPresenterImpl().fetchAppInfo();
        openReader();
        reader.opetateSetting.ttsStyleView.performClick();
        reader.downloadDialog.downloadButton.performClick();
        run(8000);
        assertEquals(RootApp.getStringById(R.string.undownloadfail), reader.downloadDialog.downloadButton.getText().toString());
    }

    /** The voice pack served in the byte ranges asked for (the downloader learns the size from the first). */
    public void servePack(byte[] pack) {
        server.addRoute("/voice/", exchange -> {
            String[] ends = exchange.getRequestHeaders().getFirst("Range").substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? pack.length - 1 : Math.min(Integer.parseInt(ends[1]), pack.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + pack.length);
            exchange.sendResponseHeaders(206, to + 1 - from);
            exchange.getResponseBody().write(pack, from, to + 1 - from);
            exchange.close();
        });
    }

    /**
     * Voice button, with only the chosen voice's model there: the text model missing, ReaderConfig
     * speaks online, the one mode the stand-in engine runs. Returns the panel once speech runs.
     */
    public TalkDialog listen() throws Exception {
        new File(new TalkPaths().speechModelPath).createNewFile();
        openReader().opetateSetting.ttsStyleView.performClick();
        run(4000);
        return reader.opetateSetting.speedDialog;
    }

    /** The notification's views as the status bar shows them. */
    public View notification() {
        return shadowOf(talk()).getLastForegroundNotification().contentView.apply(RootApp.instance, new FrameLayout(RootApp.instance));
    }

    /** The sleep timer's ticks broadcast so far. */
    public long timeTicks() {
        return shadowOf(RootApp.instance).getBroadcastIntents().stream().filter(i -> "action_talk_timeover".equals(i.getAction())).count();
    }

    public TalkService talk() {
        return AppHost.service(TalkService.class);
    }

    public View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public String stateAfter(long millis) throws Exception {
        run(millis);
        return seen.get(seen.size() - 1);
    }

    public SuperActivity openReader() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppHost.current = host;
        NewUserBook book = new NewUserBook();
        book._id = "b001";
        book.bkName = "The Iron Lantern";
        book.bkImg = server.baseUrl() + "/img/b001.png";
        SuperActivity.launch(host, book);
        AppHost.settle(2000);
        reader = (SuperActivity) AppHost.current;
        run(100);
        return reader;
    }

    /**
     * Runs the app (main looper five times faster than real time) with the host. Records each new
     * chapter:page:highlighted line.
     */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.serve();
            if (reader == null || reader.pageLoader == null) continue;
            String state = reader.pageLoader.currentChapter + ":" + reader.pageLoader.pageIndex + ":" + reader.pageLoader.highlightLine;
            if (seen.isEmpty() || !state.equals(seen.get(seen.size() - 1))) seen.add(state);
        }
    }
}
