/*
 * Template for splash screens: onCreate calls initView, then either shows a non-cancelable
 * agreement dialog or goes straight to confirm. When a subclass calls startTick, bt_confirm shows
 * the remaining seconds and a one-second Runnable is posted on a main-looper Handler. Both the
 * countdown reaching zero and a tap on the button end in finishTick, whose skipped flag lets skip
 * run once. updateAdvert can be called from any thread and places the first "splash" advert into
 * rl_content.
 */
package com.thl.thl_advertlibrary.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.AdvertUtils;
import com.thl.thl_advertlibrary.utils.Fhad_DeviceUtil;

/**
 * 启动页：首次启动先弹用户协议，之后倒计时跳过并显示开屏广告
 */
public abstract class Fhad_BaseSplashActivity extends AppCompatActivity {

    protected RelativeLayout rl_content;
    protected Button bt_confirm;

    /**
     * A main-looper Handler lets tick update bt_confirm safely.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Trace for startTick(3): the button shows 3, then 2 after one second, then 1; at three
     * seconds the value reaches 0 and finishTick runs.
     */
    private int remainSeconds;
    /**
     * Never reset, so a later countdown or tap cannot call skip a second time.
     */
    private boolean skipped;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds <= 0) {
                finishTick();
            } else {
                bt_confirm.setText("跳过 " + remainSeconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * setContentView，并给 rl_content、bt_confirm 赋值
     */
    public abstract void initView();

    /**
     * 是否需要弹出用户协议
     */
    public abstract boolean showAgreement();

    /**
     * 倒计时结束或点击跳过，只调用一次
     */
    public abstract void skip();

    /**
     * 给协议文字设置链接
     */
    public abstract void initSpannableString(TextView textView, String content);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, since the dialog path and startTick both use the views it
        // assigns.
        initView();
        if (showAgreement()) {
            showAgreementDialog();
        } else {
            // 已同意过：直接走同意后的流程（初始化、倒计时、广告）
            confirm();
        }
    }

    /**
     * 同意协议（协议弹窗已关闭）
     */
    public void confirm() {
    }

    /**
     * 不同意协议（协议弹窗已关闭）
     */
    public void negative() {
    }

    /**
     * 倒计时 seconds 秒后 skip()，点击 bt_confirm 立即跳过
     */
    public void startTick(int seconds) {
        // Requires bt_confirm to have been assigned by initView.
        remainSeconds = seconds;
        bt_confirm.setText("跳过 " + remainSeconds);
        bt_confirm.setOnClickListener(v -> finishTick());
        // Removing a pending tick first stops a repeated startTick from running two chains that
        // count down twice as fast.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    /**
     * 显示开屏广告（"splash" 广告位），可在任意线程调用
     */
    public void updateAdvert() {
        // runOnUiThread runs at once on the UI thread and posts otherwise.
        runOnUiThread(() -> {
            AdvertModel model = AdvertUtils.searchFirstAdvertByLocation("splash");
            // The finishing check stops an advert from being added to a screen that is already
            // closing.
            if (model != null && !isFinishing()) {
                AdvertUtils.showAdvert(this, model, rl_content);
            }
        });
    }

    private void finishTick() {
        // Removing the pending tick stops the countdown when the button is tapped mid-way.
        handler.removeCallbacks(tick);
        if (!skipped) {
            skipped = true;
            skip();
        }
    }

    private void showAgreementDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fhad_dialog_agreement);
        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons do.
        dialog.setCancelable(false);
        initSpannableString(dialog.findViewById(R.id.fhad_tv_agreement_content), getString(R.string.fhad_agreement_content));
        dialog.findViewById(R.id.fhad_bt_agree).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so confirm and negative run with it
            // already gone.
            dialog.dismiss();
            confirm();
        });
        dialog.findViewById(R.id.fhad_bt_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            negative();
        });
        dialog.show();
        // The width, 85% of the Fhad_DeviceUtil.Width value, is set after show() so the layout
        // applied while showing does not replace it.
        dialog.getWindow().setLayout((int) (Fhad_DeviceUtil.Width(this) * 0.85f), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDestroy() {
        // Clearing the pending tick keeps skip from firing after the activity is destroyed.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
