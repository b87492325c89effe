/*
 * Loads the bookshelf and reports it to CollectView by one of three paths: importing books saved
 * under an earlier install, a one-time fetch of recommended books, or the locally saved shelf
 * followed by a server check for chapter updates. Requests run on the io scheduler and report on
 * the main thread through RecommendObserver, UpdateObserver or an inline observer, which write the
 * shared bookList and books fields. PrefStore flags decide which path later loads take.
 */
package app.collect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import com.novel.app.common.tools.ApiObserver;
import app.reader.util.AppUtils;
import app.network.ApiClient;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.AppSettings;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;

import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.NewUserBookList;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.network.bean.PostResponse;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter extends AbstractPresenter<CollectView> implements CollectListener {
    /**
     * Last server list received by an import or recommendation request; their error handlers show
     * the empty state only while it is still null.
     */
    public NewUserBookList bookList;
    public List<NewUserBook> books;

    @Override
    public void init() {
    }

    public void loadBooks() {
        // Import runs when old data exists and BEGINAPP is unset or true; RECOMMENDONCE false, the
        // default, means the recommendation fetch has not yet completed with data.
        if (AppUtils.hasOldVersionData() && PrefStore.getInstance().prefs.getBoolean("BEGINAPP", true)) {
            importOtherAppData();
        } else {
            if (!PrefStore.getInstance().prefs.getBoolean("RECOMMENDONCE", false)) {
                ApiClient client = new SyncApi();
                ApiService service = client.createRetrofit("https://api.novel.example").create(ApiService.class);
                // The gender parameter is 1 unless the user is marked male, so a male user sends
                // 0.
                boolean isFemale = !AppSettings.isSexMan();
                service.getNewUserBooks(isFemale ? 1 : 0, AppUtils.getDeviceId(), LanguageUtils.language)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RecommendObserver(this));
            } else {
                books = AppUtils.getBooks();
                if (books != null && !books.isEmpty()) {
                    // Shows the local shelf at once; UpdateObserver refreshes it after the server
                    // answers.
                    view.onCollectLoaded(books);
                }
                if (books != null && !books.isEmpty()) {
                    // ask the server for update info of every shelf book
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < books.size(); i++) {
                        NewUserBook book = books.get(i);
                        book.check = false;
                        if (i == books.size() - 1) {
                            sb.append(book._id);
                        } else {
                            sb.append(book._id);
                            sb.append(",");
                        }
                    }
                    ApiClient client = new SyncApi();
                    ApiService service = client.createRetrofit("https://api.novel.example").create(ApiService.class);
                    service.getBookUpdate("updated", sb.toString(), LanguageUtils.language)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UpdateObserver(this, books));
                } else {
                    // Reached when books is null or empty; the view receives that value unchanged.
                    view.onCollectLoaded(books);
                }
            }
        }
    }

    public void reloadBooks() {
        books = AppUtils.getBooks();
        view.onCollectLoaded(books);
    }

    /**
     * Fetches the books saved under an earlier install's id and saves them as the shelf.
     */
    public void importOtherAppData() {
        String versionSaveId = AppUtils.getOldSaveId();
        // An old id containing this device's id yields no request; an id without the dev_copy_qz_
        // prefix is swapped for AppSettings.getSaveId(). Example: "dev_copy_qz_X" from another
        // device requests books for "X".
        if (versionSaveId.contains(AppUtils.getDeviceId())) {
            versionSaveId = "";
        } else {
            if (!versionSaveId.startsWith("dev_copy_qz_")) {
                versionSaveId = AppSettings.getSaveId();
            }
        }
        // An empty id, from either rule above, ends the import without touching the view.
        if (TextUtils.isEmpty(versionSaveId)) {
            return;
        }
        ApiClient client = new SyncApi();
        ApiService service = client.createRetrofit("https://api.novel.example").create(ApiService.class);
        boolean isFemale = !AppSettings.isSexMan();
        service.getNewUserBooks(isFemale ? 1 : 0, versionSaveId.replace("dev_copy_qz_", ""), LanguageUtils.language)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure a toast is shown, and the empty state only if no list has
                        // arrived yet.
                        AppUtils.showToast(R.string.otherappcover);
                        if (bookList == null) {
                            view.onCollectEmpty();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable b) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        NewUserBookList result = (NewUserBookList) obj;
                        CollectPresenter.setBookList(CollectPresenter.this, result);
                    }

                    @Override
                    public void onComplete() {
                        PrefStore store = PrefStore.getInstance();
                        store.editor.putBoolean("COPYOTHERDATA", true);
                        store.editor.commit();

                        if (bookList != null && bookList.data != null) {
                            books = bookList.data;
                            for (int i = 0; i < books.size(); i++) {
                                NewUserBook eBook = books.get(i);
                                // A book counts as read once hasRead exceeds 1: hasRead 5 sets
                                // currChar to 5 and readed, while hasRead 1 leaves both as they
                                // are; progress is saved either way.
                                if (eBook.hasRead > 1) {
                                    eBook.currChar = eBook.hasRead;
                                    eBook.readed = true;
                                }
                                AppUtils.saveReadProgress(eBook._id, eBook.hasRead);
                            }
                            AppUtils.saveBooks(books);
                            PrefStore recommendStore = PrefStore.getInstance();
                            // Also marks the recommendation fetch done, so later loads skip it
                            // unless the import branch still applies.
                            recommendStore.editor.putBoolean("RECOMMENDONCE", true);
                            recommendStore.editor.commit();
                            // Shows the list as reread from storage after saving, not the server
                            // list.
                            books = AppUtils.getBooks();
                            view.onCollectLoaded(books);
                        }
                    }
                });
    }

    /**
     * Stores a received list on the presenter and returns it; used by both the import observer
     * here and RecommendObserver.
     */
    public static NewUserBookList setBookList(CollectPresenter presenter, NewUserBookList result) {
        presenter.bookList = result;
        return result;
    }

    /**
     * Posts one item per book with its id, the locally stored chapter index and type 1 for read or
     * 0 for unread; a null or empty list still sends an empty upload.
     */
    public void uploadReadStatus(List<NewUserBook> books, boolean readed) {
        List<PostItem> items = new ArrayList<>();
        if (books != null && !books.isEmpty()) {
            for (NewUserBook book : books) {
                PostItem item = new PostItem();
                item.zs_id = book._id;
                item.chapter = AppUtils.readChapterIndex(item.zs_id);
                item.type = readed ? 1 : 0;
                items.add(item);
            }
        }
        SyncApi api = new SyncApi();
        api.uploadItems(items).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(@NonNull Object obj) {
                        PostResponse result = (PostResponse) obj;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                });
    }
}
