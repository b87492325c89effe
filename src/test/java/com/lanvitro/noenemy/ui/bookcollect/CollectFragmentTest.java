/*
 * Drives the main screen's bookshelf fragment under Robolectric and checks what it shows and what
 * the server keeps for this device. The static helpers build shelf books, read back book names in
 * adapter order, fetch this device's server shelf through the load endpoint, and prepare a later
 * start with given clipboard text. Each test seeds prefs, the local book store, chapter files or
 * the server before opening the main activity, because the fragment reads them when it appears.
 * Later changes show up only through refresh, delete, the reader or a pause and resume.
 */
package com.lanvitro.noenemy.ui.bookcollect;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseManager;
import app.network.ApiClient;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.PrefStore;
import app.reader.ReaderPresenterImpl;
import app.reader.util.AppUtils;
import app.ui.dialog.ConfirmDialog;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.adapter.holder.CubeBookHolder;
import com.lanvitro.noenemy.ui.adapter.holder.TopHolder;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.novel.reader.page.util.ChapterStore;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** The bookshelf tab of the main screen, and the shelf the server keeps per device. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest extends StandInCase {

    /**
     * The name equals the id, so names() on a shelf of these books yields ids. readTime and
     * lastTime pass through unchanged, and the tests use them for shelf order and for the update
     * dot.
     */
    public static NewUserBook book(String id, String readTime, String lastTime) {
        NewUserBook book = new NewUserBook();
        book._id = id;
        book.bkName = id;
        book.readTime = readTime;
        book.lastTime = lastTime;
        return book;
    }

    /**
     * frame() runs first so the RecyclerView has laid out its rows.
     * findViewHolderForAdapterPosition returns null for a position that is not bound, and callers
     * would then throw a NullPointerException.
     */
    public static RecyclerView.ViewHolder holder(CollectFragment shelf, int position) {
        frame();
        return shelf.collectBooks.findViewHolderForAdapterPosition(position);
    }

    /** The book names on the shelf, in their places. */
    public static List<String> names(CollectFragment shelf) {
        List<String> names = new ArrayList<>();
        // Position 0 is the wide TopHolder card and later positions are CubeBookHolder; both
        // layouts carry nameText, so one lookup serves every row.
        for (int i = 0; i < shelf.adapter.getItemCount(); i++) {
            names.add(((TextView) holder(shelf, i).itemView.findViewById(R.id.nameText)).getText().toString());
        }
        return names;
    }

    /** The server's shelf for a device as load/newone gives it, "id:chapter" each. */
    public static List<String> serverShelf() {
        List<String> marks = new ArrayList<>();
        // A fresh client asks for page 0 of this device's shelf in zh_tw, and blockingFirst waits
        // on the test thread for the reply.
        ApiService api = new ApiClient().createRetrofit("https://api.example").create(ApiService.class);
        // Each entry is id:hasRead, so b001 read to chapter index 2 gives b001:2 and an unopened
        // book gives b002:0.
        for (NewUserBook book : api.getNewUserBooks(0, AppUtils.getDeviceId(), "zh_tw").blockingFirst().data) marks.add(book._id + ":" + book.hasRead);
        return marks;
    }

    /** Later starts (the splash has set BEGINAPP false) with b001 on the shelf and the text on the clipboard. */
    public static CollectFragment laterStart(String clipboard) throws Exception {
        // BEGINAPP false and RECOMMENDONCE true keep the first-use picks off the shelf, so only
        // the saved b001 shows. commit writes before returning, so the values are in place when
        // the activity opens.
        PrefStore.getInstance().editor.putBoolean("BEGINAPP", false).putBoolean("RECOMMENDONCE", true).commit();
        AppUtils.saveBook(book("b001", "", ""));
        ((ClipboardManager) RootApp.instance.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("devid", clipboard));
        // The main activity opens only after prefs, shelf and clipboard are set, since the import
        // offer is expected as soon as laterStart returns.
        return fragment(openMain(), CollectFragment.class);
    }

    @Test
    public void firstUseFillsTheShelfOnceAndEditModeDeletes() throws Exception {
        MainActivity main = openMain();
        CollectFragment shelf = fragment(main, CollectFragment.class);
        // load/newone's picks for a male reader, the most read first, as the wide card.
        assertEquals(Arrays.asList("The Iron Lantern", "Harbor City Nights", "Crown of Ash"), names(shelf));
        // The top card is a book never opened, so its progress line shows the no-progress text.
        assertEquals("還未開始閱讀", ((TopHolder) holder(shelf, 0)).progressText.getText().toString());
        // A chapter file and a catalogue row for b001 give the delete something to remove, and the
        // await further down watches b001's directory disappear.
        ChapterStore.save("b001", 0, "Chapter 1", "The lamp-maker's apprentice");
        DatabaseManager.getDaoSession().remoteChapterDao.insert(new RemoteChapter("/xschapter/b001/0", "Chapter 1", "b001", 0, null, null));

        // A long press on a name enters edit mode, which shows the operate bar, the edit title and
        // a checkbox on each cube.
        assertTrue(AppHost.hold(AppHost.window(), "Harbor City Nights"));
        assertEquals(View.VISIBLE, main.operateBar.getVisibility());
        assertEquals("編輯書架", shelf.title.getText().toString());
        assertEquals(View.VISIBLE, ((CubeBookHolder) holder(shelf, 1)).checkBox.getVisibility());
        // Delete with nothing checked only shows a toast and opens no dialog.
        click(main.deleteText);
        assertEquals("還沒有選擇書籍", ShadowToast.getTextOfLatestToast());
        // Check-all selects all three books and the button counts them. The second tap clears the
        // selection, so the two item clicks after it leave only positions 0 and 2 selected, which
        // gives a count of 2.
        click(main.checkAllText);
        assertEquals("刪除(3)", main.deleteText.getText().toString());
        click(main.checkAllText);
        holder(shelf, 0).itemView.performClick();
        holder(shelf, 2).itemView.performClick();
        assertEquals("刪除(2)", main.deleteText.getText().toString());
        click(main.deleteText);
        // The confirmation runs the delete in the background, so the test waits on the chapter
        // directory before it reads the shelf.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("移出書架", confirm.titleText.getText().toString());
        click(confirm.confirmButton);
        await(() -> !ChapterStore.bookDir("b001").exists());
        // The shelf, the stored count and b001's chapters now agree, and edit mode has ended with
        // the tab bar visible again.
        assertEquals(Collections.singletonList("Harbor City Nights"), names(shelf));
        assertEquals(1, AppUtils.getShelfCount());
        assertTrue(ChapterStore.getChapters("b001").isEmpty());
        assertEquals(View.VISIBLE, main.tabBar.getVisibility());
        // RECOMMENDONCE: a refresh shows the stored shelf; the picks do not come back.
        shelf.refresh.performClick();
        // The wait lets the refresh request and the re-render finish before names() reads the
        // rows.
        AppHost.settle(1500);
        assertEquals(Collections.singletonList("Harbor City Nights"), names(shelf));
    }

    @Test
    public void storedBooksShowInReadOrderWithProgressAndUpdatesAndOpenAtTheSavedChapter() throws Exception {
        // RECOMMENDONCE keeps the picks away, so only the three saved books show.
        PrefStore.getInstance().editor.putBoolean("RECOMMENDONCE", true).commit();
        NewUserBook reading = book("b002", "2025-01-02 08:00:00", "2024-06-01 21:00:00");
        reading.readed = true;
        // The read time is set three hours and one minute back, so the elapsed-time text shows
        // whole hours 3 even if the test runs a few seconds slow.
        reading.readMills = System.currentTimeMillis() - 3 * 3600 * 1000L - 60000;
        // With realSize 3 and currChar 1 the progress line reads 2/3, because the current chapter
        // counts as read. saveReadProgress keeps chapter 1 for the reader to reopen at.
        reading.realSize = 3;
        reading.currChar = 1;
        AppUtils.saveReadProgress("b002", 1);
        // b001 is as new as the server's; the server has chapters after b003's stored lastTime.
        AppUtils.saveBooks(Arrays.asList(book("b001", "2025-01-01 08:00:00", "2022-01-10 20:00:00"), reading,
                book("b003", "", "2024-01-01 00:00:00")));
        CollectFragment shelf = fragment(openMain(), CollectFragment.class);
        // The book with the later readTime comes first, and b003, whose readTime is empty, comes
        // last.
        assertEquals(Arrays.asList("b002", "b001", "b003"), names(shelf));
        TopHolder first = (TopHolder) holder(shelf, 0);
        assertEquals("已讀 2/3 章", first.progressText.getText().toString());
        assertEquals("3小時前", first.timeText.getText().toString());
        assertEquals(View.INVISIBLE, first.updateDot.getVisibility());
        assertEquals(View.INVISIBLE, ((CubeBookHolder) holder(shelf, 1)).updateDot.getVisibility());
        // Only the third book shows the update dot.
        assertEquals(View.VISIBLE, ((CubeBookHolder) holder(shelf, 2)).updateDot.getVisibility());

        // Tapping the top card opens the reader on b002 at chapter index 1, the progress saved
        // above.
        first.itemView.performClick();
        SuperActivity reader = (SuperActivity) AppHost.settle(2000);
        assertEquals("b002", ((ReaderPresenterImpl) reader.presenter).book._id);
        assertEquals(1, reader.pageLoader.currentChapter);
    }

    @Test
    public void leavingTheReaderAndDeletingReportMarksToTheDevicesStore() throws Exception {
        PrefStore.getInstance().editor.putBoolean("RECOMMENDONCE", true).commit();
        // b001, read to chapter index 2, sorts first by readTime, and b002 is unread.
        NewUserBook reading = book("b001", "2025-01-02 08:00:00", "");
        reading.readed = true;
        reading.currChar = 2;
        AppUtils.saveReadProgress("b001", 2);
        AppUtils.saveBooks(Arrays.asList(reading, book("b002", "2025-01-01 08:00:00", "")));
        MainActivity main = openMain();
        CollectFragment shelf = fragment(main, CollectFragment.class);

        // Opening the reader and pressing back reports the shelf to the server. The test polls
        // until both books are there, then checks each mark in server order.
        holder(shelf, 0).itemView.performClick();
        AppHost.settle(1500);
        AppHost.key(KeyEvent.KEYCODE_BACK);
        AppHost.settle(100);
        await(() -> serverShelf().size() == 2);
        assertEquals(Arrays.asList("b001:2", "b002:0"), serverShelf());

        // Back returns to the same main activity, so its edit controls are the ones on screen.
        assertSame(main, AppHost.current);
        // The long press only enters edit mode. The click on position 1 then selects b002, and
        // confirming removes it from the server's shelf as well.
        assertTrue(AppHost.hold(AppHost.window(), "b002"));
        holder(shelf, 1).itemView.performClick();
        click(main.deleteText);
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton);
        await(() -> serverShelf().size() == 1);
        assertEquals(Collections.singletonList("b001:2"), serverShelf());
    }

    @Test
    public void copiedIdOfAnotherInstallIsOfferedAndItsShelfImported() throws Exception {
        // The other install read b102 to its third chapter and put b004 on its shelf.
        PostItem read = new PostItem();
        // The read item carries chapter 2, and the added item carries only an id.
        read.zs_id = "b102";
        read.chapter = 2;
        PostItem added = new PostItem();
        added.zs_id = "b004";
        // The items are uploaded under DEVICEID olddevice, and the key is then removed, so this
        // install reports under its own id while the server holds olddevice's shelf.
        PrefStore.getInstance().editor.putString("DEVICEID", "olddevice").commit();
        new SyncApi().uploadItems(Arrays.asList(read, added)).blockingFirst();
        PrefStore.getInstance().editor.remove("DEVICEID").commit();

        // The clipboard text carries olddevice after a fixed prefix, and laterStart opens main
        // with it.
        CollectFragment shelf = laterStart("dev_copy_qz_olddevice");
        ConfirmDialog offer = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("導入書架", offer.titleText.getText().toString());
        assertEquals("導入", offer.confirmButton.getText().toString());
        click(offer.confirmButton);
        AppHost.settle(1000);
        // The names are sorted because the order of imported books is not asserted. b102's chapter
        // index 2 comes over as read progress.
        List<String> names = names(shelf);
        Collections.sort(names);
        assertEquals(Arrays.asList("The Glass Dragon", "The Quiet Detective", "b001"), names);
        assertEquals(2, AppUtils.readChapterIndex("b102"));
        // Once imported (COPYOTHERDATA), coming back to the main screen offers nothing more.
        mainController.pause().resume();
        AppHost.settle(500);
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clipboardWithoutACopiedIdLeavesTheShelfAsItIs() throws Exception {
        // Text that is not in the copied-id form brings no dialog and leaves b001 alone on the
        // shelf.
        CollectFragment shelf = laterStart("see you at eight");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.singletonList("b001"), names(shelf));
    }
}
