/*
 * Application class that, on process start, records the application context in a static field,
 * turns off the shared library's debug flag and fills in the shared Tencent and WeChat ids. It
 * then starts MobSDK and hands this build's id, version and flavor to the advert and package
 * helpers before starting adverts. It also supplies the hook that moves from an activity to
 * MainActivity.
 */
package com.ralrilia.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.mob.MobSDK;
import com.ralrilia.signature.ui.MainActivity;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.utils.PackageUtil;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.config.AppBuildConfig;

public class AppDelegate extends BaseApplication {
    /**
     * Set in onCreate, so getContext returns null until onCreate has run.
     */
    private static Context instance;

    public static Context getContext() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = getApplicationContext();
        MultiDex.install(this);
        Constant.setDebug(false);
        Constant.TENCENT_ADVERT_ID = "YOUR_TENCENT_ADVERT_ID";
        Constant.TencentAppId = "YOUR_TENCENT_APP_ID";
        Constant.WechatAppId = "YOUR_WECHAT_APP_ID";
        MobSDK.init(this);

        AppBuildConfig.init(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.FLAVOR);
        PackageUtil.init(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.FLAVOR);
        AdvertConfig.GENERAL_HOST_BUSS = Constant.GENERALHOST_BUSS;
        AdvertConfig.appName=getResources().getString(R.string.app_name);
        AdvertConfig.initAdvert(this,"BookStore");
       }

    @Override
    public void openMainActivity(Activity activity) {
        // Finishing the caller after starting MainActivity takes it off the back stack, so Back
        // does not return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
