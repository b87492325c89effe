package com.lanvitro.noenemy.ui.tags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.sorttype.CategoryListTest;
import com.wudixs.godrdsuinvin.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/** Job: a tag's book list (from a detail-page tag or a library label), tag x sort order, paged. */
@RunWith(RobolectricTestRunner.class)
public class TagListTest extends StandInCase {

    @Override
    public StandInServer startServer() throws IOException {
        return CategoryListTest.serverWithMoreBooks();
    }

    @Test
    public void tagSortOrdersPagesAndDetail() throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        TagBookActivity.start(AppHost.current, "revenge", 0);
        TagBookActivity screen = (TagBookActivity) AppHost.settle(1500);
        assertEquals("revenge", screen.title.getText().toString());
        // 26 books carry the tag: 20 on the first page, the rest on the next.
        assertEquals(20, screen.bookAdapter.getItemCount());
        assertEquals("The Iron Lantern", screen.books.get(0).bkName);
        screen.refreshLayout.startLoadMore();
        AppHost.settle(800);
        assertEquals(26, screen.bookAdapter.getItemCount());
        screen.refreshLayout.startRefresh();
        AppHost.settle(800);
        assertEquals(20, screen.bookAdapter.getItemCount());

        // A tap while a list still loads is not dropped: the list is the last tapped one's.
        AppHost.find(screen.topTag, screen.getResources().getStringArray(R.array.allcates)[2]).performClick();
        AppHost.find(screen.topTag, screen.getResources().getStringArray(R.array.allcates)[3]).performClick();
        AppHost.settle(800); // newest first
        assertEquals("Crown of Ash", screen.books.get(0).bkName);
        screen.bookList.getChildAt(0).performClick();
        assertEquals("b003", shadowOf(screen).getNextStartedActivity().getStringExtra("ID"));
    }
}
