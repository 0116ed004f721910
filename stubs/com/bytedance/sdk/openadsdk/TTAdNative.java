// Stand-in for the Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk): no ad network is
// reached, so every load reports onError (no ad), posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    private static final int NO_AD = 20001;

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad"));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
