package com.ralrilia.thllibrary.utils;

/**
 * Double-press check (e.g. back twice to exit).
 */
public class NumberUtil {
    private static final long INTERVAL = 2000;
    private static long lastClickTime;

    private NumberUtil() {
    }

    /** true when the previous call was less than 2 s ago; every call restarts the window. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // lastClickTime 0 means no earlier call, so the first call is never fast. The state is
        // shared by every caller.
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
