/*
 * Fetches the detail of one sign product. GoodsPresentImpl passes the sign type, series id and
 * font id to the request from getInstance(), runs it on the IO scheduler and reports to GoodsView
 * on the main thread. A response with data goes to showGoods. A response without data becomes a
 * toast, and a failure toasts the exception message.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public interface GoodsContract {
    interface GoodsView extends BaseContract.BaseView {
        void showGoods(SignDetailModel data);
    }

    class GoodsPresentImpl extends BaseContract.BasePresenter<GoodsView> {
        @Override
        public void initializeData(Bundle savedInstanceState) {
            super.initializeData(savedInstanceState);
        }

        /**
         * Loads the sign detail for the given sign type, series and font. Loading is shown when
         * the subscription starts and hidden in onComplete.
         */
        public void getGoods(String signType, String seriesId, String fontId) {
            getInstance()
                    .signInfo(signType, seriesId, fontId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<SignDetailModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (view != null) view.showLoading("正在查询商品详情");
                        }

                        @Override
                        public void success(BaseModel<SignDetailModel> baseModel) {
                            // A successful response can still carry no data. That case is reported
                            // to the user as a toast, so showGoods never receives null.
                            if (baseModel.getData() != null) {
                                if (view != null) view.showGoods(baseModel.getData());
                            } else {
                                if (view != null) view.showToast("商品信息为空");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // super.onError runs first, so BaseObserver's own error handling
                            // happens before the toast.
                            super.onError(e);
                            if (view != null) view.showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Runs only after a successful end; after onError, Rx does not call
                            // onComplete.
                            if (view != null) view.hideLoading();
                        }
                    });
        }
    }
}
