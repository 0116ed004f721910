/*
 * Loads the main tab screen's startup data. getTabConfig fires five independent requests: tab
 * config, display switch, font list, index advert and app update check. Each request reports on
 * the main thread when it succeeds, and the results may arrive in any order, since none waits for
 * another. The advert result is not sent to the view: it is stored with saveObject, or clearObject
 * is called when the request fails. The update check compares the server's version code with the
 * installed one.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.AdvertControlModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.request.AdRequestModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;
import com.ralrilia.thllibrary.utils.PackageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public interface TabContract {
    interface TabView extends BaseContract.BaseView {
        void showData(ConfigModel configModel);

        void isShow(ConfigModel configModel);

        void downLoadTypeFace(List<ConfigModel> data);
    }


    class TabPresentImpl extends BaseContract.BasePresenter<TabView> {

        @Override
        public void initializeData(Bundle bundle) {
            super.initializeData(bundle);
        }

        public void getTabConfig() {
            // The tab config goes to showData.
            getInstance().getConfig().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<ConfigModel>>() {
                        @Override
                        public void success(BaseModel<ConfigModel> baseModel) {
                            if (baseModel.getData() != null) {
                                if (view != null) view.showData(baseModel.getData());
                            }
                        }
                    });
            // The switch config goes to isShow, apart from showData above, though both carry a
            // ConfigModel.
            getInstance().getConfigswitch().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<ConfigModel>>() {
                        @Override
                        public void success(BaseModel<ConfigModel> baseModel) {
                            if (baseModel.getData() != null) {
                                if (view != null) view.isShow(baseModel.getData());
                            }
                        }
                    });
            getInstance().getFontConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<List<ConfigModel>>>() {
                        @Override
                        public void success(BaseModel<List<ConfigModel>> baseModel) {
                            // A null or empty font list skips downLoadTypeFace entirely.
                            if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                                if (view != null) view.downLoadTypeFace(baseModel.getData());
                            }
                        }
                    });
            // Starts the advert request inline; its result is persisted, not passed to TabView.
            getIndexAdvert();
            // Goes through getInstanceBuss rather than getInstance, sending the package name and
            // channel from PackageUtil.
            getInstanceBuss().GetAppUpdate(PackageUtil.getInstance().getPackageName(), PackageUtil.getInstance().getChannel())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<VersionModel>>() {
                        @Override
                        public void success(BaseModel<VersionModel> versionModelBaseModel) {
                            if (versionModelBaseModel.getData() != null) {
                                VersionModel entity = versionModelBaseModel.getData();
                                // The comparison is strictly greater. A server code of 12 against
                                // an installed 11 calls needUpdate; 11 against 11, or any lower
                                // server code, does nothing.
                                if (entity.getVersionCode() > PackageUtil.getInstance().getVersionCode()) {
                                    if (view != null) view.needUpdate(entity);
                                }
                            }
                        }
                    });
        }

        public void getIndexAdvert() {
            // Builds the advert request from ad place 0, the stored "use_of_login" value, the
            // package name, the version code and the device id. Gson then sends them as one JSON
            // string.
            AdRequestModel adRequestModel = new AdRequestModel();
            adRequestModel.setAdPlace(0);
            adRequestModel.setUserID(PreferenceConfig.getKeyValue("use_of_login", String.class));
            adRequestModel.setAppPackage(PackageUtil.getInstance().getPackageName());
            adRequestModel.setVersionCode(PackageUtil.getInstance().getVersionCode());
            adRequestModel.setmCode(PackageUtil.getInstance().getDeviceId(BaseApplication.appContext));
            getInstanceBuss()
                    .GetAppAD(new Gson().toJson(adRequestModel))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<AdvertControlModel>>() {
                        @Override
                        public void success(BaseModel<AdvertControlModel> baseModel) {
                            // A successful response without data neither saves nor clears, so
                            // whatever was stored before stays in place.
                            if (baseModel.getData() != null) {
                                baseModel.getData().saveObject();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure clearObject is called on a fresh AdvertControlModel, the
                            // counterpart of saveObject on success.
                            new AdvertControlModel().clearObject();
                        }
                    });
        }
    }
}
