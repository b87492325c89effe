/*
 * Fetches a feedback list from one of two endpoints and posts new feedback, reporting the results
 * to a FeedbackView. Both list loads share feedbackList: onNext stores it through setFeedbackList,
 * onComplete shows it, and onError shows the stored list if there is one or reports a load error.
 * submitFeedback keeps the reply in submitResponse and shows it on completion, or reports a submit
 * error. All callbacks arrive on the main thread.
 */
package app.ui.feedback;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import app.network.SyncApi;
import app.network2.ApiService;

import com.lanvitro.noenemy.network.bean.FeedbackCloud;
import com.lanvitro.noenemy.network.bean.FeedbackList;
import com.lanvitro.noenemy.network.bean.FeedbackResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FeedbackPresenter extends AbstractPresenter<FeedbackView> implements FeedbackContract {

    /**
     * Shared by both list loads and kept across calls. Whichever request's onNext runs last sets
     * the value, and an error after an earlier success shows the older list again.
     */
    public FeedbackList feedbackList;
    /**
     * Kept across submissions. A submit that completes without an onNext shows the response from
     * an earlier submit, if one exists.
     */
    public FeedbackResponse submitResponse;

    /**
     * Static helper that assigns the list to the given presenter and returns it. The anonymous
     * observers use it to set the outer instance's field.
     */
    public static FeedbackList setFeedbackList(FeedbackPresenter presenter, FeedbackList list) {
        presenter.feedbackList = list;
        return list;
    }

    /**
     * Loads the list from getFeedbackEnd. The result reaches the view only through the shared
     * feedbackList field.
     */
    public void loadFeedbackList() {
        new SyncApi()
                .createRetrofit("https://api.example")
                .create(ApiService.class)
                .getFeedbackEnd()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(FeedbackList list) {
                        FeedbackPresenter.setFeedbackList(FeedbackPresenter.this, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is used here without a null check, so it must still be attached
                        // when the request ends.
                        if (feedbackList != null) {
                            view.showFeedbackList(feedbackList);
                        } else {
                            view.onLoadError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A completion without any onNext after the first successful load still
                        // shows the earlier list.
                        if (feedbackList != null) {
                            view.showFeedbackList(feedbackList);
                        }
                    }
                });
    }

    /**
     * Same flow as loadFeedbackList, but reads from getFeedbackSettings. It reports through the
     * same field and view callbacks, so the view cannot tell which endpoint answered.
     */
    public void refreshFeedbackList() {
        new SyncApi()
                .createRetrofit("https://api.example")
                .create(ApiService.class)
                .getFeedbackSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(FeedbackList list) {
                        FeedbackPresenter.setFeedbackList(FeedbackPresenter.this, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (feedbackList != null) {
                            view.showFeedbackList(feedbackList);
                        } else {
                            view.onLoadError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (feedbackList != null) {
                            view.showFeedbackList(feedbackList);
                        }
                    }
                });
    }

    /**
     * Posts the feedback and reports the outcome through the view's submit callbacks, keeping them
     * separate from the list callbacks.
     */
    public void submitFeedback(FeedbackCloud cloud) {
        new SyncApi()
                .createRetrofit("https://api.example")
                .create(ApiService.class)
                .postFeedback(cloud)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(FeedbackResponse response) {
                        submitResponse = response;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this callback checks the view for null; onComplete below calls it
                        // directly.
                        if (view != null) {
                            view.onSubmitError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (submitResponse != null) {
                            view.showFeedbackResponse(submitResponse);
                        }
                    }
                });
    }

    @Override public void onDetach() {

    }
}
