/*
 * Runs search requests for the search screen: full results and as-you-type suggestions. Both are
 * queried in the current language on an io thread, with replies on the main thread. Each reply is
 * passed to the view together with the query that produced it, and each kind of request calls its
 * own view method on failure. No subscription is kept, so requests cannot be cancelled here.
 */
package app.search;

import app.base.AbstractPresenter;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.LanguageUtils;
import app.ui.callback.SearchBaseListener;
import app.ui.callback.SearchCallback;

import com.lanvitro.noenemy.network.bean.FindingList;
import com.lanvitro.noenemy.network.bean.Thinking;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenterImpl extends AbstractPresenter<SearchCallback> implements SearchBaseListener {

    /**
     * Each call starts a new request with no cancellation, so replies for older queries can still
     * reach the view; the search argument lets it tell them apart.
     */
    public void loadSearchResults(String search) {
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).searchBooks(search, LanguageUtils.language).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FindingList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FindingList data) {
                view.showFindings(data, search);
            }

            @Override
            public void onError(Throwable e) {
                view.onSearchFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadSuggestions(String search) {
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).matchSearch(search, LanguageUtils.language).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Thinking>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Thinking thinking) {
                view.showThinking(thinking, search);
            }

            @Override
            public void onError(Throwable e) {
                // A failed suggestion lookup only ends the search state through onSearchFinish,
                // rather than calling onSearchFailed.
                view.onSearchFinish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onStart() {

    }
}
