/*
 * Fetches a book's present data and its said list and passes them to a WelfareView, and uploads a
 * list of books. Both loads follow the same pattern. The request runs on the io scheduler and
 * stores its value in a field when it arrives. The error or completion handler then decides, from
 * that field, what the view shows. submitBooks builds and uploads the same items as
 * ReaderPresenterImpl.uploadBooks.
 */
package app.welfare;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import com.novel.app.common.tools.ApiObserver;
import app.reader.util.AppUtils;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.LanguageUtils;

import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.PostItem;
import com.lanvitro.noenemy.network.bean.PostResponse;
import com.lanvitro.noenemy.network.bean.SaidList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelfarePresenterImpl extends AbstractPresenter<WelfareView> implements WelfarePresenter {

    /**
     * Latest present data. It persists across calls, so a later failed load shows the earlier
     * value instead of an error.
     */
    public BookPresent bookPresent;
    /**
     * Latest said list; loadSaid failures follow the same fallback rule as bookPresent.
     */
    public SaidList saidList;

    @Override
    public void detach() {

    }


    /**
     * Requests present data for bookId in the current LanguageUtils language. onNext only stores
     * the value; the view is updated when the stream completes or fails.
     */
    public void loadPresent(String bookId) {
        new SyncApi().createRetrofit("https://api.reader.example").create(ApiService.class).getBookPresent(bookId, LanguageUtils.language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookPresent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookPresent value) {
                        bookPresent = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When an earlier value exists, the error case shows that value. The error
                        // view appears only when no present data has arrived on this presenter.
                        if (bookPresent == null)
                            view.showPresentError();
                        else
                            view.showPresent(bookPresent);
                    }

                    @Override
                    public void onComplete() {
                        // Skips the update when view is null.
                        if (bookPresent != null && view != null) {
                            view.showPresent(bookPresent);
                        }
                    }
                });
    }

    /**
     * Same flow as loadPresent, but for the book's resources, which are stored in saidList and
     * shown with showSaid or showSaidError.
     */
    public void loadSaid(String bookId) {
        new SyncApi().createRetrofit("https://api.reader.example").create(ApiService.class).getBookResources(bookId, LanguageUtils.language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaidList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SaidList value) {
                        saidList = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (saidList == null) {
                            view.showSaidError();
                        } else {
                            view.showSaid(saidList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (saidList != null && view != null)
                            view.showSaid(saidList);
                    }
                });
    }

    /**
     * Sends one PostItem per book, holding its id, the chapter index read back for that id, and
     * type 1 when favOrShelf is true or 0 when false. For example, two books with favOrShelf true
     * give two items of type 1. A null or empty list still sends an empty upload, and the handlers
     * take no action on the response or on errors.
     */
    public void submitBooks(List<NewUserBook> myBooks, boolean favOrShelf) {
        final List<PostItem> items = new ArrayList<>();
        if (myBooks != null && !myBooks.isEmpty()) {
            for (NewUserBook book : myBooks) {
                PostItem item = new PostItem();
                item.zs_id = book._id;
                item.chapter = AppUtils.readChapterIndex(item.zs_id);
                item.type = favOrShelf ? 1 : 0;
                items.add(item);
            }
        }
        new SyncApi().uploadItems(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(@NonNull Object value) {
                        PostResponse postResponse = (PostResponse) value;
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
