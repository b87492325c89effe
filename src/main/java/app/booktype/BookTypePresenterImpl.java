/*
 * Loads the list of book types for one sex value and passes it to a BookTypeView. Any cached copy
 * is shown at once, and the list is then refreshed from the server. The refreshed list is kept in
 * bookTypeList and written back to the cache under a key built from the sex value, so the next
 * call starts from it. Network work runs on the io scheduler and results are delivered on the main
 * thread.
 */
package app.booktype;

import app.base.AbstractPresenter;
import app.cache.CacheManager;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.LanguageUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.BookTypeList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BookTypePresenterImpl extends AbstractPresenter<BookTypeView> implements BookTypePresenter {

    /**
     * Last list shown or fetched. The error and completion handlers read it to choose between
     * showing data and showing an error.
     */
    public BookTypeList bookTypeList;

    @Override
    public void detach() {
    }

    public void loadBookTypes(final int sex) {
        // show the cached list first, then refresh it from the server
        bookTypeList = (BookTypeList) CacheManager.getInstance(RootApp.instance).get("CACHE_BOOKLIB" + sex);
        if (bookTypeList != null) {
            view.showBookTypes(bookTypeList);
        }
        new SyncApi().createRetrofit("https://api.reader.example").create(ApiService.class).getBookTypes(sex, LanguageUtils.language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookTypeList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookTypeList value) {
                        bookTypeList = value;
                        CacheManager.getInstance(RootApp.instance).put("CACHE_BOOKLIB" + sex, bookTypeList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh falls back to the cached list when one was loaded, so
                        // the error view appears only when there was neither a cached list nor
                        // fresh data.
                        if (bookTypeList == null)
                            view.showError();
                        else
                            view.showBookTypes(bookTypeList);
                    }

                    @Override
                    public void onComplete() {
                        // On success the list can be shown twice: once from the cache above, and
                        // again here with the fresh copy.
                        if (bookTypeList != null && view != null) {
                            view.showBookTypes(bookTypeList);
                        }

                    }
                });
    }
}
