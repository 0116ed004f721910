/*
 * Keeps the application context and a main-looper Handler in statics. Every public show method
 * funnels into show, which does nothing until init has stored the context.
 */
package com.ralrilia.thllibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toasts from any thread: each call is posted to the main looper. init must run first.
 */
public class ToastUtil {
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(@StringRes int resId) {
        // Checked here too because getString needs the context before show is reached.
        if (sContext == null) return;
        show(sContext.getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        if (sContext == null) return;
        // Posting means the toast appears on a later loop pass even when called on the main
        // thread.
        sHandler.post(() -> Toast.makeText(sContext, msg, duration).show());
    }
}
