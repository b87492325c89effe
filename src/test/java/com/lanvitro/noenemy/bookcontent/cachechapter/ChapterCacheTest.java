/*
 * Drives the reader's chapter download from start to finish under Robolectric. Before each test a
 * fresh StandInServer is started, AppHost is booted on it and book b004 is opened at chapter 3.
 * Each test then taps the cache icon and confirms. AppHost.serve starts the requested
 * ChapterLocalService, whose ChapterCacheTask writes chapters through ChapterStore and broadcasts
 * its results. The tests read those broadcasts, the stored files and the foreground notification.
 * The tests cover a finished download read offline, a cancel from the notification, chapters the
 * reader stores while the download runs, and a server that is gone.
 */
package com.lanvitro.noenemy.bookcontent.cachechapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cache.CacheManager;
import app.data.DatabaseManager;
import app.prefs.PrefStore;
import app.reader.cache.ChapterCacheTask;
import app.ui.dialog.ConfirmDialog;

import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.content.ChapterHolder;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.novel.reader.page.util.ChapterStore;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/**
 * Job: download a book's chapters for offline reading from the reader menu's cache icon. The
 * book (4 chapters on the stand-in server) is opened at its last chapter, so the reader itself
 * fetches chapters 2 and 3 and the download has chapters 0 and 1 left to fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCacheTest {
    /**
     * Broadcasts, started services and string resources are all read through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private SuperActivity reader;

    @Before
    public void open() throws Exception {
        // These singletons are cleared before anything reads them, so each test builds its own
        // stores.
        PrefStore.instance = null;
        CacheManager.instance = null;
        DatabaseManager.instance = null;
        server = StandInServer.start(0);
        // The host is booted before read(), which relies on AppHost.current and AppHost.settle.
        AppHost.boot(server);
        reader = read(3);
    }

    @After
    public void stop() {
        AppHost.end();
        // Removes the error handler that one test installs, so it cannot affect later tests.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void cacheIconStoresTheMissingChaptersAndTheBookReadsOffline() throws Exception {
        // The chapter list shows the icon only on rows not yet stored: row 0 shows it, while row
        // 3, already fetched by the reader, does not.
        reader.opetateSetting.allCatView.performClick();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, row(0).rightIcon.getVisibility());
        assertEquals(View.GONE, row(3).rightIcon.getVisibility());

        // The first confirm shows the savestart toast; a second confirm for the same book follows.
        confirm();
        assertEquals(app.getString(R.string.savestart), ShadowToast.getTextOfLatestToast());
        confirm();
        // The host starts the service for both requests; the same book is queued once.
        AppHost.serve();
        ChapterLocalService service = AppHost.service(ChapterLocalService.class);
        assertEquals("CHANNELCHAPTER", shadowOf(service).getLastForegroundNotification().getChannelId());
        // Two requests for the same book leave one task, keyed for b004.
        assertEquals(1, service.tasks.size());

        StandInCase.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(text(0).startsWith("The egg came out of the furnace whole."));
        assertTrue(text(1).startsWith("The dragon told a small lie about the cat."));
        // The notification showed the book and its progress; refreshed at most once a second, it
        // shows 0 or 1 of the 2 chapters done.
        View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("《The Glass Dragon》", ((TextView) shown.findViewById(R.id.currentProgress)).getText().toString());
        String progress = ((TextView) shown.findViewById(R.id.progress)).getText().toString();
        assertTrue(progress, progress.equals("0.00%") || progress.equals("50.00%"));
        // The result travels as a parcelable extra under ChapterLocalService.CHAPTERBEGIN. There
        // must be exactly one such broadcast, reporting 2 of 2 chapters (0 and 1) finished.
        CacheResult done = lastResult("CHAPTERDELETE");
        assertEquals(1, sent("CHAPTERDELETE"));
        assertEquals(2, done.getFinishCount());
        assertEquals(2, done.getChapterSize());
        // With its queue empty the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, service.tasks.size());

        // After the download, the list hides the icon on rows 0 and 1 as well.
        reader.opetateSetting.allCatView.performClick();
        AppHost.settle(300);
        assertEquals(View.GONE, row(0).rightIcon.getVisibility());
        assertEquals(View.GONE, row(1).rightIcon.getVisibility());

        // With the server stopped, opening chapter 0 below can only succeed from the file the
        // download stored.
        server.stop();
        reader = read(3);
        reader.opetateSetting.allCatView.performClick();
        AppHost.settle(300);
        row(0).itemLayout.performClick();
        AppHost.settle(500);
        // A current chapter of 0 confirms that the jump from chapter 3 took place.
        assertEquals(0, reader.pageLoader.currentChapter);
        assertTrue(reader.pageLoader.getChapterState().content.startsWith("The egg came out of the furnace whole."));
    }

    @Test
    public void removeAllInTheNotificationStopsTheDownload() throws Exception {
        confirm();
        AppHost.serve();
        ChapterLocalService service = AppHost.service(ChapterLocalService.class);
        // The progress notification appears as the first chapter is requested.
        for (int i = 0; i < 500 && shadowOf(service).getLastForegroundNotification().contentView == null; i++) {
            step();
        }
        View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        // The inflated copy of the notification view is clicked, as the status bar would do.
        shown.findViewById(R.id.removeall).performClick();
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            step();
        }
        // Lets the host and the main looper finish whatever the stop left pending before the
        // checks.
        AppHost.serve();
        AppHost.settle(1500);
        // After the removal, the second missing chapter must not be on disk.
        assertFalse(ChapterStore.chapterFile("b004", 1).exists());
        assertEquals(0, service.tasks.size());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        assertTrue(actions.contains("DELETECHAPTER"));
        // CHAPTERFINISH must be the last broadcast sent, coming after the DELETECHAPTER broadcast.
        assertEquals("CHAPTERFINISH", actions.get(actions.size() - 1));
    }

    @Test
    public void chaptersTheReaderStoresMeanwhileAreSkippedAndTheDownloadEndsWithoutFailure() throws Exception {
        confirm();
        AppHost.serve();
        ChapterLocalService service = AppHost.service(ChapterLocalService.class);
        // The only queued task, the one for b004.
        ChapterCacheTask task = (ChapterCacheTask) service.tasks.valueAt(0);
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that have nowhere to go are collected here instead of being thrown. The
        // assertion below expects none.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The task has listed chapters 0 and 1 as missing; before it fetches them, the reader
        // stores both.
        for (int i = 0; i < 500 && task.cacheResult.getChapterSize() == 0; i++) {
            Thread.sleep(20);
        }
        ChapterStore.save("b004", 0, "", "Stored by the reader.");
        ChapterStore.save("b004", 1, "", "Stored by the reader.");
        AppHost.settle(2000);
        assertEquals(app.getString(R.string.savestart), ShadowToast.getTextOfLatestToast());
        // Chapter 1 still holds the reader's text, so the task did not overwrite it.
        assertEquals("Stored by the reader.", text(1));
        assertEquals(new ArrayList<Throwable>(), errors);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDownloadWithTheServerGoneFailsOnce() throws Exception {
        // Stopping the server before the confirm makes every chapter fetch fail.
        server.stop();
        confirm();
        AppHost.serve();
        ChapterLocalService service = AppHost.service(ChapterLocalService.class);
        StandInCase.await(() -> shadowOf(service).isStoppedBySelf());
        // Only the prefix is compared: the message is formatted with an argument that the test
        // does not know.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.saveloser, "")));
        // Even when it fails, the download sends its result broadcast exactly once.
        assertEquals(1, sent("CHAPTERDELETE"));
    }

    /**
     * One main-looper message at a time. When none can run, a frame's time passes: a view's pending
     * traversal holds a sync barrier that only the next frame lifts, and frames come as the clock moves.
     */
    private static void step() throws InterruptedException {
        // Gives background threads real time to progress before the looper is checked.
        Thread.sleep(20);
        if (shadowOf(Looper.getMainLooper()).isIdle()) StandInCase.frame();
        else shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private SuperActivity read(int chapter) throws Exception {
        // A plain activity plays the screen the reader is launched from; AppHost.current must
        // point at it for settle() to follow the launch.
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        AppHost.current = shelf;
        NewUserBook book = new NewUserBook();
        book._id = "b004";
        book.bkName = "The Glass Dragon";
        // currChar picks the chapter the reader opens at.
        book.currChar = chapter;
        SuperActivity.launch(shelf, book);
        // settle() returns the activity that is current once things have quieted; here that is the
        // reader.
        return (SuperActivity) AppHost.settle(2000);
    }

    /** The cache icon and its confirm: the reader asks for the download, the host starts it at the next serve. */
    private void confirm() throws Exception {
        // Services started earlier are counted first, so the wait below ends only on a new start
        // request, even after an earlier confirm.
        int asked = shadowOf(app).getAllStartedServices().size();
        reader.opetateSetting.cacheImage.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.saventhistitle), dialog.titleText.getText().toString());
        assertEquals(app.getString(R.string.saveornot), dialog.descText.getText().toString());
        dialog.confirmButton.performClick();
        StandInCase.await(() -> shadowOf(app).getAllStartedServices().size() > asked);
    }

    private ChapterHolder row(int position) {
        // Returns null if the row has not been laid out, so callers open the list and settle
        // first.
        return (ChapterHolder) reader.chapters.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String text(int chapter) throws Exception {
        File file = ChapterStore.chapterFile("b004", chapter);
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            // The \A delimiter makes next() return the whole file as one token. An empty file
            // would throw instead.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Counts every broadcast with this action sent since the test began.
     */
    private int sent(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) count++;
        }
        return count;
    }

    private CacheResult lastResult(String action) {
        CacheResult result = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // A later match overwrites an earlier one, so the result comes from the last broadcast
            // with this action.
            if (action.equals(intent.getAction())) result = intent.getParcelableExtra(ChapterLocalService.CHAPTERBEGIN);
        }
        return result;
    }
}
