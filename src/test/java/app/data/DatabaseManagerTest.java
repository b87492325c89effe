/*
 * Exercises the shelf database through DatabaseManager: a book and its chapters written and read
 * back, and a version-1 file upgraded on open. Every test starts and ends by closing the open
 * database and dropping the singleton, so the next getDaoSession opens the file again.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.database.DaoSession;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.dao.RemoteChapterDao;
import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shelf database through DatabaseManager's DaoSession on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Before
    @After
    public void forgetDatabase() {
        // A test that never opened the database leaves instance null, and there is nothing to
        // close.
        if (DatabaseManager.instance != null) {
            DatabaseManager.instance.database.close();
        }
        DatabaseManager.instance = null;
    }

    @Test
    public void storesAndReadsBookAndItsChapters() {
        DaoSession session = DatabaseManager.getDaoSession();
        NewUserBook book = new NewUserBook();
        book._id = "b001";
        book.bkName = "The Iron Lantern";
        // Values chosen to test column types: a fractional float, a readMills beyond the int
        // range, and a true boolean.
        book.bkIndex = 8.5f;
        book.readMills = 5000000000L;
        book.currChar = 2;
        book.isAdd = true;
        session.newUserBookDao.insertOrReplace(book);
        // Chapters go in out of index order, with one from another book, so the query below must
        // both filter by book id and sort.
        session.remoteChapterDao.insertOrReplaceInTx(Arrays.asList(
                new RemoteChapter("/xschapter/b001/1", "Chapter 2", "b001", 1, null, null),
                new RemoteChapter("/xschapter/b001/0", "Chapter 1", "b001", 0, 10L, 20L),
                new RemoteChapter("/xschapter/b002/0", "Other book", "b002", 0, null, null)));
        // detachAll clears greenDAO's identity scope, so the loads below read rows from SQLite
        // instead of returning the objects just inserted.
        session.newUserBookDao.detachAll();
        session.remoteChapterDao.detachAll();

        NewUserBook read = session.newUserBookDao.load("b001");
        assertEquals("The Iron Lantern", read.bkName);
        assertEquals(8.5f, read.bkIndex, 0f);
        assertEquals(5000000000L, read.readMills);
        assertEquals(2, read.currChar);
        assertTrue(read.isAdd);
        List<RemoteChapter> chapters = session.remoteChapterDao.queryBuilder()
                .where(RemoteChapterDao.Properties.Id.eq("b001"))
                .orderAsc(RemoteChapterDao.Properties.CurrIndex).list();
        // Only the two b001 rows match; index 0 comes first although it was inserted second.
        assertEquals(2, chapters.size());
        assertEquals("Chapter 1", chapters.get(0).tit);
        assertEquals(Long.valueOf(20L), chapters.get(0).end);
        assertNull(chapters.get(1).start);
    }

    @Test
    public void upgradeKeepsShelfAndDropsChapters() {
        // Builds a version-1 database at the "data" path by hand, with fewer columns than the
        // current entities, holding one chapter and one book.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RootApp.instance.getDatabasePath("data"), null);
        old.execSQL("CREATE TABLE \"REMOTE_CHAPTER\" (\"NUM\" TEXT PRIMARY KEY NOT NULL ,\"TIT\" TEXT,\"ID\" TEXT,\"CURR_INDEX\" INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE \"NEW_USER_BOOK\" (\"_ID\" TEXT PRIMARY KEY NOT NULL ,\"BK_NAME\" TEXT,\"CURR_CHAR\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO REMOTE_CHAPTER (NUM, TIT, ID, CURR_INDEX) VALUES (?, ?, ?, ?)",
                new Object[]{"/xschapter/b002/0", "Chapter 1", "b002", 0});
        old.execSQL("INSERT INTO NEW_USER_BOOK (_ID, BK_NAME, CURR_CHAR) VALUES (?, ?, ?)",
                new Object[]{"b002", "Harbor City Nights", 3});
        // With the stored version at 1, opening the file through getDaoSession is expected to run
        // the upgrade.
        old.setVersion(1);
        old.close();

        DaoSession session = DatabaseManager.getDaoSession();
        NewUserBook kept = session.newUserBookDao.load("b002");
        assertEquals("Harbor City Nights", kept.bkName);
        assertEquals(3, kept.currChar);
        // sectionNo had no column in the old table, so it reads as 0 after the upgrade, while the
        // old chapter rows are gone.
        assertEquals(0, kept.sectionNo);
        assertEquals(0, session.remoteChapterDao.count());
    }
}
