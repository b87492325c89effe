/*
 * Loads ZalnoZo keyword data for one gender, showing any cached copy first and then refreshing it
 * from the server, which is queried without a language. A fresh reply replaces the cache entry and
 * reaches the view on completion when it carries data. On failure a cached copy with data is
 * shown, otherwise an error.
 */
package app.zalnozo;

import app.base.AbstractPresenter;
import app.cache.CacheManager;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.ZalnoZo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ZalnoZoPresenterImpl extends AbstractPresenter<ZalnoZoView> implements ZalnoZoPresenter {

    /**
     * Latest copy from cache or network; a copy whose data is null counts as empty.
     */
    public ZalnoZo zalnoZo;

    @Override
    public void onStart() {

    }

    /**
     * The subscription is not stored, so nothing here can cancel the request.
     */
    public void loadZalnoZo(int gender) {
        // Show the cached copy first, then refresh from the server
        zalnoZo = (ZalnoZo) CacheManager.getInstance(RootApp.instance).get("CACHE_FINDING" + gender);
        if (zalnoZo != null) {
            view.showZalnoZo(zalnoZo);
        }
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).getKeywords(gender).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ZalnoZo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ZalnoZo data) {
                zalnoZo = data;
                // The key is the prefix plus gender, so gender 1 gives CACHE_FINDING1. It must match
                // the read above.
                CacheManager.getInstance(RootApp.instance).put("CACHE_FINDING" + gender, data);
            }

            @Override
            public void onError(Throwable e) {
                if (zalnoZo == null || zalnoZo.data == null) {
                    view.showError();
                } else {
                    view.showZalnoZo(zalnoZo);
                }
            }

            @Override
            public void onComplete() {
                // A reply with null data is cached above but never shown.
                if (zalnoZo.data == null) {
                    return;
                }
                view.showZalnoZo(zalnoZo);
            }
        });
    }
}
