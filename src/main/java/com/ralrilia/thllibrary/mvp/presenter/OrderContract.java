/*
 * Manages the user's orders. OrderPresentImpl lists orders, deletes one, and loads one order's
 * detail. Each request comes from getInstance(), runs on the IO scheduler and delivers its results
 * on the main thread. Listing and detail report through showOrders and showOrderDetail. Cancelling
 * does not change any list itself; on success it only calls refreshOrder and leaves the reload to
 * the view. In all three methods a failure toasts the exception message, and onComplete hides the
 * loading indicator.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.OrderDetailModel;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public interface OrderContract {
    interface OrderView extends BaseContract.BaseView {
        void showOrders(List<OrderModel> data);

        void refreshOrder();

        void showOrderDetail(OrderDetailModel data);
    }

    class OrderPresentImpl extends BaseContract.BasePresenter<OrderView> {

        @Override
        public void initializeData(Bundle savedInstanceState) {
            super.initializeData(savedInstanceState);
        }

        public void getOrders(int page, int pageSize) {
            getInstance()
                    .getOrderList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<OrderModel>>>() {
                        @Override
                        public void success(BaseModel<List<OrderModel>> baseModel) {
                            // Only a null data field is dropped. An empty list still reaches
                            // showOrders, so the view is told there are no orders.
                            if (baseModel.getData() != null) {
                                if (view != null) view.showOrders(baseModel.getData());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (view != null) view.showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            if (view != null) view.hideLoading();
                        }
                    });
        }

        /**
         * Sends orderDel with the given id. Any successful response counts as done, and its Object
         * payload is not read.
         */
        public void cancelOrder(String orderId) {
            getInstance()
                    .orderDel(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading starts when the subscription is made and is hidden in
                            // onComplete, which Rx calls only when no error occurred.
                            if (view != null) view.showLoading("正在取消订单");
                        }

                        @Override
                        public void success(BaseModel<Object> baseModel) {
                            // refreshOrder is called whatever the response data holds.
                            if (view != null) view.refreshOrder();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (view != null) view.showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            if (view != null) view.hideLoading();
                        }
                    });
        }

        /**
         * Loads one order's detail. A successful response without data becomes a toast, so
         * showOrderDetail never receives null.
         */
        public void getOrderInfo(String order_id) {
            getInstance()
                    .getOrderInfo(order_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<OrderDetailModel>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading(null);
                        }

                        @Override
                        public void success(BaseModel<OrderDetailModel> baseModel) {
                            if (baseModel.getData() != null) {
                                if (view != null) view.showOrderDetail(baseModel.getData());

                            } else {
                                if (view != null) view.showToast("订单信息获取失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // super.onError runs before the toast, so BaseObserver's own error
                            // handling is kept.
                            super.onError(e);
                            if (view != null) view.showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            if (view != null) view.hideLoading();
                        }
                    });
        }
    }
}
