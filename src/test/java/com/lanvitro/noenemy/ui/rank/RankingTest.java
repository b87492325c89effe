/*
 * Opens the ranking screen from a plain host activity with a ranking key, a title and 0. It then
 * checks the title, the server's book order for that ranking, and that tapping a book starts its
 * detail.
 */
package com.lanvitro.noenemy.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvitro.noenemy.network.bean.TypeBook;
import com.lanvitro.noenemy.ui.activity.StandInCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** Job: a ranking's books, as the library's ranking list opens it. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends StandInCase {

    @Test
    public void rankingBooksOpenTheirDetail() throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        RankBookActivity.launch(AppHost.current, "m_score", "Top rated", 0);
        // The value settle returns after 1500 ms is cast to the ranking screen.
        RankBookActivity screen = (RankBookActivity) AppHost.settle(1500);
        assertEquals("Top rated", screen.title.getText().toString());
        List<String> names = new ArrayList<>();
        for (TypeBook book : screen.adapter.books) names.add(book.bkName);
        assertEquals(Arrays.asList("Crown of Ash", "The Iron Lantern", "Harbor City Nights", "The Glass Dragon"), names);
        // The first row is Crown of Ash, whose id in the server data is b003.
        screen.bookList.getChildAt(0).performClick();
        assertEquals("b003", shadowOf(screen).getNextStartedActivity().getStringExtra("ID"));
    }
}
