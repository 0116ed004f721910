/*
 * Loads one template interstitial advert through the ad SDK and shows it over an activity once it
 * has rendered. The SDK is set up with the advert's param_0, and one ad is requested with param_1
 * as its code id and a size taken from the screen. The ad is then rendered, and it is shown only
 * in onRenderSuccess. Load errors, an empty result and render failures go to onError, and closing
 * the shown ad goes to onDismiss.
 */
package com.thl.thl_advertlibrary.helper;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.thl.thl_advertlibrary.config.TTAdConfigManager;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.Fhad_DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 穿山甲新模板插屏广告：加载、渲染后展示，报告失败或关闭
 */
public class NewInterstitialAdvertHelper {
    private static final String TAG = "NewInterstitialAdvert";

    /**
     * Held weakly so a pending load does not keep the activity alive; the start and the render
     * callback each read it again.
     */
    private WeakReference<AppCompatActivity> activity;
    private AdvertModel model;
    private OnAdvertCallback callback;

    public NewInterstitialAdvertHelper(WeakReference<AppCompatActivity> activity, AdvertModel model, OnAdvertCallback callback) {
        this.activity = activity;
        this.model = model;
        this.callback = callback;
    }

    public void loadNewInterstitialAd() {
        AppCompatActivity context = activity.get();
        if (context == null) {
            return;
        }
        TTAdNative adNative = TTAdConfigManager.init(context, model.getAdvert_param_0()).createAdNative(context);
        // 宽取屏幕宽度的 70%（dp），高按广告宽高比
        float width = Fhad_DeviceUtil.Width(context) / Fhad_DeviceUtil.Density(context) * 0.7f;
        // Example: 1080 px at density 3 is 360 dp, so width is 252; a 600x300 advert then gives
        // height 126. A zero width gives a square.
        float height = model.getWidth() > 0 ? width * model.getHeight() / model.getWidth() : width;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(model.getAdvert_param_1())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError, code: " + code + " ; message: " + message);
                callback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A load that succeeds but delivers no ads is reported as error -1, so the caller
                // still gets a result.
                if (ads == null || ads.isEmpty()) {
                    callback.onError(-1, "no ad");
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        callback.onDismiss();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        AppCompatActivity current = activity.get();
                        if (current != null && !current.isFinishing()) {
                            // When the activity is gone or finishing here, the ad is not shown and
                            // the callback hears neither onError nor onDismiss.
                            ad.showInteractionExpressAd(current);
                        }
                    }
                });
                // Display happens only from onRenderSuccess above, which this render call leads
                // to.
                ad.render();
            }
        });
    }

    public interface OnAdvertCallback {
        void onError(int code, String msg);

        void onDismiss();
    }
}
