/*
 * Tests the category book list opened for Fantasy: the top tags pick a sub-category, the bottom
 * tags pick a sort order, and the list pages in 20s with load-more and refresh.
 * serverWithMoreBooks writes a changed copy of the server data to a temporary file and starts a
 * server on it, and the startServer override makes this class use that server. The single test
 * switches tags, checks counts, first books and the empty panel, then opens a book's detail.
 */
package com.lanvitro.noenemy.ui.sorttype;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.wudixs.godrdsuinvin.R;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/** Job: a category's book list (from the library grid), sub-category x sort order, paged by 20. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends StandInCase {

    /** The server's data plus 24 less followed, finished copies of b001 (Fantasy, tag revenge) in a sub-category 东方. */
    public static StandInServer serverWithMoreBooks() throws IOException {
        // Reads the data file from a path relative to the working directory; the edits below
        // change only this parsed copy.
        JsonObject data;
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray books = data.getAsJsonArray("books");
        // The first category under key 0 gets 东方 added to its min list, which then shows as a
        // fourth top tag.
        data.getAsJsonObject("categories").getAsJsonArray("0").get(0).getAsJsonObject().getAsJsonArray("min").add("东方");
        for (int i = 1; i <= 24; i++) {
            // deepCopy leaves b001 itself unchanged while each copy gets its own id c1..c24, a
            // name and amount 100*i, so c24 has the largest amount, 2400.
            JsonObject copy = books.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("_id", "c" + i);
            copy.addProperty("bkName", "Lantern Tale " + i);
            copy.addProperty("amount", 100 * i);
            copy.addProperty("firstTime", "2019-01-01 00:00:00");
            copy.addProperty("minSort", "东方");
            books.add(copy);
        }
        // The data goes to a temp file that is deleted on JVM exit, and the system property passes
        // its path to StandInServer.start.
        File file = File.createTempFile("standin", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInServer.DATA_PROPERTY, file.getPath());
        try {
            return StandInServer.start(0);
        } finally {
            // The property is cleared even if start throws, so it does not outlast this call.
            System.clearProperty(StandInServer.DATA_PROPERTY);
        }
    }

    /**
     * Any call to startServer on this class returns the server with the extra books.
     */
    @Override
    public StandInServer startServer() throws IOException {
        return serverWithMoreBooks();
    }

    @Test
    public void subCategoriesSortOrdersPagesAndDetail() throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        TypeBookActivity.start(AppHost.current, "Fantasy", 0);
        TypeBookActivity screen = (TypeBookActivity) AppHost.settle(1500);
        // The sort labels come from the allcates array; index 2 is used below for finished books.
        String[] sorts = screen.getResources().getStringArray(R.array.allcates);
        // The added sub-category shows as 東方 while the data holds 东方.
        assertEquals(Arrays.asList(screen.getString(R.string.all_cates), "Eastern", "Western", "東方"),
                AppHost.texts(screen.topTag, new ArrayList<>()));
        assertEquals(Arrays.asList(sorts), AppHost.texts(screen.bottomTag, new ArrayList<>()));
        // 26 Fantasy books, most followed first: 20, load-more adds 6, pull-to-refresh starts over.
        assertEquals(20, screen.bookAdapter.getItemCount());
        assertNotNull(AppHost.find(screen.bookList, "The Iron Lantern"));
        screen.refreshLayout.startLoadMore();
        AppHost.settle(800);
        assertEquals(26, screen.bookAdapter.getItemCount());
        screen.refreshLayout.startRefresh();
        AppHost.settle(800);
        assertEquals(20, screen.bookAdapter.getItemCount());

        AppHost.find(screen.topTag, "Western").performClick();
        AppHost.settle(800);
        // Western holds one Fantasy book.
        assertEquals(1, screen.bookAdapter.getItemCount());
        assertEquals("The Glass Dragon", screen.books.get(0).bkName);
        AppHost.find(screen.bottomTag, sorts[2]).performClick(); // finished: no Western book is
        AppHost.settle(800);
        // With no matching book, the empty panel shows.
        assertEquals(View.VISIBLE, screen.loading.emptyPanel.getVisibility());
        // Back on all categories with the finished sort still chosen, the 24 finished copies fill
        // a first page of 20.
        AppHost.find(screen.topTag, screen.getString(R.string.all_cates)).performClick();
        AppHost.settle(800);
        assertEquals(20, screen.bookAdapter.getItemCount());
        // A sub-category is asked for by its own name, not by the label shown for it.
        AppHost.find(screen.topTag, "東方").performClick();
        AppHost.settle(800);
        // Lantern Tale 24, whose amount of 2400 is the largest among the copies, leads this list.
        assertEquals("Lantern Tale 24", screen.books.get(0).bkName);
        // A tap while a list still loads is not dropped: the list is the last tapped one's.
        AppHost.find(screen.topTag, "Western").performClick();
        // Both taps come before any settle, so the Western request is still open when all
        // categories is tapped.
        AppHost.find(screen.topTag, screen.getString(R.string.all_cates)).performClick();
        AppHost.settle(800);
        assertEquals("The Iron Lantern", screen.books.get(0).bkName);

        // The first row is The Iron Lantern, so its detail carries b001.
        screen.bookList.getChildAt(0).performClick();
        assertEquals("b001", shadowOf(screen).getNextStartedActivity().getStringExtra("ID"));
    }
}
