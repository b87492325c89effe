package app.tagbook;

import androidx.annotation.NonNull;

import app.reader.core.cache.CacheManager;
import app.reader.core.common.util.ApiObserver;
import app.reader.core.common.util.AppUtils;
import app.prefs.LanguageUtils;
import app.reader.core.mvp.BasePresenter2;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import d.a.x.a_2;
import d.a.x.b_2;

public class TagBookPresenterImpl extends BasePresenter2<TagBookView> implements TagBookPresenter {

    public a_2 disposables = new a_2();

    public TypeBookRoot bookRoot;
    public boolean loading;

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadBooks(int sex, String cate, String sort,
                          final int offset, int pageSize, final boolean loadMore) {
        // Calls are dropped while a request is pending; onNext or onError clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        bookRoot = null;

        sort = AppUtils.normalize(sort);
        cate = AppUtils.normalize(cate);
        // Parts are joined with no separator. For example, sex 2, cate "x", sort "y" give
        // "CACHE_TAGBOOKS2xy".
        final String cacheKey = "CACHE_TAGBOOKS" + sex + cate + sort;
        bookRoot = (TypeBookRoot) CacheManager.get(RootApp.instance).getAsObject(cacheKey);
        // A fresh first page shows the cached books before the request returns
        if (!loadMore && offset == 0 && bookRoot != null && bookRoot.books != null && !bookRoot.books.isEmpty()) {
            view.showBooks(bookRoot, true);
        }

        new SyncApi().getRetrofit("https://books.example").create(ApiService.class).getTagBooks(sex, sort, cate, offset, pageSize, LanguageUtils.language)
                .subscribeOn(d.a.c0.a_2.b())
                .observeOn(d.a.w.a.a_2.a())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(@NonNull b_2 disposable) {
                        disposables.b(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        bookRoot = (TypeBookRoot) o;
                        if (!loadMore) {
                            if (isEmpty(bookRoot)) {
                                view.showEmpty();
                            } else {
                                view.showBooks(bookRoot, offset == 0);
                            }
                            // Any non-loadMore response is cached under the key, including an
                            // empty one or one with a nonzero offset.
                            CacheManager.get(RootApp.instance).put(cacheKey, bookRoot);
                        } else {
                            view.showBooks(bookRoot, offset == 0);
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading = false;
                        // On failure bookRoot still holds the cached page, if any. A fresh load
                        // falls back to it, while loadMore reports its own error.
                        if (!isEmpty(bookRoot)) {
                            if (!loadMore) {
                                view.showBooks(bookRoot, offset == 0);
                            } else {
                                view.showLoadMoreError();
                            }
                        } else {
                            view.showError();
                        }
                    }

                });
    }

    /**
     * Treats a null root or null books as empty; onError can pass a null bookRoot.
     */
    public final boolean isEmpty(@NonNull TypeBookRoot root) {
        return root == null || root.books == null || root.books.isEmpty();
    }

}
