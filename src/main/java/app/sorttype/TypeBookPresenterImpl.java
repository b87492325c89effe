/*
 * Loads the category list and pages of books for a chosen sort, category and subcategory, showing
 * a cached copy before the network response arrives. Requests run on an IO thread and report on
 * the Android main thread. Their disposables collect in one CompositeDisposable, so detach cancels
 * them all. loadBooks shares the loading flag, booksRequest and bookRoot between calls, so only
 * one book request is live at a time. Its callbacks decide whether the view gets books, the empty
 * state, a load-more error or a full error.
 */
package app.sorttype;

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
import com.lanvitro.noenemy.network.bean.TypeData;
import com.lanvitro.noenemy.network.bean.TypeRoot;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TypeBookPresenterImpl extends AbstractPresenter<TypeBookView> implements TypeBookPresenter {

    /**
     * Holds every subscription made here; once detach disposes it, anything added later is
     * disposed at once, as RxJava's CompositeDisposable does.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Page for the view: the cached page at first, then the latest response.
     */
    public TypeBookRoot bookRoot;
    public TypeData typeData;


    /**
     * Set while a loadBooks request is pending and cleared in its onNext or onError.
     */
    public boolean loading;
    /**
     * The pending loadBooks request.
     */
    public Disposable booksRequest;

    public TypeBookPresenterImpl() {

    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadTypes() {
        // The cached categories are kept in typeData so a failed request can still show them.
        typeData = (TypeData) CacheManager.getInstance(RootApp.instance).get("CAND_TYPES");
        new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getTypeCompare(LanguageUtils.language)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (typeData == null) {
                            view.showTypesError();
                        } else {
                            view.showTypes(typeData);
                        }
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // Only the data part of the response is shown and cached, under the same
                        // key that was read above.
                        typeData = ((TypeRoot) o).data;
                        view.showTypes(typeData);
                        CacheManager.getInstance(RootApp.instance).put("CAND_TYPES", typeData);
                    }
                });
    }

    public void loadBooks(int sex, String sortKey, String cate, String subCate,
                          final int offset, int pageSize, final boolean loadMore) {
        // One request at a time: while loading is set, a load-more is dropped, and a fresh load
        // (another sort or category) cancels the pending request.
        if (loading) {
            if (loadMore) return;
            // booksRequest was set in the previous call's onSubscribe, so this cancels the request
            // that call started.
            booksRequest.dispose();
        }
        this.loading = true;
        bookRoot = null;

        // The arguments are normalized before the key and the request are built, so both use the
        // same values.
        sortKey = AppUtils.normalize(sortKey);
        cate = AppUtils.normalize(cate);
        subCate = AppUtils.normalize(subCate);
        // Example: sex 2, sort "hot", category "a" and subcategory "b" give
        // CACHE_TYPEBOOKS_2_hot_a_b, if normalize returns them as given.
        final String cacheKey = "CACHE_TYPEBOOKS_" + sex + "_" + sortKey + "_" + cate + "_" + subCate;
        bookRoot = (TypeBookRoot) CacheManager.getInstance(RootApp.instance).get(cacheKey);
        // A fresh first page shows the cached books before the request returns
        if (!loadMore && offset == 0 && bookRoot != null && bookRoot.books != null && !bookRoot.books.isEmpty()) {
            view.showBooks(bookRoot, true);
        }

        new SyncApi().createRetrofit("https://books.example").create(ApiService.class).getSortBooks(sex, sortKey, cate, subCate, offset, pageSize, LanguageUtils.language)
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
                        // A fresh load with no books shows the empty state, while a load-more
                        // passes even an empty page to showBooks; in both cases clear is true only
                        // when offset is 0.
                        if (!loadMore) {
                            if (isEmpty(bookRoot)) {
                                view.showEmpty();
                            } else {
                                view.showBooks(bookRoot, offset == 0);
                            }
                        } else {
                            view.showBooks(bookRoot, offset == 0);
                        }
                        // Only a non-empty first page of a fresh load is cached, so an empty reply
                        // never replaces a cached page.
                        if (!loadMore && offset == 0 && !isEmpty(bookRoot)) {
                            CacheManager.getInstance(RootApp.instance).put(cacheKey, bookRoot);
                        }
                        // Cleared after the view is updated, which lets the next load-more
                        // through.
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
