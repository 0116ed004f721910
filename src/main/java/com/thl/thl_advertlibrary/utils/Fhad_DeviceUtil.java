/*
 * Reads the screen width in pixels and the display density from the context's resources.
 */
package com.thl.thl_advertlibrary.utils;

import android.content.Context;

/**
 * 屏幕参数
 */
public class Fhad_DeviceUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int Width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels per dp, for example 3.0 on a 480 dpi screen.
     */
    public static float Density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
