/*
 * Checks storage, media and camera permissions before a feature runs and calls
 * TFInterface.tfChoose(true) only once they are granted. On Android 11 and up, the public entry
 * points first require all-files access; without it they show a dialog that links to that system
 * setting and stop there. Otherwise they request runtime permissions through RxPermissions, using
 * media permissions on API 33 and up and the external storage pair below that. A denial opens a
 * dialog that points to the app's settings page. No path calls the callback with false.
 */
package com.ralrilia.signature.servertool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class NewPermissions {
    private final Activity activity;

    public NewPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call ends either in the callback or in one of the two dialogs; after the user changes a
     * setting, the caller has to call again.
     */
    public void isAllSdPermissions(TFInterface tfInterface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否是安卓11及以上  ，是安卓11 就去请求所有权限
            if (!Environment.isExternalStorageManager()) {
                //如果没有权限
                toastDialog();

            } else {
                getSdPermissions(tfInterface);
            }
        } else {
            //不是安卓11，去请求以前的存取权限
            getSdPermissions(tfInterface);
        }
    }


    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user has to choose a
     * button; Settings opens only on API 30 and up because that settings action exists only there.
     */
    public void toastDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("我们需要管理设备上的所有文件权限才能为您服务哦");
        dialog.setPositiveButton("设置", (dialogInterface, i) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            dialogInterface.dismiss();
        });
        dialog.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        Dialog mDialog = dialog.create(); // 创建对话框对象

        mDialog.setCancelable(false);  // 点击返回键不能取消对话框
        mDialog.setCanceledOnTouchOutside(false); //点击其他地方不能取消对话框
        mDialog.show();
    }

    /*
     *   文件下载选择-图片存储等
     */
    @SuppressLint("CheckResult")
    private void getSdPermissions(TFInterface tfInterface) {
        // 33 is the API level where the READ_MEDIA permissions apply; RxPermissions emits true
        // only if every listed permission is granted, so denying any one of them leads to guide().
        if (Build.VERSION.SDK_INT >= 33) {
            // 安卓13才这样判断
            new RxPermissions(activity).request(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            ).subscribe(granted -> {
                if (granted) {//所选权限都允许使用
                    tfInterface.tfChoose(true);
                } else {
                    guide();
                }
            });
        } else {
            // 如果不是安卓13就这样
            new RxPermissions(activity).request(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            )
                    .subscribe(granted -> {
                        if (granted) {//所选权限都允许使用
                            tfInterface.tfChoose(true);
                        } else {
                            guide();
                        }
                    });
        }
    }

    /**
     * Same checks as isAllSdPermissions, but the runtime request adds CAMERA.
     */
    public void isAllSdCAMERA(TFInterface tfInterface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否是安卓11及以上  ，是安卓11 就去请求所有权限
            if (!Environment.isExternalStorageManager()) {
                //如果没有权限
                toastDialog();

            } else {
                getSdCAMERA(tfInterface);
            }
        } else {
            //不是安卓11，去请求以前的存取权限
            getSdCAMERA(tfInterface);
        }
    }

    /*
     *   相机-图片存放等
     */
    @SuppressLint("CheckResult")
    private void getSdCAMERA(TFInterface tfInterface) {
        // CAMERA is requested together with the media or storage permissions, so one combined
        // result decides between the callback and guide().
        if (Build.VERSION.SDK_INT >= 33) {
            // 安卓13才这样判断
            new RxPermissions(activity).request(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA
            ).subscribe(granted -> {
                if (granted) {//所选权限都允许使用
                    tfInterface.tfChoose(true);
                } else {
                    guide();
                }
            });
        } else {
            // 如果不是安卓13就这样
            new RxPermissions(activity).request(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    Manifest.permission.CAMERA
            )
                    .subscribe(granted -> {
                        if (granted) {
                            tfInterface.tfChoose(true);
                        } else {
                            guide();
                        }
                    });
        }
    }

    /**
     * Opens the app's system details page so the user can grant permissions by hand; the message
     * tells them to reopen the screen afterwards, because nothing here requests again.
     */
    private void guide() {
        Dialog mDialog = new AlertDialog.Builder(activity).setMessage("需要开启权限才能使用此功能,设置权限之后需要重启当前界面即可使用哦！").setPositiveButton("设置", (dialogInterface, i) -> {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
            dialogInterface.dismiss();
        }).setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).create(); // 创建普通对话框对象

        mDialog.setCancelable(false);  // 点击返回键不能取消对话框
        mDialog.setCanceledOnTouchOutside(false); //点击其他地方不能取消对话框
        mDialog.show();
    }


}
