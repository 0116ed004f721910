/*
 * RxJava Observer that sends onNext to onDownloadSuccess and onError to onDownloadError, leaving
 * subscription and completion as no-ops.
 */
package com.ralrilia.thllibrary.helper.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Download observer: onNext is the success, onError the failure.
 */
public abstract class BaseDownloadObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot cancel the stream itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onDownloadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onDownloadSuccess(T t);

    protected abstract void onDownloadError(Throwable throwable);
}
