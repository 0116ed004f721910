/*
 * Feeds the home screen. Each HomePresentImpl method sends one request (banners, series, fonts,
 * home font data or display config) on the IO scheduler and delivers the result on the main thread
 * to a matching HomeView callback. None of them shows a loading indicator. A null data field, or
 * an empty list for list results, leaves the view untouched, and only getSignData overrides
 * onError to toast. Two pairs share an endpoint and differ only in routing: getModuleData and
 * getSeries both call getSeries, and getSignData and getFont both call getFont. The requests are
 * independent, so their callbacks may arrive in any order.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.sign.ClassModel;
import com.ralrilia.thllibrary.bean.sign.HomeFontData;
import com.ralrilia.thllibrary.bean.sign.SignModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public interface HomeContract {
    interface HomeView extends BaseContract.BaseView {
        void showData(List<BannerModel> banners);

        void showModuleData(int position, List<ClassModel> series, String sign_type);

        /**
         * Two overloads: this int-and-list form is fed by getSignData, and the HomeFontData form
         * below is fed by getHomeFont.
         */
        void showSignData(int position, List<SignModel> fonts);

        void showFont(List<SignModel> fonts);

        void showSeries(List<ClassModel> series);

        void showSignData(HomeFontData signModels);

        void showSign(ConfigModel configModel);
    }

    class HomePresentImpl extends BaseContract.BasePresenter<HomeView> {

        @Override
        public void initializeData(Bundle bundle) {
            super.initializeData(bundle);
        }

        public void getBannerData(String bannerType) {
            getInstance()
                    .getBanner(bannerType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<BannerModel>>>() {
                        @Override
                        public void success(BaseModel<List<BannerModel>> baseModel) {
                            // Both a null and an empty list are dropped. For example, a response
                            // whose data is [] calls nothing on the view.
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null) view.showData(baseModel.getData());
                            }
                        }
                    });
        }

        /**
         * position is captured and echoed back unchanged; signType is both the request argument
         * and the sign_type handed to the view.
         */
        public void getModuleData(final int position, final String signType) {
            // Calls the one-argument getSeries, unlike getSeries(String, int) below, which also
            // sends isPromote. The result is echoed with position and signType to showModuleData.
            getInstance()
                    .getSeries(signType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<ClassModel>>>() {
                        @Override
                        public void success(BaseModel<List<ClassModel>> baseModel) {
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null)
                                    view.showModuleData(position, baseModel.getData(), signType);
                            }
                        }
                    });
        }

        public void getHomeFont() {
            getInstance()
                    .homeFont()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<HomeFontData>>() {
                        @Override
                        public void success(BaseModel<HomeFontData> baseModel) {
                            // Only null is checked here, because HomeFontData is not a list.
                            if (baseModel.getData() != null) {
                                if (view != null) view.showSignData(baseModel.getData());
                            }
                        }
                    });
        }

        /**
         * The config result goes to showSign, not showData.
         */
        public void getShowConfig() {
            getInstance()
                    .getShowConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<ConfigModel>>() {
                        @Override
                        public void success(BaseModel<ConfigModel> baseModel) {
                            if (baseModel.getData() != null) {
                                if (view != null) view.showSign(baseModel.getData());
                            }
                        }
                    });
        }

        /**
         * position is not sent with the request; it is only carried into the callback by the
         * anonymous observer, which captures it as an effectively final value.
         */
        public void getSignData(int position, String signType) {
            getInstance()
                    .getFont(signType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<SignModel>>>() {
                        @Override
                        public void success(BaseModel<List<SignModel>> baseModel) {
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null)
                                    view.showSignData(position, baseModel.getData());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // This is the only method in HomePresentImpl that shows a failure to
                            // the user; the other requests end silently on error apart from
                            // BaseObserver's own handling.
                            super.onError(e);
                            if (view != null) view.showToast(e.getMessage());
                        }
                    });
        }

        /**
         * Uses the same endpoint as getSignData, but the result goes to showFont with no position,
         * and failures are not toasted.
         */
        public void getFont(String signType) {
            getInstance()
                    .getFont(signType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<SignModel>>>() {
                        @Override
                        public void success(BaseModel<List<SignModel>> baseModel) {
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null) view.showFont(baseModel.getData());
                            }
                        }
                    });
        }

        /**
         * isPromote is passed straight to the request. A non-empty result goes to showSeries
         * rather than showModuleData.
         */
        public void getSeries(String signType, int isPromote) {
            getInstance()
                    .getSeries(signType, isPromote)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<ClassModel>>>() {
                        @Override
                        public void success(BaseModel<List<ClassModel>> baseModel) {
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null) view.showSeries(baseModel.getData());
                            }
                        }
                    });
        }
    }
}
