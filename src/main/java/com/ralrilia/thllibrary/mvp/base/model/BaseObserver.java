/*
 * Unwraps BaseModel responses: success runs only when isSuccess is true, other codes become
 * onError with the server message except 9000, which is dropped silently, and a non-BaseModel item
 * reports a type error.
 */
package com.ralrilia.thllibrary.mvp.base.model;

import com.ralrilia.thllibrary.bean.base.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T baseModel) {
        if (baseModel instanceof BaseModel) {
            if (((BaseModel) baseModel).isSuccess()) {
                success(baseModel);
            } else if(((BaseModel) baseModel).getCode() != 9000){
                onError(new Throwable(((BaseModel) baseModel).getMsg()));
            }
        } else {
            onError(new Throwable("类型错误"));
        }
    }

    /**
     * The default only prints the trace and then calls onComplete, so a failure also ends in
     * onComplete.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     */
    public abstract void success(T baseModel);
}
