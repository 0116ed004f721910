/*
 * Defines a view contract and a presenter for three independent requests: an app update check,
 * loading share settings, and logging out. Every request runs on the io scheduler and delivers its
 * results on the Android main thread. getNewVersion reports through loading, toast and needUpdate
 * calls after comparing the server version with the installed one. shareConfig and loginOut show
 * no loading and give up after one second.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;
import com.ralrilia.thllibrary.utils.PackageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public interface VersionContract {
    interface VersionView extends BaseContract.BaseView {
        void showShare(ShareModel shareModel);
    }

    class VersionPresentImpl  extends BaseContract.BasePresenter<VersionView> {
        @Override
        public  void initializeData(Bundle bundle) {
            super.initializeData(bundle);

        }
        /**
         * Queries the update service with this app's package name and channel from PackageUtil.
         */
        public void getNewVersion(  ){
            getInstanceBuss().GetAppUpdate(PackageUtil.getInstance().getPackageName(),PackageUtil.getInstance().getChannel())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<VersionModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                            if(view!=null){
                                view.showLoading("正在获取最新版本。。");
                            }
                        }
                        @Override
                        public void success(BaseModel<VersionModel> baseModel) {
                            if(null!= baseModel.getData()){
                                VersionModel versionModel =   baseModel.getData() ;
                                // Only a strictly higher server versionCode counts as an update. A
                                // server code of 12 against an installed 11 calls needUpdate,
                                // while 11 against 11, or a lower server code, shows the
                                // up-to-date toast.
                                if(versionModel.getVersionCode() >PackageUtil.getInstance().getVersionCode()){
                                    if(view!=null){
                                        view.needUpdate(  versionModel);
                                    }
                                }else{
                                    if(view!=null){
                                        view.showToast("当前已是最新版本！");
                                    }
                                }

                            }else{
                                // Missing data is treated the same as already having the newest
                                // version, not as an error.
                                if(view!=null){
                                    view.showToast("当前已是最新版本！");
                                }
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            super.onError(e);
                            if(view!=null){
                                view.showToast(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                            if(view!=null){
                                view.hideLoading();
                            }
                        }
                    });
        }
        /**
         * Passes share settings to showShare only when data is present; errors and timeouts are
         * left to BaseObserver's default handling, so the view hears nothing about them.
         */
        public void shareConfig(  ){
            getInstance().shareConfig()
                    .subscribeOn(Schedulers.io())
                    .timeout(1,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<ShareModel>>() {

                        @Override
                        public void success(BaseModel<ShareModel> baseModel) {
                            if(null!= baseModel.getData() ){
                                if(view!=null){
                                    view.showShare( baseModel.getData());
                                }
                            }

                        }


                    });
        }
        /**
         * Ignores the response body and makes no view calls, so the caller gets no signal of
         * success or failure.
         */
        public void loginOut(  ){
            getInstance().logout()
                    .subscribeOn(Schedulers.io())
                    .timeout(1,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<Object>>() {

                        @Override
                        public void success(BaseModel<Object> baseModel) {
                        }
                        @Override
                        public void onError(final Throwable e) {
                            // Only the base handling runs; a slow or failed logout is not reported
                            // to the view.
                            super.onError(e);

                        }

                    });
        }

    }
}
