/*
 * Binds an account to a user. LoginPresentImpl sends the login type, account, avatar, nickname and
 * mobile through bindUser on the IO scheduler. On the main thread, a response that carries a user
 * is stored as the logged-in user before LoginView hears of it. A response with no user, or a
 * failed request, ends in a toast instead. Every view call is null-checked.
 */
package com.ralrilia.thllibrary.mvp.presenter;

import android.os.Bundle;

import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.vp.BaseContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public interface LoginContract {
    interface LoginView extends BaseContract.BaseView {
        void loginSuccess();
    }

    class LoginPresentImpl extends BaseContract.BasePresenter<LoginView> {
        @Override
        public void initializeData(Bundle savedInstanceState) {
            super.initializeData(savedInstanceState);
        }

        /**
         * Binds the account of the given login type ("wx", "qq" or "mobile") with the given
         * profile and mobile number.
         */
        public void userRegister(String loginType, String account, String avatar, String nickname, String mobile, String platform) {
            getInstance()
                    .bindUser(loginType, account, avatar, nickname, mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BaseModel<UserModel>>() {
                        @Override
                        public void success(BaseModel<UserModel> baseModel) {
                            // A successful response without data counts as a failed login: nothing
                            // is stored and the user sees a toast.
                            if (baseModel.getData() != null) {
                                // Clears the visitor flag, then saves the user. Both writes happen
                                // before loginSuccess, so the view is notified only after the
                                // login state is stored.
                                PreferenceConfig.put(BaseApplication.appContext, "is_visitor", false);
                                BaseApplication.appContext.saveLogin(baseModel.getData());
                                if (view != null) view.loginSuccess();
                            } else {
                                if (view != null) view.showToast("登录异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // super.onError runs first so BaseObserver's handling still happens.
                            // Rx then skips onComplete for this request.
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
