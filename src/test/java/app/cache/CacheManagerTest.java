/*
 * Checks that values stored with put survive a new CacheManager, as after a restart, and that
 * storing a value it cannot keep leaves nothing under that key. Both tests begin with a null
 * singleton, so nothing from an earlier test is held in memory.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes the next getInstance build a new CacheManager.
        CacheManager.instance = null;
    }

    /**
     * A one-book page; its first book id is what the assertions read back.
     */
    private static TypeBookRoot page(String bookId) {
        TypeBook book = new TypeBook();
        book._id = bookId;
        TypeBookRoot root = new TypeBookRoot();
        root.books = new ArrayList<>();
        root.books.add(book);
        return root;
    }

    @Test
    public void storedObjectsOutliveTheInstance() {
        CacheManager.getInstance(context).put("CACHE_RANKLIST1male", page("b1"));
        CacheManager.getInstance(context).put("CACHE_ENDBOOKS2", page("b2"));

        // A new instance, as after a restart, reads the files the first one wrote.
        CacheManager.instance = null;
        assertEquals("b1", ((TypeBookRoot) CacheManager.getInstance(context).get("CACHE_RANKLIST1male")).books.get(0)._id);
        assertEquals("b2", ((TypeBookRoot) CacheManager.getInstance(context).get("CACHE_ENDBOOKS2")).books.get(0)._id);
        // A key that was never put returns null.
        assertNull(CacheManager.getInstance(context).get("CACHE_ENDBOOKS3"));
    }

    @Test
    public void aValueThatCannotBeStoredLeavesNoStaleEntry() {
        CacheManager cache = CacheManager.getInstance(context);
        cache.put("CAND_TYPES", page("b1"));

        // A plain Object replaces the stored page under the same key; the test expects get to
        // return null afterwards rather than the earlier page.
        cache.put("CAND_TYPES", new Object());

        assertNull(cache.get("CAND_TYPES"));
    }
}
