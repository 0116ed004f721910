/*
 * A single eagerly created instance holds the build values copied in by the static init; until
 * init runs its getters return null or 0. The device-id, install-check and market helpers do not
 * touch those fields. getDeviceId persists an id through PreferenceConfig so later calls return
 * the same value.
 */
package com.ralrilia.thllibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.config.PreferenceConfig;

import java.util.UUID;

/**
 * Build and channel info given once at start-up (BuildConfig values), device id, installed-app
 * check and market launch.
 */
public class PackageUtil {
    /**
     * Created at class load, so getInstance never returns null, even before init.
     */
    private static PackageUtil sInstance = new PackageUtil();

    private String packageName;
    private String versionName;
    private int versionCode;
    private String channel;

    private PackageUtil() {
    }

    /**
     * Each call overwrites all four fields.
     */
    public static void init(String applicationId, String versionName, int versionCode, String flavor) {
        sInstance.packageName = applicationId;
        sInstance.versionName = versionName;
        sInstance.versionCode = versionCode;
        sInstance.channel = flavor;
    }

    public static PackageUtil getInstance() {
        return sInstance;
    }

    public String getPackageName() {
        return packageName;
    }

    /** 渠道，即 flavor */
    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The hardware id kept in prefs (INFOID_OF_HARDWARE): ANDROID_ID, or without one a UUID. */
    public String getDeviceId(Context context) {
        // An empty stored value means no id has been saved yet.
        String id = (String) PreferenceConfig.get(context, Constant.INFOID_OF_HARDWARE, "");
        if (TextUtils.isEmpty(id)) {
            // Android's per-device ANDROID_ID is tried first.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // When the system gives no ANDROID_ID a random UUID is used; storing it keeps it
                // stable until the preferences are cleared.
                id = UUID.randomUUID().toString();
            }
            PreferenceConfig.put(context, Constant.INFOID_OF_HARDWARE, id);
        }
        return id;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // NameNotFoundException means the package is absent or not visible to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens appPackage's page in the market app marketPackage. */
    public static void openMarket(Context context, String marketPackage, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK allows a non-Activity context to start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
