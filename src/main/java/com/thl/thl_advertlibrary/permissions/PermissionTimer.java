/*
 * Checks three permissions before an advert loads and logs a warning, tagged with the advert's
 * code id, for each one not granted. It never requests them and returns nothing.
 */
package com.thl.thl_advertlibrary.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

/**
 * 加载广告前检查广告 SDK 需要的权限，只记录未授予的权限，不发起申请
 */
public class PermissionTimer {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkPermission(AppCompatActivity activity, AdvertModel model) {
        for (String permission : PERMISSIONS) {
            // The advert is read only for the log text, yet model must not be null.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.w("PermissionTimer", permission + " not granted, advert: " + model.getAdvert_param_1());
            }
        }
    }
}
