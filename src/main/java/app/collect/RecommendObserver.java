/*
 * Handles the new-user recommendation response for CollectPresenter. It stores the received list.
 * On completion it marks each book's read state, saves progress and the shelf, sets RECOMMENDONCE
 * and shows the list, or shows the empty state when nothing arrived.
 */
package app.collect;

import app.reader.util.AppUtils;
import app.prefs.PrefStore;

import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.network.bean.NewUserBookList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RecommendObserver implements Observer {
    public final CollectPresenter presenter;

    public RecommendObserver(CollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        // The empty state appears only if no list has been stored, including one from an earlier
        // request.
        if (presenter.bookList == null) {
            presenter.view.onCollectEmpty();
        }
    }

    @Override
    public void onSubscribe(Disposable b) {

    }

    @Override
    public void onNext(Object obj) {
        NewUserBookList result = (NewUserBookList) obj;
        CollectPresenter.setBookList(presenter, result);
    }

    @Override
    public void onComplete() {
        if (presenter.bookList != null && presenter.bookList.data != null) {
            presenter.books = presenter.bookList.data;
            for (int i = 0; i < presenter.books.size(); i++) {
                NewUserBook eBook = presenter.books.get(i);
                // Same read rule as the import: hasRead above 1 sets currChar and readed.
                if (eBook.hasRead > 1) {
                    eBook.currChar = eBook.hasRead;
                    eBook.readed = true;
                }
                AppUtils.saveReadProgress(eBook._id, eBook.hasRead);
            }
            AppUtils.saveBooks(presenter.books);
            PrefStore store = PrefStore.getInstance();
            store.editor.putBoolean("RECOMMENDONCE", true);
            store.editor.commit();

            // Unlike the import path, shows the server list directly rather than rereading
            // storage.
            presenter.view.onCollectLoaded(presenter.books);
        } else {
            presenter.view.onCollectEmpty();
        }
    }
}
