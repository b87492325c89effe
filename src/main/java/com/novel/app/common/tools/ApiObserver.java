package com.novel.app.common.tools;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for any response type: subclasses cast the value in onNext and handle onError.
 * onSubscribe and onComplete do nothing unless overridden.
 */
public abstract class ApiObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
