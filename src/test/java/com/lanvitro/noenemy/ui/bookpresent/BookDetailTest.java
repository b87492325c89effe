/*
 * Before each test, opens the book detail screen for b001 from a plain activity, then checks its
 * content, the shelf toggle, tag and button navigation, and the cap on shelf size. The class
 * registers on the default EventBus, so ChapterEvents posted during a test land in events and a
 * test can count shelf changes. serverShelf() reads this device's shelf from the load endpoint, so
 * local and server state are checked together. started() clicks a view, runs the main looper and
 * returns the next started intent.
 */
package com.lanvitro.noenemy.ui.bookpresent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.model.ChapterEvent;
import app.network.ApiClient;
import app.network2.ApiService;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** Job: the book detail page, opened with PresentActivity.start as every list does. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends StandInCase {
    private PresentActivity screen;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ChapterEvent event) {
        events.add(event);
    }

    @Before
    public void open() throws Exception {
        EventBus.getDefault().register(this);
        // PresentActivity.start needs a current activity to start from. settle returns the
        // activity it started, and that activity becomes the screen under test.
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        PresentActivity.start(AppHost.current, "b001");
        screen = (PresentActivity) AppHost.settle(1500);
    }

    /** The server's shelf for this device, as load/newone gives it. */
    private List<String> serverShelf() {
        List<String> ids = new ArrayList<>();
        for (NewUserBook book : new ApiClient().createRetrofit("https://api.example").create(ApiService.class)
                .getNewUserBooks(0, AppUtils.getDeviceId(), "zh_tw").blockingFirst().data) ids.add(book._id);
        return ids;
    }

    private Intent started(int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs any posted click work before the shadow is asked for the
        // next started intent.
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void infoCommentsShelfTagsReadAndFeedback() throws Exception {
        assertEquals("The Iron Lantern", screen.bookTitle.getText().toString());
        assertNotNull(AppHost.find(screen.listsaid, "Slow start, great ending."));
        assertEquals(3, screen.tags.getChildCount());

        // The first collect adds b001 locally and on the server, and the second removes it from
        // both. Each toggle posts one ChapterEvent, which gives two events.
        screen.collect.performClick();
        AppHost.settle(800);
        assertEquals(screen.getString(R.string.successfultoadd), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isInShelf("b001"));
        assertTrue(serverShelf().contains("b001"));
        screen.collect.performClick();
        AppHost.settle(800);
        assertFalse(AppUtils.isInShelf("b001"));
        assertFalse(serverShelf().contains("b001"));
        assertEquals(2, events.size());

        AppHost.find(screen.tags, "sect").performClick();
        Intent tag = shadowOf(screen).getNextStartedActivity();
        assertEquals(TagBookActivity.class.getName() + " sect", tag.getComponent().getClassName() + " " + tag.getStringExtra("KEY_CATE"));
        assertEquals(SuperActivity.class.getName(), started(R.id.pleaseread).getComponent().getClassName());
        Intent feedback = started(R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("b001", feedback.getStringExtra("KEY_BOOKID"));
        assertTrue(feedback.getBooleanExtra("KEY_ISBOOK", false));
    }

    @Test
    public void aShelfHoldingMoreThan100BooksRefusesAnother() throws Exception {
        // The loop runs from 0 to 100 inclusive, so it saves 101 books.
        for (int i = 0; i <= 100; i++) {
            NewUserBook book = new NewUserBook();
            book._id = "x" + i;
            AppUtils.saveBook(book);
        }
        // A second detail screen opens on top, and screen now points at it.
        PresentActivity.start(AppHost.current, "b004"); // on neither shelf
        screen = (PresentActivity) AppHost.settle(1500);
        screen.collect.performClick();
        AppHost.settle(800);
        // The add is refused with the over-limit toast: nothing changes locally or on the server,
        // and no event is posted.
        assertEquals(screen.getString(R.string.lessonehand), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isInShelf("b004"));
        assertFalse(serverShelf().contains("b004"));
        assertEquals(101, AppUtils.getShelfCount());
        assertTrue(events.isEmpty());
    }

    @Test
    public void showsAtMostTenTags() {
        // showPresent is fed directly with twelve labels on the loaded book, and only ten tag
        // views are built.
        BookPresent present = new BookPresent();
        present.ok = true;
        present.data = screen.book;
        present.data.label = new ArrayList<>();
        for (int i = 0; i < 12; i++) present.data.label.add("tag" + i);
        screen.showPresent(present);
        assertEquals(10, screen.tags.getChildCount());
    }
}
