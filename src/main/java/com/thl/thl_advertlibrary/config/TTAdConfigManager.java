/*
 * Single entry point that logs the app id at debug level and returns the ad manager from TTAdSdk.
 */
package com.thl.thl_advertlibrary.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 入口
 */
public class TTAdConfigManager {

    public static TTAdManager init(Context context, String appId) {
        Log.d("TTAdConfigManager", "init, appId: " + appId);
        return TTAdSdk.getAdManager();
    }
}
