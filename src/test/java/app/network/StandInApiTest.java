/*
 * Each test starts a StandInServer on a free port, stores its base URL in PrefStore under
 * APIBASEURL, and stops the server afterwards. The first test chains four calls, each using the
 * previous answer: a sorted book list, the first book's details, that book's section list, and one
 * chapter's text. The second test uploads one shelf item through SyncApi, then reads the shelf
 * back by the device id.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network2.ApiService;
import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.book.bean.RemoteChapterContent;
import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.NewUserBookList;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * The app's ApiService/SyncApi on its shared OkHttp client, pointed at the stand-in server through the
 * APIBASEURL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInApiTest {

    private StandInServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        // Port 0 lets the system pick a free port, so the real address is only known through
        // baseUrl().
        server = StandInServer.start(0);
        // Nulling the static instance first means getInstance() builds a store now, and the URL is
        // written to it rather than to one a previous test left behind.
        PrefStore.instance = null;
        // The URL is committed before any client is created below.
        PrefStore.getInstance().editor.putString("APIBASEURL", server.baseUrl()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void bookListDetailAndChapterText() {
        // The test relies on the APIBASEURL setting, not this argument, to decide where the
        // requests go.
        ApiService api = new ApiClient().createRetrofit("https://api.example").create(ApiService.class);

        // blockingFirst() waits for the first emitted response, so the assertions run only after
        // the server has answered.
        TypeBookRoot list = api.getSortBooks(0, "renqi", "Fantasy", "", 0, 20, "zh_tw").blockingFirst();
        assertEquals("b001", list.books.get(0)._id);
        assertEquals("b004", list.books.get(1)._id);

        BookPresent present = api.getBookPresent(list.books.get(0)._id, "zh_tw").blockingFirst();
        assertTrue(present.ok);
        assertEquals("The Iron Lantern", present.data.bkName);
        assertEquals("m", present.data.actor);
        assertEquals(3, present.data.sectionNo);

        // fetchSections is given the whole details object, not just the id.
        RemoteChapterList sections = new SyncApi().fetchSections(present.data).blockingFirst();
        // The chapter address is the sectionApi prefix with the second section's num appended.
        String chapterUrl = sections.data.sectionApi + sections.data.sections.get(1).num;
        RemoteChapterContent content = api.getChapterContent(chapterUrl).blockingFirst();
        assertTrue(content.chapter.body.startsWith("The flame did not flicker"));
    }

    @Test
    public void uploadedShelfComesBackForTheDevice() {
        PostItem item = new PostItem();
        item.zs_id = "b102";
        item.chapter = 2;
        item.type = 0;
        // The upload is awaited so that the server holds the item before the shelf is queried.
        new SyncApi().uploadItems(Collections.singletonList(item)).blockingFirst();

        ApiService api = new ApiClient().createRetrofit("https://api.example").create(ApiService.class);
        // The shelf is asked for by this device's id, and hasRead is expected to echo the uploaded
        // chapter, 2.
        NewUserBookList shelf = api.getNewUserBooks(0, AppUtils.getDeviceId(), "zh_tw").blockingFirst();
        assertEquals(1, shelf.data.size());
        NewUserBook book = shelf.data.get(0);
        assertEquals("b102", book._id);
        assertEquals(2, book.hasRead);
    }
}
