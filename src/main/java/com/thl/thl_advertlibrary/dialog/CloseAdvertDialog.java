/*
 * Shows an interstitial ad in a transparent, undimmed dialog that cannot be cancelled, on top of
 * the given activity, and closes that activity when the ad ends. The constructor looks up the
 * advert model for a location. onCreate sizes the window from that model. onStart loads an ad only
 * for type 9 models, choosing by param 2 between the openadsdk interaction express ad
 * (showNormalIntercAD, then bindAdListener) and NewInterstitialAdvertHelper. Every other model,
 * load error, render failure or ad close goes through fullDismiss, and most of those paths also
 * finish the activity. dismiss and hide are deferred by posting to rl_content.
 */
package com.thl.thl_advertlibrary.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.config.TTAdConfigManager;
import com.thl.thl_advertlibrary.helper.NewInterstitialAdvertHelper;
import com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.permissions.PermissionTimer;
import com.thl.thl_advertlibrary.utils.AdvertUtils;
import com.thl.thl_advertlibrary.utils.Fhad_DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloseAdvertDialog extends Dialog {

    /**
     * Host activity; the ad callbacks finish it when the ad closes or fails.
     */
    AppCompatActivity activity;
    private static final String TAG = "CloseAdvertDialog";
    /**
     * The first advert for the location. It is null when none matches, and every later step checks
     * that.
     */
    AdvertModel model;

    /**
     * Share of the screen width, in dp, that the dialog and the express ad view take.
     */
    float percentageWidth = 0.7f;

    protected FrameLayout fl_content;
    protected RelativeLayout rl_content, rl_content1;

    /**
     * Uses the fixed location "quitmulti"; the other constructor takes any location.
     */
    public CloseAdvertDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
        model = AdvertUtils.searchFirstAdvertByLocation("quitmulti");
    }

    public CloseAdvertDialog(AppCompatActivity activity, String location) {
        super(activity);
        this.activity = activity;
        model = AdvertUtils.searchFirstAdvertByLocation(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fhad_dialog_app_active_ad);
        rl_content = findViewById(R.id.rl_content);
        fl_content = findViewById(R.id.fl_content);
        rl_content1 = findViewById(R.id.rl_content1);

        // Back key and outside touches can't close the dialog, so only the click and ad callbacks
        // end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Width in dp: for example 1080 px at density 3.0 gives 360 dp, times 0.7 gives 252 dp.
        int advWidth= (int) (Fhad_DeviceUtil.Width(activity) / Fhad_DeviceUtil.Density(activity) * percentageWidth);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Back to pixels for the window: 252 dp × 3.0 = 756 px.
        wl.width= (int) (advWidth * Fhad_DeviceUtil.Density(activity));
        if (model != null) {
            // Height keeps the model's aspect ratio: a 600×900 model gives 756 × 900 / 600 = 1134
            // px. Without a model the window keeps its default height.
            wl.height = (int) ((float) wl.width * model.getHeight() / model.getWidth());
        }

        getWindow().setDimAmount(0f);//背景透明度
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(wl);

        if (model != null) {
            rl_content1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先点击跳转广告，再关闭页面
                    AdvertUtils.clickAdvert(activity, model);
                    // The host activity is finished too, not only the dialog.
                    dismiss();
                    activity.finish();
                }
            });
        } else {
            // With no model the top area is hidden and fl_content moves up to the top. The cast
            // needs the parent layout to give fl_content margin params.
            rl_content1.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_content.getLayoutParams();
            layoutParams.topMargin = 0;
            fl_content.setLayoutParams(layoutParams);
        }

        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Measures from object construction, because startTime is a field initializer, to
                // the moment the window is shown.
                Log.d("activeadvsert", "init to show , time cost2 :" + (System.currentTimeMillis()-startTime) );
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //9代表插屏广告
        if (!(model != null && model.getAdvert_type() == 9)) {
            // A null model or any non-interstitial type closes the dialog at once, without
            // finishing the activity.
            fullDismiss();
            return;
        }

        Log.d(TAG, "initAdvert , model: " + model.toString());
        if (model != null && model.getAdvert_type() == 9) {

            // param 2 picks the loading path. It must not be null here, because equalsIgnoreCase
            // is called on it.
            if (model.getAdvert_param_2().equalsIgnoreCase("11")) {
                //普通互动广告
                showNormalIntercAD();
            } else if (model.getAdvert_param_2().equalsIgnoreCase("61")||
                    model.getAdvert_param_2().equalsIgnoreCase("62")) {
                //模板广告
                new NewInterstitialAdvertHelper(new WeakReference<AppCompatActivity>(activity), model, new NewInterstitialAdvertHelper.OnAdvertCallback() {
                    // Both helper outcomes close the dialog and finish the activity, the same as
                    // the express ad path.
                    @Override
                    public void onError(int code,String msg) {
                        fullDismiss();
                        activity.finish();
                    }

                    @Override
                    public void onDismiss() {
                        fullDismiss();
                        activity.finish();
                    }
                }).loadNewInterstitialAd();
            } else {
                // An unknown param 2 value ends the flow just like a failed load.
                fullDismiss();
                activity.finish();
            }
        } else if (model != null) {

            AdvertUtils.showAdvert(activity, model, rl_content);
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先点击跳转广告，再隐藏弹窗
                    AdvertUtils.clickAdvert(activity, model);
                    hide();
                }
            });
        }
    }

    ///全屏广告时的关闭事件
    private void fullDismiss() {
        // Clipboard copy happens before each dismiss that goes through this method.
        Fhad_HttpMethodUtils.CopyStringToClipboard(activity);
        dismiss();
    }

    /*--------------------穿山甲普通广告-----------------------*/
    TTNativeExpressAd mTTAd;

    /**
     * 展示普通广告（插屏广告）
     */
    private void showNormalIntercAD() {
        // The ad client is set up from param 0 and created for this activity; param 1 later gives
        // the slot id.
        TTAdNative mTTAdNative = TTAdConfigManager.init(activity, model.getAdvert_param_0()).createAdNative(activity);
        PermissionTimer.checkPermission(activity, model);
        int advWidth= (int) (Fhad_DeviceUtil.Width(activity) / Fhad_DeviceUtil.Density(activity) * percentageWidth);
        float expressViewWidth=advWidth;
        // Height in dp with the model's ratio: 252 dp wide and a 600×900 model give 252 × 900 /
        // 600 = 378 dp.
        int height=(int)(expressViewWidth *model.getHeight()/model.getWidth());
        Log.d(TAG, "onStart , width= " + advWidth + " ; height = " + height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(model.getAdvert_param_1())//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, height)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 900)
                .build();

        // Loading is asynchronous. The dialog stays as it is until one of these callbacks runs.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "initAdvert , onError, code : " + code + " ; message :" + message);
                fullDismiss();
                activity.finish();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The ad list can be empty. Then nothing renders and the dialog and activity close,
                // as on an error; the clipboard copy below still runs.
                if (ads != null && ads.size() > 0) {//有可能为空
                    // Only the first ad is used, which matches setAdCount(1). It is kept in mTTAd
                    // so onRenderSuccess can show it.
                    mTTAd = ads.get(0);

                    if (mTTAd != null) {
                        // Listeners are bound before render() so the render success or failure
                        // callback is not missed.
                        bindAdListener(mTTAd);
                        //调用render开始渲染广告
                        mTTAd.render();
                    }
                } else {
                    fullDismiss();
                    activity.finish();
                }
                Fhad_HttpMethodUtils.CopyStringToClipboard(activity);
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // Render success shows the ad. Close, render failure and click each end the dialog.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "广告关闭 ");
                fullDismiss();
                activity.finish();
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "广告被点击 ");
                // A click records it through clickAdvert and closes the dialog, but unlike close
                // and failure it leaves the activity running.
                AdvertUtils.clickAdvert(activity, model);
                fullDismiss();//关闭广告dialog
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "广告展示 ");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "渲染失败：onRenderFail:" + msg + "， code:" + code);
                fullDismiss();
                activity.finish();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "渲染成功：rExpressView:" + width + "， height:" + height);

                // Skips showing the ad if the host is already finishing, for example after an
                // earlier close path.
                if (activity.isFinishing()){
                    return;
                }

                mTTAd.showInteractionExpressAd(activity);

            }
        });

        // Picking a dislike reason only finishes the host activity.
        ad.setDislikeDialog(new AdvertDislikeDialog(activity).setOnDislikeItemClick(new AdvertDislikeDialog.OnDislikeItemClick() {
            @Override
            public void onItemClick() {
                //用户选择不喜欢原因后，关闭页面
                activity.finish();
            }
        }));

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag makes the active-download log appear once per dialog instead of on
                // every progress callback.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d(TAG, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击安装");
            }
        });
    }

    /**
     * Set on the first onDownloadActive and never reset.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Set when the dialog object is built, so both time logs count from construction.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime;

    @Override
    public void show() {
        super.show();
        // Time logged after super.show() returns; onShow logs a second figure once the window is
        // actually shown.
        endTime = System.currentTimeMillis();
        Log.d("activeadvsert", "init to show , time cost1 :" + (endTime-startTime) );
    }

    @Override
    public void dismiss() {
        Log.e(TAG, "initAdvert , dismiss() ");
        // rl_content is null until onCreate runs, and then the dialog is dismissed at once.
        if (rl_content != null) {
            // Ad views are removed first, and the real dismiss is posted so it runs on a later
            // pass of the UI loop.
            rl_content.removeAllViews();
            rl_content.post(new Runnable() {
                @Override
                public void run() {
                    CloseAdvertDialog.super.dismiss();
                }
            });
        }else {
            super.dismiss();
        }
    }

    @Override
    public void hide() {
        // Relies on onCreate having set rl_content, and defers the hide the same way as dismiss.
        rl_content.post(new Runnable() {
            @Override
            public void run() {
                CloseAdvertDialog.super.hide();
            }
        });
    }
}
