/*
 * Exercises the book reader end to end against a fresh StandInServer for each test: opening a
 * book, turning pages by touch and keys, the chapter list, the appearance and page-mode dialogs,
 * night mode, the end page, and a reader whose book is missing, whose load fails or that closes
 * early. start() clears the PrefStore, DatabaseManager, CacheManager and ReaderSettings
 * singletons, boots the host on the new server and makes a plain activity current. stop() resets
 * RxJava hooks and stops the server. The helpers open a book through SuperActivity.launch and poll
 * until its first chapter is laid out. They also send taps, swipes and keys at fractions of the
 * page width and draw the window after each one.
 */
package com.lanvitro.noenemy.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheManager;
import app.data.DatabaseManager;
import app.prefs.AppSettings;
import app.prefs.PrefStore;
import app.reader.animation.CoverAnimation;
import app.reader.animation.ScrollAnimation;
import app.reader.animation.SlideAnimation;
import app.reader.theme.ReaderSettings;
import app.ui.dialog.BackgroundDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ReadModeDialog;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.lanvitro.noenemy.network.bean.EndBooks;
import com.lanvitro.noenemy.network.bean.HomeBook;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.end.EndActivity;
import com.lanvitro.noenemy.ui.owner.OwnerFragment;
import com.novel.app.common.tools.BookCache;
import com.novel.reader.page.PageLoader;
import com.novel.reader.page.util.ChapterStore;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/** The reader's jobs, each opened through SuperActivity.launch on the stand-in server's books. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Nulling these instances keeps prefs, database and cache state from the previous test out
        // of this one.
        PrefStore.instance = null;
        DatabaseManager.instance = null;
        CacheManager.instance = null;
        ReaderSettings.instance = null;
        server = StandInServer.start(0);
        AppHost.boot(server);
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Some tests install a TestScheduler for io, and reset restores the default schedulers
        // before the next test runs.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void readTurnPagesAcrossChaptersSaveProgressAndReopen() throws Exception {
        SuperActivity reader = open("b001", null);
        PageLoader loader = reader.pageLoader;
        // The catalogue (xscata) gives three chapters; the first is fetched, cached and laid out.
        assertEquals(3, reader.chapterAdapter.getItemCount());
        assertTrue(ChapterStore.chapterFile("b001", 0).exists());
        // A non-empty line list for page 0 shows that chapter 0's fetched text was laid out.
        assertFalse(loader.getChapterState().layout.pageLines(0).isEmpty());
        assertEquals(0, loader.currentChapter);
        // The first book opened shows the reading guide until it is tapped.
        assertEquals(View.VISIBLE, reader.operateGuide.getVisibility());
        reader.operateGuide.guideItem.performClick();
        assertEquals(View.GONE, reader.operateGuide.getVisibility());

        // Right tap, left tap and a swipe turn pages; the server's chapters are one page each.
        tap(reader, 0.9f);
        assertEquals(1, book(reader).getCurrChar());
        tap(reader, 0.1f);
        assertEquals(0, book(reader).getCurrChar());
        // A swipe from 0.8 to 0.2 of the width drags leftward and turns forward, like a right tap.
        swipe(reader, 0.8f, 0.2f);
        assertEquals(1, book(reader).getCurrChar());

        // The volume keys turn pages only once SKIPBYVOICE is set (ReadModeDialog's switch).
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, loader.currentChapter);
        // The switch stores SKIPBYVOICE, and volume up then turns forward to chapter 2.
        reader.opetateSetting.pageTurnDialog.volumeSwitch.performClick();
        assertTrue(PrefStore.getInstance().getBoolean("SKIPBYVOICE", false));
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(2, loader.currentChapter);

        // Back offers to put the unshelved book on the shelf; confirming stores its progress.
        key(reader, KeyEvent.KEYCODE_BACK);
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.savethisbook), prompt.titleText.getText().toString());
        prompt.confirmButton.performClick();
        AppHost.settle(500);
        assertTrue(reader.isFinishing());
        // The stored book holds the chapter and page the reader was at when back was pressed.
        NewUserBook stored = DatabaseManager.getDaoSession().newUserBookDao.load("b001");
        assertEquals(2, stored.getCurrChar());
        assertEquals(0, stored.getCurrPage());
        // Leaving paused the reader, which adds the time read.
        assertTrue(PrefStore.getInstance().prefs.getLong("ALLREAD", 0) > 0);

        // Opening the book again returns to the saved chapter.
        SuperActivity again = open("b001", null);
        assertEquals(2, again.pageLoader.currentChapter);
        assertEquals(View.GONE, again.operateGuide.getVisibility());
    }

    @Test
    public void chapterListHighlightsJumpsAndRefreshFindsAnUpdate() throws Exception {
        // A non-null lastTime gives b002 catalogue dates, which the refresh later compares with
        // the server's.
        SuperActivity reader = open("b002", "2023-01-01 00:00:00");
        // A centre tap opens the menu, and allCatView shows the chapter list.
        tap(reader, 0.5f);
        reader.opetateSetting.allCatView.performClick();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, reader.chapters.getVisibility());
        List<String> shown = AppHost.texts(reader.chapters, new ArrayList<String>());
        assertEquals(3, shown.size());
        assertTrue(highlighted(reader, 0));

        // Picking row 2 hides the list and jumps to chapter index 2.
        row(reader, 2).performClick();
        AppHost.settle(500);
        assertEquals(View.GONE, reader.chapters.getVisibility());
        assertEquals(2, reader.pageLoader.currentChapter);
        reader.showChapterList();
        AppHost.settle(300);
        assertTrue(highlighted(reader, 2));
        assertFalse(highlighted(reader, 0));

        // The server's catalogue is newer than the book's: refresh reports an update, then none.
        reader.hideChapterList();
        // Each refresh is asynchronous, so waitFor polls for the toast. The second refresh finds
        // the catalogue already current.
        reader.upChapterList.performClick();
        String update = reader.getString(R.string.haveupdate);
        waitFor(() -> update.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(update, ShadowToast.getTextOfLatestToast());
        reader.upChapterList.performClick();
        String none = reader.getString(R.string.noupdate);
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        // The update wiped the cached text; a chapter read before is fetched again.
        assertFalse(ChapterStore.chapterFile("b002", 0).exists());
        reader.showChapterList();
        AppHost.settle(300);
        // Chapter 0 has to be fetched again. waitFor gives up silently, so the assertNotNull after
        // it is the real check that the fetch finished.
        row(reader, 0).performClick();
        waitFor(() -> reader.pageLoader.getChapterState().layout != null);
        assertEquals(0, reader.pageLoader.currentChapter);
        assertNotNull(reader.pageLoader.getChapterState().layout);
    }

    @Test
    public void appearanceDialogChangesThePage() throws Exception {
        // The spacing factor is stored before opening, so the dialog reads it when it is built.
        PrefStore.getInstance().editor.putFloat("WORDLINESPACING", 1.7f).commit();
        SuperActivity reader = open("b003", null);
        PageLoader loader = reader.pageLoader;
        tap(reader, 0.5f);
        reader.opetateSetting.settingStyleView.performClick();
        BackgroundDialog dialog = reader.opetateSetting.bgDialog;
        assertTrue(dialog.isShowing());
        // The stored factor 1.7 lights the second spacing button.
        assertTrue(dialog.spacing1View.isSelected());

        // System brightness is turned off first so the bar drives the window. Progress 51 is
        // expected to give 0.2.
        dialog.systemBrightnessView.performClick();
        dialog.brightnessBar.setProgress(51);
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        float size = loader.textPaint.getTextSize();
        dialog.increaseFontView.performClick();
        assertTrue(loader.textPaint.getTextSize() > size);
        // (Robolectric's Paint keeps no bold flag: the stored choice and the new layout show it.)
        PageLoader.ChapterLayout layout = loader.getChapterState().layout;
        dialog.boldView.performClick();
        assertTrue(PrefStore.getInstance().getBoolean("FONTBOLD", false));
        assertTrue(layout != loader.getChapterState().layout);
        // The third spacing option makes the line height three times the text size.
        dialog.spacing3View.performClick();
        assertEquals(loader.textPaint.getTextSize() * 3.0f, loader.lineHeight, 0.01f);
        assertTrue(dialog.spacing3View.isSelected());

        // A colour swatch reaches the reader: the page takes the theme's background and text colours.
        RecyclerView swatches = dialog.colorList;
        // The swatch list is measured and laid out by hand at 1000 by 200 so that position 3 has a
        // bound holder to click.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1000, 200);
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.itemLayout).performClick();
        // Swatch 3 is stored as INDEXOFIMAGE and applies the fourth content and text colours. The
        // chapter stays at 0, so the theme change does not move the reader.
        assertEquals(3, PrefStore.getInstance().getInt("INDEXOFIMAGE", 0));
        assertEquals(reader.getResources().getColor(R.color.contentfour), ((ColorDrawable) reader.readcontent.getBackground()).getColor());
        assertEquals(reader.getResources().getColor(R.color.textfour), loader.textPaint.getColor());
        assertEquals(0, loader.currentChapter);
    }

    @Test
    public void readModeDialogSwitchesTheAnimation() throws Exception {
        SuperActivity reader = open("b004", null);
        ContentPage page = reader.readcontent;
        // With no MODESKPI stored, the page starts with SlideAnimation.
        assertTrue(page.animation instanceof SlideAnimation);
        tap(reader, 0.5f);
        reader.opetateSetting.pageTypeView.performClick();
        ReadModeDialog dialog = reader.opetateSetting.pageTurnDialog;
        assertTrue(dialog.isShowing());

        // Each mode button swaps both the page's animation and the loader's pageMode: four is
        // scroll, two is cover, three is slide and one is none. Mode one is stored in MODESKPI as
        // 3.
        dialog.modeFourView.performClick();
        assertTrue(page.animation instanceof ScrollAnimation);
        assertEquals(BaseAnimation.Mode.SCROLL, reader.pageLoader.pageMode);
        dialog.modeTwoView.performClick();
        assertEquals(BaseAnimation.Mode.COVER, reader.pageLoader.pageMode);
        assertTrue(page.animation instanceof CoverAnimation);
        dialog.modeThreeView.performClick();
        assertTrue(page.animation instanceof SlideAnimation);
        dialog.modeOneView.performClick();
        assertEquals(BaseAnimation.Mode.NONE, reader.pageLoader.pageMode);
        assertEquals(3, PrefStore.getInstance().getInt("MODESKPI", 0));

        // Pages still turn in the new mode.
        dialog.dismiss();
        reader.hideMenu();
        AppHost.settle(500);
        tap(reader, 0.9f);
        assertEquals(1, reader.pageLoader.currentChapter);
    }

    @Test
    public void nightModeFromTheProfileTabAndTheReaderMenu() throws Exception {
        // Position 3 opens main on the profile tab, and the fragment is found by type among the
        // manager's fragments.
        MainActivity.startWithPosition(AppHost.current, 3);
        waitFor(() -> AppHost.current instanceof MainActivity);
        MainActivity main = (MainActivity) AppHost.current;
        OwnerFragment owner = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OwnerFragment) owner = (OwnerFragment) f;
        }
        // Setting DAYMODE puts the overlay on main's decor view. The reader opened next gets it
        // too, and its menu offers the day label.
        owner.daynight.performClick();
        assertTrue(PrefStore.getInstance().getBoolean("DAYMODE", false));
        assertOverlay(main, true);

        SuperActivity reader = open("b101", null);
        assertOverlay(reader, true);
        tap(reader, 0.5f);
        assertEquals(reader.getString(R.string.modeday), reader.opetateSetting.nightText.getText().toString());
        // The reader's toggle clears DAYMODE, removes the overlay and switches the label to night.
        reader.opetateSetting.nightLayout.performClick();
        assertFalse(PrefStore.getInstance().getBoolean("DAYMODE", true));
        assertOverlay(reader, false);
        assertEquals(reader.getString(R.string.modenight), reader.opetateSetting.nightText.getText().toString());
    }

    @Test
    public void turningPastTheLastPageOpensTheEndPage() throws Exception {
        // Two right taps reach the last of three chapters, one page each.
        SuperActivity reader = open("b102", null);
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        assertEquals(2, reader.pageLoader.currentChapter);
        // The end page lists load/rdend's books.
        tap(reader, 0.9f);
        waitFor(() -> AppHost.current instanceof EndActivity && endBooks().contains("The Iron Lantern"));
        // On failure, the message lists every text found in the window.
        assertTrue(endBooks().toString(), endBooks().contains("The Iron Lantern"));

        // "More books" goes back to the main screen's home (discovery) tab.
        AppHost.current.findViewById(R.id.getmore).performClick();
        waitFor(() -> AppHost.current instanceof MainActivity);
        assertEquals(1, ((MainActivity) AppHost.current).mainPager.getCurrentItem());
    }

    @Test
    public void theRestScreenCountsTheTimeReadOnce() throws Exception {
        // SERVERPAGE is stored before opening so the reader reads it at start.
        PrefStore.getInstance().editor.putInt("SERVERPAGE", 1).commit();
        SuperActivity reader = open("b001", null);
        // readStartTime is taken on resume. If the rest screen and the pause together add the read
        // time only once, ALLREAD can be no larger than the time since then.
        long resumed = reader.readStartTime;
        reader.operateGuide.guideItem.performClick();
        // The rest screen comes at the chapter change after one page turned.
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        assertEquals(View.VISIBLE, reader.operateCenter.getVisibility());
        AppHost.top().pause();
        assertTrue(PrefStore.getInstance().prefs.getLong("ALLREAD", 0) <= System.currentTimeMillis() - resumed);
    }

    @Test
    public void aReaderWithoutItsBookClosesAndOneThatFailedTakesANewBook() throws Exception {
        // A key the book cache no longer holds (the app's process was restarted): back closes the
        // loading screen.
        Activity shelf = AppHost.current;
        // AppHost.launch starts the reader straight from an intent whose only extra is BKKEY.
        SuperActivity lost = (SuperActivity) AppHost.launch(new Intent(shelf, SuperActivity.class).putExtra("BKKEY", "BK_KEY0"));
        key(lost, KeyEvent.KEYCODE_BACK);
        AppHost.settle(300);
        assertTrue(lost.isDestroyed());

        // Offline the book fails to load; a new intent then opens another one.
        AppHost.current = shelf;
        // With the server stopped the load fails, so pageLoader stays null.
        server.stop();
        SuperActivity.launch(shelf, newBook("b001"));
        SuperActivity reader = (SuperActivity) AppHost.settle(1000);
        assertNull(reader.pageLoader);
        // A new server, a book cached under BK_KEY1 and newIntent on the same reader make it load
        // b002.
        server = StandInServer.start(0);
        AppHost.pointAt(server);
        BookCache.getInstance().put("BK_KEY1", newBook("b002"));
        AppHost.top().newIntent(new Intent(shelf, SuperActivity.class).putExtra("BKKEY", "BK_KEY1"));
        waitFor(() -> reader.pageLoader != null && reader.pageLoader.getChapterState().layout != null);
        assertEquals("b002", book(reader)._id);
        assertNotNull(reader.pageLoader.getChapterState().layout);
    }

    @Test
    public void aReaderClosedBeforeItsChaptersComeLeavesThemAlone() throws Exception {
        // Background requests wait until io runs them: the catalogue comes after the reader closed.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        SuperActivity.launch(AppHost.current, newBook("b001"));
        SuperActivity reader = (SuperActivity) AppHost.settle(300);
        reader.finish();
        AppHost.settle(100);
        // Queued io work runs only after finish, so the catalogue reply reaches a closed reader.
        // pageLoader still being null shows the reader was not built.
        io.triggerActions();
        AppHost.settle(1000);
        assertNull(reader.pageLoader);
    }

    @Test
    public void theEndPageShowsItsStoredBooksWhileItFetches() throws Exception {
        // A book stored by an earlier visit; the new fetch stays pending.
        EndBooks stored = new EndBooks();
        stored.data = Collections.singletonList(new HomeBook());
        // The cache key ends in 0 for male and 1 for female. Since io is held, only the cached
        // list can fill the page, which gives one item.
        CacheManager.getInstance(RootApp.instance).put("CACHE_ENDBOOKS" + (AppSettings.isSexMan() ? 0 : 1), stored);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        EndActivity.start(AppHost.current, "");
        EndActivity end = (EndActivity) AppHost.settle(300);
        assertEquals(1, end.recyclerBooks.getAdapter().getItemCount());
    }

    private static List<String> endBooks() {
        // Collects every text in the current window, so a book name anywhere on the end page
        // counts.
        return AppHost.texts(AppHost.current.getWindow().getDecorView(), new ArrayList<String>());
    }

    // ---------------------------------------------------------------- helpers

    private SuperActivity open(String id, String lastTime) throws Exception {
        NewUserBook book = newBook(id);
        // A non-null lastTime also sets firstTime, giving the book catalogue dates to compare with
        // the server's. Without it both stay unset.
        if (lastTime != null) {
            book.firstTime = "2020-01-01 00:00:00";
            book.lastTime = lastTime;
        }
        SuperActivity.launch(AppHost.current, book);
        // Waits until the reader is current, its loader is built and the first layout is done,
        // which is the state every test starts from.
        waitFor(() -> AppHost.current instanceof SuperActivity && ((SuperActivity) AppHost.current).pageLoader != null
                && ((SuperActivity) AppHost.current).pageLoader.getChapterState().layout != null);
        return (SuperActivity) AppHost.current;
    }

    private static NewUserBook newBook(String id) {
        NewUserBook book = new NewUserBook();
        book._id = id;
        book.bkName = id;
        return book;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 50 times with a 100 ms settle between checks, about 5 s in all. It returns
        // silently on timeout, so callers follow it with the assertion that matters.
        for (int i = 0; i < 50 && !done.call(); i++) {
            AppHost.settle(100);
        }
    }

    private static NewUserBook book(SuperActivity reader) {
        return ((app.reader.ReaderPresenterImpl) reader.presenter).book;
    }

    /**
     * x is a fraction of the page width and y is the vertical centre. 0.9 turns forward, 0.1 turns
     * back and 0.5 opens the menu.
     */
    private static void tap(SuperActivity reader, float x) throws Exception {
        ContentPage page = reader.readcontent;
        touch(page, MotionEvent.ACTION_DOWN, x);
        touch(page, MotionEvent.ACTION_UP, x);
        frame(reader);
    }

    private static void swipe(SuperActivity reader, float from, float to) throws Exception {
        ContentPage page = reader.readcontent;
        touch(page, MotionEvent.ACTION_DOWN, from);
        // Four moves at quarter steps: from 0.8 to 0.2 they land at 0.65, 0.5, 0.35 and 0.2 of the
        // width.
        for (int i = 1; i <= 4; i++) {
            touch(page, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4);
        }
        touch(page, MotionEvent.ACTION_UP, to);
        frame(reader);
    }

    private static void touch(ContentPage page, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled after dispatch, so the page cannot rely on keeping it.
        MotionEvent event = MotionEvent.obtain(now, now, action, page.getWidth() * x, page.getHeight() / 2f, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the turn's animation run out and draws the window, as the screen's next frames would. */
    private static void frame(SuperActivity reader) throws Exception {
        AppHost.settle(400);
        View decor = reader.getWindow().getDecorView();
        // The bitmap has the decor view's size, so the window must be laid out first. A zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        decor.draw(new Canvas(bitmap));
        AppHost.settle(300);
    }

    private static void key(SuperActivity reader, int code) {
        // Sends down then up, a full press.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static View row(SuperActivity reader, int position) {
        // Returns the row's itemLayout, the view that takes the click. A row that is not bound
        // gives a null holder and throws here.
        return ((ChapterHolder) reader.chapters.recyclerView.findViewHolderForAdapterPosition(position)).itemLayout;
    }

    private static boolean highlighted(SuperActivity reader, int position) {
        RecyclerView.ViewHolder holder = reader.chapters.recyclerView.findViewHolderForAdapterPosition(position);
        // A visible leftIcon is what marks the current chapter's row.
        return ((ChapterHolder) holder).leftIcon.getVisibility() == View.VISIBLE;
    }

    private static void assertOverlay(Activity activity, boolean shown) {
        // RootApp keeps an overlay per activity in activityViews. Shown means the entry exists and
        // is a direct child of the decor view, and hidden means there is no entry.
        View overlay = RootApp.instance.activityViews.get(activity);
        if (shown) {
            assertNotNull(overlay);
            assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        } else {
            assertEquals(null, overlay);
        }
    }
}
