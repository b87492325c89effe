/*
 * Loads a ranked book list for a category and sex, showing any cached copy at once and then
 * fetching a fresh copy from the server. The request runs on an IO thread and reports back on the
 * Android main thread. Each response replaces cachedRoot and is written to the cache under the
 * same key that was read. On completion the view gets the latest list; on failure it gets the
 * cached list if there is one, or the error state.
 */
package app.ranklist;

import app.cache.CacheManager;
import app.prefs.LanguageUtils;
import app.base.AbstractPresenter;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import io.reactivex.Observer;

public class RankListPresenterImpl extends AbstractPresenter<RankListView> implements RankListPresenter {

    /**
     * Latest list for the view: the cached copy at first, then each server response in turn.
     */
    public TypeBookRoot cachedRoot;

    @Override
    public void detach() {

    }

    /**
     * The cache key joins sex and then category with no separator. For example, sex 1 and category
     * "hot" give "CACHE_RANKLIST1hot".
     */
    public void loadRankList(final String category, final int sex) {
        // Show the cached list right away, then refresh it from the server
        cachedRoot = (TypeBookRoot) CacheManager.getInstance(RootApp.instance).get("CACHE_RANKLIST" + sex + category);
        if (cachedRoot != null) {
            view.showRankList(cachedRoot);
        }
        new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getHotBooks(category, sex, LanguageUtils.language)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext only stores and caches the response; the view is updated once the
                        // stream completes.
                        cachedRoot = (TypeBookRoot) o;
                        CacheManager.getInstance(RootApp.instance).put("CACHE_RANKLIST" + sex + category, cachedRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cachedRoot == null) {
                            view.showError();
                        } else {
                            view.showRankList(cachedRoot);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (cachedRoot != null && view != null) {
                            view.showRankList(cachedRoot);
                        }
                    }
                });
    }
}
