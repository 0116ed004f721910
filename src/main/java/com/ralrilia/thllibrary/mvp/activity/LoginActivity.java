/*
 * Signs a user in by phone number and SMS verification code, or through WeChat or QQ
 * authorization, and passes the resulting identity to the presenter's userRegister. Click
 * listeners start asynchronous SMSSDK or ShareSDK calls. Their callbacks pack the outcome into a
 * Message, with the result code in arg2 and the SMS event or login channel in arg1, and MyHandler
 * decodes it on the thread the activity was built on. The phone field is written when a button is
 * clicked and read later by the handler, so the handler uses the last number entered. On success
 * loginSuccess posts an event, optionally opens the main screen and finishes; onDestroy stops the
 * countdown and unregisters the SMS callback. Two static helpers decode bitmap resources scaled
 * down by a power-of-two sample size.
 */
package com.ralrilia.thllibrary.mvp.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.bean.EventBusMessage;
import com.ralrilia.thllibrary.mvp.base.BaseAppActivity;
import com.ralrilia.thllibrary.mvp.presenter.LoginContract;
import com.ralrilia.thllibrary.utils.MatcherUtil;
import com.ralrilia.thllibrary.utils.SnackUtil;
import com.ralrilia.thllibrary.utils.TimeCount;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.ralrilia.thllibrary.utils.flyn.Eyes;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseAppActivity<LoginContract.LoginView, LoginContract.LoginPresentImpl> implements LoginContract.LoginView {
    EditText et_input_account;
    EditText et_input_code;
    Button bt_get_verity;
    LinearLayout ll_backgroud;
    /**
     * Built during field initialization, so it is bound to the looper of the thread creating the
     * activity; both the SMS callback and the third-party listeners post to it.
     */
    MyHandler handler = new MyHandler(this);
    private CheckBox mAgreeCheckBox;
    private EventHandler eventHandler;
    private TimeCount mTimeCount;
    private boolean mIsNeedOpenMainActivity; // 是否需要打开HomePage
    /**
     * Set by the get-code and confirm listeners and read by MyHandler when an SMS code submission
     * completes.
     */
    private String phone;

    /**
     * Dispatches on msg.arg2 as a result code, and the first matching branch wins; arg1 means the
     * login channel for third-party results and the SMS event for SMSSDK results.
     */
    private static class MyHandler extends Handler {
        // 使用弱引用持有Activity，降低Handler导致Activity内存泄漏的风险
        private WeakReference<LoginActivity> reference;

        public MyHandler(LoginActivity activity) {
            this.reference = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoginActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Third-party success: obj is the platform's exported data as a JSON string, and arg1
            // is 1 for WeChat or 2 for QQ, as passed to thirdLogin.
            if (msg.arg2 == Constant.SUCCESSREQUESTCODE) {
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    // Strips single and double quotes from the nickname, e.g. O'Neil becomes
                    // ONeil.
                    String userName = obj.getString("nickname").replaceAll("'", "").replaceAll("\"", "");
                    String profilePhoto = obj.getString("icon");
                    int third_channel = msg.arg1;
                    if (third_channel == 1) {
                        activity.getPresenter().userRegister("wx", obj.getString("userID"), profilePhoto, userName, "", "1");
                        // Returning here skips the hideLoading call at the end of the method.
                        return;
                    } else if (third_channel == 2) {
                        activity.getPresenter().userRegister("qq", obj.getString("userID"), profilePhoto, userName, "", "1");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastShort("获取授权失败");
                }
            } else if (msg.arg2 == Constant.FAILURERREQUESTCODE) {
                ToastUtil.showToastShort(msg.obj.toString());
            } else if (msg.arg2 == SMSSDK.RESULT_COMPLETE) { //提交短信验证码返回及结果
                if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Uses the number stored in phone when confirm was clicked, not the field's
                    // current text.
                    activity.getPresenter().userRegister("mobile", null, null, null, activity.phone, "1");
                    return;
                }
                if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // Disables the get-code button for a 60-second countdown.
                    activity.startTick(60);
                    ToastUtil.showToastShort(msg.obj.toString());
                    ToastUtil.showToastShort("验证码已发送");

                } else {
                    ToastUtil.showToastShort(msg.obj.toString());
                }
            } else if (msg.arg2 == SMSSDK.RESULT_ERROR) {
                // Errors whose data is not a Throwable show no toast and only reach hideLoading.
                if (msg.obj instanceof Throwable) {
                    try {
                        if (msg.obj != null) {
                            Throwable throwable = (Throwable) msg.obj;
                            // The exception message is parsed as JSON. Unparseable text, or a
                            // missing detail or description key, throws into the catch and shows
                            // the generic toast.
                            String message = TextUtils.isEmpty(throwable.getMessage()) ? throwable.getLocalizedMessage() : throwable.getMessage();
                            JSONObject obj = new JSONObject(message);
                            ToastUtil.showToastShort(TextUtils.isEmpty(obj.getString("detail")) ? obj.getString("description") : obj.getString("detail"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastShort("用户注册失败，请重试");
                    }
                }
            } else {
                // Any other result code is treated as a failed registration.
                ToastUtil.showToastShort("用户注册失败，请重试");
            }
            // Reached by every branch that does not return early.
            activity.hideLoading();
        }
    }

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.smssdk_white));
        Eyes.setStatusBarLightColor(this, getResources().getColor(R.color.smssdk_white));

        // Defaults to false, so the main screen is opened only when the caller asked for it.
        mIsNeedOpenMainActivity = getIntent().getBooleanExtra("isNeedOpenMainActivity", false);

        et_input_account = findViewById(R.id.et_input_account);
        et_input_code = findViewById(R.id.et_input_code);
        bt_get_verity = findViewById(R.id.bt_get_verity);
        ll_backgroud = findViewById(R.id.ll_backgroud);
        mAgreeCheckBox = findViewById(R.id.checkbox_agree);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Validates the number before requesting a code and stores it in phone for later use.
        bt_get_verity.setOnClickListener((View v) -> {
            phone = et_input_account.getText().toString().trim();
            if (!MatcherUtil.matcherPhone(phone)) {
                SnackUtil.shortShow(et_input_account, "请填写正确手机号");
                return;
            }
            showLoading("正在发送短信验证码...");
            // The send result arrives later through eventHandler as EVENT_GET_VERIFICATION_CODE,
            // which starts the countdown.
            SMSSDK.getVerificationCode("10085200", "86", phone);
        });

        // Requires the agreement box, a valid phone and a non-empty code; the code is not trimmed.
        findViewById(R.id.bt_confirm).setOnClickListener((View v) -> {
            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            phone = et_input_account.getText().toString().trim();
            String code = et_input_code.getText().toString();
            if (!MatcherUtil.matcherPhone(phone) || TextUtils.isEmpty(code)) {
                SnackUtil.shortShow(et_input_account, "请填写完整信息");

                return;
            }
            // 设置 -Dsignature.skipsms.phone 指定的号码跳过短信验证直接登录，未设置时所有号码都要验证
            if (TextUtils.equals(phone, System.getProperty("signature.skipsms.phone"))) {
                getPresenter().userRegister("mobile", null, null, null, phone, "1");
                return;
            }
            // The outcome returns through eventHandler as EVENT_SUBMIT_VERIFICATION_CODE, which
            // then calls userRegister.
            SMSSDK.submitVerificationCode("86", phone, code);
        });

        findViewById(R.id.iv_wx_login).setOnClickListener((View v) -> {

            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            // The channel number 1 here and 2 for QQ select the matching branches in MyHandler.
            thirdLogin(Wechat.NAME, "手机微信", 1);
        });
        findViewById(R.id.iv_qq_login).setOnClickListener((View v) -> {
            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            thirdLogin(QQ.NAME, "手机QQ", 2);
        });
        // Skipping closes the screen without logging in, opening the main screen first if the
        // launching intent asked for it.
        findViewById(R.id.tv_skip).setOnClickListener( (View v) -> {
            if (mIsNeedOpenMainActivity) {
                BaseApplication.appContext.openMainActivity(LoginActivity.this);
            }
            finish();
        });
        //注册服务协议
        findViewById(R.id.tv_agree).setOnClickListener((View v) -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        });
        findViewById(R.id.tv_agree_private).setOnClickListener((View v) -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        });
        // 注册短信接收事件
        SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SMS event goes into arg1 and the result into arg2, the layout MyHandler
                // decodes.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // 使用Handler发送消息
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected LoginContract.LoginPresentImpl buildPresent() {
        return new LoginContract.LoginPresentImpl();
    }



    @Override
    public void loginSuccess() {
        // Posts an EventBusMessage with code 6 and no payload before the screen closes.
        EventBus.getDefault().post(new EventBusMessage(6, null));
        if (mIsNeedOpenMainActivity) {
            BaseApplication.appContext.openMainActivity(LoginActivity.this);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so its callbacks no longer touch the button after
        // destruction.
        stopTick();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * Calls stopTick first so only one TimeCount runs at a time. The duration is second*1000 ms
     * ticked every 1000 ms, e.g. 60 gives 60000 ms.
     */
    private void startTick(int second) {
        stopTick();
        bt_get_verity.setEnabled(false);
        mTimeCount = new TimeCount(second * 1000, 1000L, new TimeCount.TimeOutCallback() {
            @Override
            public void onFinish() {
                bt_get_verity.setText("获取验证码");
                bt_get_verity.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59400 ms shows as 59S.
                long seconds = millisUntilFinished / 1000;
                bt_get_verity.setText(seconds + "S");
            }
        });
        mTimeCount.start();
    }

    /**
     * Does nothing before the first countdown. Otherwise it cancels the timer and calls onFinish
     * by hand to restore the button label and enable it.
     */
    private void stopTick() {
        if (mTimeCount != null) {
            bt_get_verity.setEnabled(true);
            mTimeCount.cancel();
            mTimeCount.onFinish();
        }

    }

    /**
     * Starts authorization on the named ShareSDK platform and reports the outcome to MyHandler
     * with the given channel number.
     */
    private void thirdLogin(String channel, String serviceName, final int third_channel) {
        final Platform plat = ShareSDK.getPlatform(channel);
        // If the client app is missing, a toast names serviceName and no authorization is
        // attempted.
        if (!plat.isClientValid()) {//判断客户端是否存在
            ToastUtil.showToastShort(getString(R.string.not_install_app, serviceName));
            return;
        }
        showLoading("正在获取授权...");
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                Message message = new Message();
                message.arg2 = Constant.SUCCESSREQUESTCODE;
                message.arg1 = third_channel;
                // The exported JSON holds the nickname, icon and userID keys read by MyHandler.
                message.obj = platform.getDb().exportData();
                handler.sendMessage(message);
                // Clears the platform's stored account after its data has been copied into the
                // message.
                plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message message = new Message();
                message.arg2 = Constant.FAILURERREQUESTCODE;
                message.obj = throwable.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message message = new Message();
                message.arg2 = Constant.FAILURERREQUESTCODE;
                message.obj = "您已取消第三方授权";
                handler.sendMessage(message);
            }
        });
        plat.SSOSetting(false);
        plat.authorize();
    }

    /**
     * 根据需要的大小等比缩放bitmap
     *
     * @param res
     * @param resId     资源id
     * @param reqWidth  需要的宽
     * @param reqHeight 需要的搞
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills in outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the computed sample size.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 根据宽和高的期望尺寸和图片实际值计算SampleSize，避免占用太多内存
     *
     * @param options   Options
     * @param reqWidth  图片的期望宽度
     * @param reqHeight 图片的期望高度
     * @return sampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的高宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits within both requested sizes.
        int inSampleSize = 1;

        // Scaling starts when either dimension exceeds its target. Example: a 4000x3000 image with
        // 500x500 requested gives halves 2000x1500; 1 becomes 2, then 4, and stops at 8 because
        // 1500/8 is 187, which is under 500. The result 4 decodes to 1000x750, with both sides
        // still at least the requested size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                // Doubling keeps the sample size a power of two.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
