package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's UMConfigure (analytics set-up). The served Umeng SDK fails bytecode
 * verification under Robolectric, so this plain stand-in takes its calls: it keeps the settings
 * and sends nothing. A device here has no OAID provider, so getOaid answers an empty OAID.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean initialized;
    static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid("");
        }
    }
}
