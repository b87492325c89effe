/*
 * Checks AppUtils helpers under Robolectric: converting text between scripts according to the
 * static LanguageUtils.language, DateUtils.isEarlier after a date-only formatNow call, and the
 * shelf count around the cap of 100 as books are saved, saved again and removed. After each test
 * the language is reset to zh_tw, so that one test's setting cannot leak into the next.
 */
package app.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.prefs.DateUtils;
import app.prefs.LanguageUtils;

import com.lanvitro.noenemy.network.bean.NewUserBook;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @After
    public void tearDown() {
        LanguageUtils.language = "zh_tw";
    }

    /**
     * Two calls with the same id give books with equal fields, which the duplicate check below
     * depends on.
     */
    private static NewUserBook book(String id) {
        NewUserBook book = new NewUserBook();
        book._id = id;
        book.bkName = "book " + id;
        return book;
    }

    @Test
    public void displayTextFollowsTheChosenScript() {
        LanguageUtils.language = "zh_tw";
        assertEquals("這裡的書還沒有更新", AppUtils.convert("这里的书还没有更新"));

        LanguageUtils.language = "zh_cn";
        assertEquals("这里的书还没有更新", AppUtils.convert("這裡的書還沒有更新"));
    }

    @Test
    public void dateOnlyFormatNowKeepsTheTimeInIsEarlier() {
        // The date-only pattern is applied first; the assertion then checks that two times on the
        // same day, 08:00 and 20:00, still compare by time.
        DateUtils.formatNow("yyyy-MM-dd");
        assertTrue(DateUtils.isEarlier("2024-05-01 08:00:00", "2024-05-01 20:00:00"));
    }

    @Test
    public void theHundredFirstBookPutsTheShelfOverTheCap() {
        List<NewUserBook> books = new ArrayList<>();
        // Exactly 100 books, b0 to b99, so the count sits on the cap, and count > 100 is still
        // false.
        for (int i = 0; i < 100; i++) {
            books.add(book("b" + i));
        }
        AppUtils.saveBooks(books);
        // PresentActivity refuses a new book while getShelfCount() > 100.
        assertFalse(AppUtils.getShelfCount() > 100);

        AppUtils.saveBook(book("b100"));
        assertTrue(AppUtils.getShelfCount() > 100);
        // Storing a book that is already on the shelf again does not count it twice.
        AppUtils.saveBook(book("b7"));
        // 100 books plus b100 gives 101, and saving b7 a second time leaves it at 101.
        assertEquals(101, AppUtils.getShelfCount());

        // Removing b100 takes the count back to 100, below the refusal threshold.
        AppUtils.removeFromShelf(book("b100"));
        assertFalse(AppUtils.isInShelf("b100"));
        assertFalse(AppUtils.getShelfCount() > 100);
    }
}
