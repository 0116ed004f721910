/*
 * Initialises shared services at startup and tracks login state in memory and in preferences.
 * onCreate sets the static instance before passing it to the toast, file, preference and LitePal
 * setup; isLogin, saveLogin and setUserLogout all read or write mUser, mIsLogin and the same two
 * preference keys.
 */
package com.ralrilia.thllibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.utils.ToastUtil;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public abstract class BaseApplication extends LitePalApplication {

    /**
     * Set in onCreate and null until then, so static callers must run after the application is
     * created.
     */
    public static BaseApplication appContext;

    public UserModel mUser;
    public boolean mIsLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        ToastUtil.init(this);
        AppFileConfig.init(appContext);
        PreferenceConfig.init(appContext);
        LitePal.initialize(appContext);
    }

    public abstract void openMainActivity(Activity mainActivity);

    public boolean isLogin() {
        if (mIsLogin && mUser != null) {
            return true;
        } else {
            UserModel user = new UserModel();
            user.getObject();
            // The decision rests only on both stored preference strings being non-empty; the user
            // object loaded above is adopted as is, and its id and token are written back over the
            // stored values.
            if (!TextUtils.isEmpty(PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class)) && !TextUtils.isEmpty(PreferenceConfig.getKeyValue(Constant.USE_OF_LOGIN, String.class))) {
                mUser  = user;
                mIsLogin = true;
                PreferenceConfig.setKeyValue(Constant.USE_OF_LOGIN, user.getUser_id());
                PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, mUser.getToken());
            } else {
                mIsLogin = false;
                user.clearObject();
                mUser = null;
                PreferenceConfig.setKeyValue(Constant.USE_OF_LOGIN, "");
                PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, "");
            }
            return mIsLogin;
        }
    }

    public void saveLogin(UserModel user) {
        this.mUser = user;
        mIsLogin = true;
        // Expects a non-null user; writing the token and id keys here is what later lets isLogin
        // accept the stored login.
        PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, user.getToken());
        PreferenceConfig.setKeyValue(Constant.USE_OF_LOGIN, this.mUser.getUser_id());
        this.mUser.saveObject();
    }

    public void setUserLogout() {
        mIsLogin = false;
        if (mUser != null) {
            mUser.clearObject();
            mUser = null;
        }
        PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, "");
        PreferenceConfig.setKeyValue(Constant.USE_OF_LOGIN, "");
        Intent intent = new Intent(appContext, LoginActivity.class);
        // Needed because the intent is started from the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNeedOpenMainActivity", false);
        startActivity(intent);
    }
}
