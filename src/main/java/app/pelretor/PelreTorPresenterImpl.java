/*
 * Loads PelreTor content for one gender, showing any cached copy at once and then refreshing it
 * from the server on an io thread. Results come back on the main thread, replace the cached copy
 * and reach the view on completion. On failure the last known copy is shown, or an error if there
 * is none.
 */
package app.pelretor;

import app.base.AbstractPresenter;
import app.cache.CacheManager;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.LanguageUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.PelreTor;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PelreTorPresenterImpl extends AbstractPresenter<PelreTorView> implements PelreTorPresenter {

    /**
     * Latest copy from cache or network; onError and onComplete read it to choose what to show.
     */
    public PelreTor pelreTor;
    /**
     * Collects request subscriptions so detach can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void detach() {
        disposables.dispose();
    }

    @Override
    public void onStart() {

    }

    /**
     * With a cache hit, showPelreTor can run twice: once here and again on completion.
     */
    public void loadPelreTor(int gender) {
        // Show the cached copy first, then refresh from the server
        pelreTor = (PelreTor) CacheManager.getInstance(RootApp.instance).get("CACHE_MAINLIST" + gender);
        if (pelreTor != null) {
            view.showPelreTor(pelreTor);
        }
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).getPelreTor(gender, LanguageUtils.language).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PelreTor>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(PelreTor data) {
                // Display waits for onComplete, so only the last emitted copy is shown.
                pelreTor = data;
                // The key is the prefix plus gender, so gender 1 gives CACHE_MAINLIST1. It must match
                // the read above.
                CacheManager.getInstance(RootApp.instance).put("CACHE_MAINLIST" + gender,
                        pelreTor);
            }

            @Override
            public void onError(Throwable e) {
                if (pelreTor == null) {
                    view.showError();
                } else {
                    view.showPelreTor(pelreTor);
                }
            }

            @Override
            public void onComplete() {
                if (pelreTor != null && view != null) {
                    view.showPelreTor(pelreTor);
                }
            }
        });
    }
}
