/*
 * Runs an Alipay payment for an order string and reports the outcome to a listener. startAlipay
 * stores the context and listener in fields, then runs the blocking PayTask.payV2 call on a new
 * thread. The result map comes back in a Message to mHandler, which reads the status, shows a
 * toast or dialog and calls paySuccess or payFailure. A later call on the same instance replaces
 * the stored context and listener.
 */
package com.ralrilia.signature.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralrilia.thllibrary.helper.DialogMaker;

import java.util.Map;

public class AlipayHelper {
    /**
     * Message code that marks a payment result; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Returns without doing anything if the activity, order string or listener is null, so no
     * callback fires in that case.
     */
    public void startAlipay(Activity ctx, String orderInfo, OnPayClickListener listener) {
        if (listener == null || ctx == null || orderInfo == null)
            return;
        mCtx = ctx;
        onPayClickListener = listener;
        // payV2 blocks until the payment UI finishes, so it runs off the calling thread and passes
        // its result map to mHandler instead of calling the listener directly.
        Runnable payRunnable = () -> {
            Log.e("------run----", "orderInfo: " + orderInfo);
            // 构造PayTask 对象
            PayTask alipay = new PayTask(ctx);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Context mCtx;
    private OnPayClickListener onPayClickListener;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * toasts, the dialog and the listener callbacks run there; PayDialogManager creates it on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" counts as success, "6001" takes the cancel branch with a
                    // dialog plus a toast, and every other status, including null, is a failure;
                    // both non-success branches call payFailure.
                    String resultStatus = payResult.getResultStatus();
                    Log.e("------handleMessage----", "resultStatus: " + resultStatus);
                    Log.e("------handleMessage----", "payResult: " + payResult);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mCtx, "支付成功", Toast.LENGTH_SHORT).show();
                        if (onPayClickListener != null)
                            onPayClickListener.paySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        DialogMaker.getDialog(mCtx)
                                .setTitle("支付失败")
                                .setMessage("您的订单未支付成功，请核对后再次提交")
                                .setNegativeButton("确定", null)
                                .create()
                                .show();
                        Toast.makeText(mCtx, "支付取消", Toast.LENGTH_SHORT).show();
                        if (onPayClickListener != null)
                            onPayClickListener.payFailure();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(mCtx, "支付失败", Toast.LENGTH_SHORT).show();
                        if (onPayClickListener != null)
                            onPayClickListener.payFailure();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public interface OnPayClickListener {
        void paySuccess();

        void payFailure();
    }
}
