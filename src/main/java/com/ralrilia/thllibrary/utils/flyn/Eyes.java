/*
 * setStatusBarColor clears the translucent-status flag and turns on system-bar background drawing,
 * both needed before Window.setStatusBarColor has any effect. setStatusBarLightColor adds dark
 * status-bar icons on top of that.
 */
package com.ralrilia.thllibrary.utils.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * 状态栏颜色
 */
public class Eyes {

    private Eyes() {
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // While the translucent-status flag is set, the color passed to setStatusBarColor is not
        // shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Status bar in color with dark icons (light status bar, API 23+). */
    public static void setStatusBarLightColor(Activity activity, @ColorInt int color) {
        setStatusBarColor(activity, color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the other system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
