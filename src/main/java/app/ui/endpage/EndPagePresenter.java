/*
 * Loads the end-page book list for a gender, showing a cached copy first and then refreshing it
 * from the network. cachedBooks holds the cached copy and is overwritten by a network result in
 * onNext. onComplete shows the result and writes it back to the cache. On error, the cached copy
 * is shown again if there is one; otherwise the view's onError runs. The view may be detached at
 * any step, so each use is null-checked.
 */
package app.ui.endpage;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import app.cache.CacheManager;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.EndBooks;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class EndPagePresenter extends AbstractPresenter<EndPageView> implements EndPageContract {

    /**
     * Shared by the cache read and the network callbacks, and reset on every load.
     */
    public EndBooks cachedBooks;

    /**
     * Cache-first. Shows the stored copy for this gender at once, then fetches and refreshes. Keys
     * are per gender, e.g. gender 1 uses "CACHE_ENDBOOKS1".
     */
    public void loadEndBooks(final int gender) {
        //先加载本地缓存
        cachedBooks = (EndBooks) CacheManager
                .getInstance(RootApp.instance)
                .get("CACHE_ENDBOOKS" + gender);

        if (cachedBooks != null && view != null) {
            view.showEndBooks(cachedBooks);
        }

        // The request runs on the IO scheduler and the callbacks arrive on the main thread, so the
        // view is always updated on the UI thread.
        new SyncApi()
                .createRetrofit("https://api.example")
                .create(ApiService.class)
                .getEndBooks(gender)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EndBooks>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(EndBooks endBooks) {
                        // Only stored here; the view is updated in onComplete.
                        cachedBooks = endBooks;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: offline with a cached copy, the user sees the cached list again
                        // and no error. Offline with nothing cached, onError runs.
                        if (cachedBooks == null) {
                            if (view != null) view.onError();
                        } else if (view != null) {
                            view.showEndBooks(cachedBooks);
                        }
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {
                        if (cachedBooks != null) {
                            if (view != null) view.showEndBooks(cachedBooks);
                            // Only a non-null list is written, under the same per-gender key, so
                            // the next load starts from it.
                            CacheManager.getInstance(RootApp.instance)
                                    .put("CACHE_ENDBOOKS" + gender, cachedBooks);
                        }
                    }
                });
    }


    @Override
    public void onDetach() {

    }

}
