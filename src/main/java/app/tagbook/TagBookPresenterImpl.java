/*
 * Loads pages of books for a tag category in a chosen order, showing a cached first page before
 * the network response arrives. Requests run on an IO thread and report on the Android main
 * thread. Every subscription joins one CompositeDisposable, which detach cancels. The loading
 * flag, booksRequest and bookRoot carry state between loadBooks calls, so a fresh load replaces a
 * pending one. Its callbacks choose between books, the empty state, a load-more error and a full
 * error.
 */
package app.tagbook;

import androidx.annotation.NonNull;

import app.cache.CacheManager;
import com.novel.app.common.tools.ApiObserver;
import app.reader.util.AppUtils;
import app.prefs.LanguageUtils;
import app.base.AbstractPresenter;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TagBookPresenterImpl extends AbstractPresenter<TagBookView> implements TagBookPresenter {

    public CompositeDisposable disposables = new CompositeDisposable();

    public TypeBookRoot bookRoot;
    public boolean loading;
    /**
     * The pending loadBooks request.
     */
    public Disposable booksRequest;

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadBooks(int sex, String cate, String sort,
                          final int offset, int pageSize, final boolean loadMore) {
        // While a request is pending a load-more is dropped, and a fresh load (another order)
        // cancels the pending one; onNext or onError clears the flag.
        if (loading) {
            if (loadMore) return;
            // booksRequest was set in the previous call's onSubscribe, so this cancels the request
            // that call started.
            booksRequest.dispose();
        }
        loading = true;
        bookRoot = null;

        // The normalized values feed both the cache key and the request.
        sort = AppUtils.normalize(sort);
        cate = AppUtils.normalize(cate);
        // The parts are joined with no separators: sex 1, category "a" and order "new" give
        // CACHE_TAGBOOKS1anew, if normalize keeps them as given.
        final String cacheKey = "CACHE_TAGBOOKS" + sex + cate + sort;
        bookRoot = (TypeBookRoot) CacheManager.getInstance(RootApp.instance).get(cacheKey);
        // A fresh first page shows the cached books before the request returns
        if (!loadMore && offset == 0 && bookRoot != null && bookRoot.books != null && !bookRoot.books.isEmpty()) {
            view.showBooks(bookRoot, true);
        }

        new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getTagBooks(sex, sort, cate, offset, pageSize, LanguageUtils.language)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        booksRequest = disposable;
                        disposables.add(disposable);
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
                            // Every fresh-load response is cached under this query's key,
                            // including an empty one or a page past offset 0.
                            CacheManager.getInstance(RootApp.instance).put(cacheKey, bookRoot);
                        } else {
                            // A load-more always goes to showBooks, with first false unless offset
                            // is 0.
                            view.showBooks(bookRoot, offset == 0);
                        }
                        // Cleared after the view is updated, so the next load-more can start.
                        loading = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading = false;
                        // On failure a fresh load falls back to the cached page in bookRoot, if
                        // any, while loadMore reports its own error.
                        if (loadMore || !isEmpty(bookRoot)) {
                            if (!loadMore) {
                                view.showBooks(bookRoot, offset == 0);
                            } else {
                                view.showLoadMoreError();
                            }
                        } else {
                            // Reached only by a fresh load that has no cached books to fall back
                            // on.
                            view.showError();
                        }
                    }

                });
    }

    /**
     * True when root is null, its book list is null, or that list is empty.
     */
    public final boolean isEmpty(@NonNull TypeBookRoot root) {
        return root == null || root.books == null || root.books.isEmpty();
    }

}
