/*
 * Two calls on the same service interface. uploadItems turns the item list into a JSON string with
 * the shared Gson and posts it together with the device id. fetchSections asks for a book's
 * chapter list. Each call builds a fresh Retrofit over ApiClient's shared OkHttp client, so all of
 * its interceptors apply.
 */
package app.network;

import android.os.Build;

import app.reader.util.AppUtils;
import app.network2.ApiService;
import app.prefs.LanguageUtils;

import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.PostBody;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.network.bean.PostResponse;

import io.reactivex.Observable;

import java.util.List;

public class SyncApi extends ApiClient {
    public SyncApi() {
    }

    public Observable<PostResponse> uploadItems(List<PostItem> items) {
        PostBody body = new PostBody();
        body.deviceId = AppUtils.getDeviceId();
        // The items travel as one JSON string inside the data field, not as a nested object.
        body.data = GsonHolder.getInstance().gson.toJson(items);
        return createRetrofit("https://books.example").create(ApiService.class).postReadMark(body);
    }

    public Observable<RemoteChapterList> fetchSections(NewUserBook userBook) {
        // "1" on Lollipop and later and "0" on older devices, sent as the fourth argument of
        // getBookChapters.
        String newChapter = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? "0" : "1";
        return createRetrofit("https://books.example").create(ApiService.class).getBookChapters(userBook._id,
                "sections", "com.wudixs.godrdsuinvin", newChapter, LanguageUtils.language);
    }
}
