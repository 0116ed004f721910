/*
 * Defines the contract between a user-profile view and the presenter that loads and edits the
 * profile through RxJava requests. Each request subscribes on the io scheduler and is observed on
 * the Android main thread, so every view callback runs on the UI thread. Both request methods
 * follow the same flow. onSubscribe shows a loading message, success passes the returned
 * UserInfoModel to showUserInfo, onError shows the throwable's message as a toast, and onComplete
 * hides loading. The presenter reaches its view only through the inherited view field, which it
 * checks for null before every call.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.bean.UserInfoModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper_Img;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public interface UsersContract {
    /**
     * Adds only the callback that receives a fetched or edited profile; loading, toast and hide
     * calls come from the base view.
     */
    interface UsersView extends BaseContract.BaseView {
        void showUserInfo(UserInfoModel userInfoModel);
    }

    class UsersPresentImpl  extends BaseContract.BasePresenter<UsersView> {
        @Override
        public  void initializeData(Bundle bundle) {
            super.initializeData(bundle);

        }
        /**
         * Fetches the current profile; unlike editBaseInfo, a response without data shows a
         * failure toast instead of staying silent.
         */
        public void getUserInfo(  ){
            getInstance().baseInfo( )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<UserInfoModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                            if(view!=null){
                                view.showLoading("获取用户资料中。。");
                            }
                        }
                        @Override
                        public void success(BaseModel<UserInfoModel> baseModel) {
                            if(null!= baseModel.getData()){
                                if(view!=null){
                                    view.showUserInfo(baseModel.getData());
                                }
                            }else{
                                if(view!=null){
                                    view.showToast("个人信息获取失败！");
                                }
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            // Runs the base observer's error handling first and then adds the
                            // message toast.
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
         * Sends a profile edit in which the getMobile, getQq and getWx values are copied from the
         * given model and only nickname and avatar take new values. userInfoModel must not be
         * null, since its getters are called before the request is built.
         */
        public void editBaseInfo( UserInfoModel userInfoModel,String nickname,String avatar){
            RetrofitHelper_Img.getInstance().editBaseInfo(null,userInfoModel.getMobile(),userInfoModel.getQq(),userInfoModel.getWx(),nickname,avatar)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<UserInfoModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                            if(view!=null){
                                view.showLoading("正在提交用户资料");
                            }
                        }
                        @Override
                        public void success(BaseModel<UserInfoModel> baseModel) {
                            // A success with no data gives no feedback from this method.
                            if(null!= baseModel.getData() ){
                                if(view!=null){
                                    view.showUserInfo( baseModel.getData());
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

    }
}
