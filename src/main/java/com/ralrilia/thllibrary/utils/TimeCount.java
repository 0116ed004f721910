/*
 * Adapts CountDownTimer to TimeOutCallback, forwarding each tick and the final finish; with a null
 * callback the timer runs silently.
 */
package com.ralrilia.thllibrary.utils;

import android.os.CountDownTimer;

/**
 * Countdown (e.g. the SMS code button) reporting to a TimeOutCallback.
 */
public class TimeCount extends CountDownTimer {
    private final TimeOutCallback callback;

    /**
     * millisInFuture is the total and countDownInterval the tick period, so 60000 and 1000 give
     * roughly one tick per second for a minute.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TimeOutCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) callback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (callback != null) callback.onFinish();
    }

    public interface TimeOutCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
