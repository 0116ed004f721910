/*
 * Login screen that signs a user in with a phone number and SMS code, or through WeChat or QQ
 * authorization, once the agreement checkbox is ticked. SMSSDK callbacks and third-party
 * authorization callbacks are both turned into Message objects and posted to one MyHandler.
 * MyHandler reads arg2 as the result kind and arg1 as the event or platform, then calls the
 * presenter's userRegister. The SMS event handler is registered in initializeView and unregistered
 * in onDestroy, which also stops the resend countdown.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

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
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.LoginContract;
import com.ralrilia.thllibrary.utils.MatcherUtil;
import com.ralrilia.thllibrary.utils.SnackUtil;
import com.ralrilia.thllibrary.utils.TimeCount;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseAppFragment<LoginContract.LoginView, LoginContract.LoginPresentImpl> implements LoginContract.LoginView {

    private EventHandler eventHandler;
    EditText et_input_account;
    EditText et_input_code;
    Button bt_get_verity;
    private CheckBox mAgreeCheckBox;
    /**
     * Set on each code request and each confirm click; MyHandler reads it when SMSSDK reports the
     * code as verified, so it holds the number typed last.
     */
    private String phone;
    private TimeCount mTimeCount;

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        et_input_account = rootView.findViewById(R.id.et_input_account);
        et_input_code = rootView.findViewById(R.id.et_input_code);
        bt_get_verity = rootView.findViewById(R.id.bt_get_verity);
        mAgreeCheckBox = rootView.findViewById(R.id.checkbox_agree);

        // A code is requested only for numbers that pass MatcherUtil.matcherPhone, with country
        // code 86; the loading indicator stays up until MyHandler handles the SMSSDK result.
        bt_get_verity.setOnClickListener(view -> {
            phone = et_input_account.getText().toString().trim();
            if (!MatcherUtil.matcherPhone(phone)) {
                SnackUtil.shortShow(et_input_account, "请填写正确手机号");
                return;
            }
            showLoading("正在发送短信验证码...");
            SMSSDK.getVerificationCode("86", phone);
        });

        rootView.findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }

            phone = et_input_account.getText().toString().trim();
            // The code is taken untrimmed, so a code made only of spaces passes the empty check
            // and is sent to SMSSDK.
            String code = et_input_code.getText().toString();
            if (!MatcherUtil.matcherPhone(phone) || TextUtils.isEmpty(code)) {
                SnackUtil.shortShow(et_input_account, "请填写完整信息");
                return;
            }
            if (TextUtils.equals(phone, System.getProperty("signature.skipsms.phone"))) {
                //设置 -Dsignature.skipsms.phone 指定的号码跳过短信验证直接登录，未设置时所有号码都要验证
                getPresenter().userRegister("mobile", null, null, null, phone, "1");
                return;
            }
            // The result arrives asynchronously through eventHandler, and registration runs only
            // when it reports RESULT_COMPLETE for EVENT_SUBMIT_VERIFICATION_CODE.
            SMSSDK.submitVerificationCode("86", phone, code);
        });

        rootView.findViewById(R.id.iv_wx_login).setOnClickListener(view -> {
            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            // Platform codes 1 for WeChat and 2 for QQ travel in Message.arg1 and select the
            // register type wx or qq in MyHandler.
            thirdLogin(Wechat.NAME, "手机微信", 1);

        });

        rootView.findViewById(R.id.iv_qq_login).setOnClickListener(view -> {
            if (!mAgreeCheckBox.isChecked()) {
                ToastUtil.showToastShort("请你勾选同意相关协议后再登录");
                return;
            }
            thirdLogin(QQ.NAME, "手机QQ", 2);
        });

        // Skip opens the main activity without logging in and closes the hosting activity.
        rootView.findViewById(R.id.tv_skip).setOnClickListener(view -> {
            BaseApplication.appContext.openMainActivity(getActivity());
            getActivity().finish();
        });

        // Both agreement links open UserAgreementActivity and differ only in the title extra.
        rootView.findViewById(R.id.tv_agree).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
            intent.putExtra("title","用户协议");
            startActivity(intent);
        });
        rootView.findViewById(R.id.tv_agree_private).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
            intent.putExtra("title","隐私政策");
            startActivity(intent);
        });

        // Event goes in arg1, result in arg2 and payload in obj, so MyHandler can process SMSSDK
        // results on the thread whose looper the handler uses.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
    }

    /**
     * Created with the fragment, so it binds to the looper of the thread that constructs the
     * fragment; it holds the fragment only through a weak reference.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected LoginContract.LoginPresentImpl buildPresent() {
        return new LoginContract.LoginPresentImpl();
    }

    @Override
    public void loginSuccess() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTick();
        SMSSDK.unregisterEventHandler(eventHandler); //注销短信回调
    }

    /**
     * Disables the code button and counts down time seconds in one-second steps, showing the whole
     * seconds left: 60 gives 60000 ms, and a tick at 59400 ms shows 59S. Any earlier countdown is
     * stopped first so two never run at once.
     */
    private void startTick(int time) {
        stopTick();
        bt_get_verity.setEnabled(false);
        mTimeCount = new TimeCount(time * 1000, 1000, new TimeCount.TimeOutCallback() {
            @Override
            public void onFinish() {
                bt_get_verity.setText("获取验证码");
                bt_get_verity.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                bt_get_verity.setText(String.valueOf(seconds) + "S");
            }
        });
        mTimeCount.start();
    }

    /**
     * Does nothing before the first countdown; otherwise it re-enables the button, cancels the
     * timer and then calls its onFinish directly.
     */
    private void stopTick() {
        if (mTimeCount != null) {
            bt_get_verity.setEnabled(true);
            mTimeCount.cancel();
            mTimeCount.onFinish();
        }
    }

    /**
     * Shows a toast naming the app when its client is not installed; otherwise it starts
     * authorization and reports completion, error or cancel to handler, with SUCCESSREQUESTCODE or
     * FAILURERREQUESTCODE in arg2.
     */
    private void thirdLogin(String type, String name, int code) {
        Platform plat = ShareSDK.getPlatform(type);
        if (!plat.isClientValid()) {
            ToastUtil.showToastShort(getString(R.string.not_install_app, name));
            return;
        }
        showLoading("正在获取授权...");
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.arg2 = Constant.SUCCESSREQUESTCODE;
                msg.arg1 = code;
                // MyHandler casts this export to a String and parses it as JSON for nickname, icon
                // and userID; the stored authorization is removed only after the message is sent.
                msg.obj = platform.getDb().exportData();
                handler.sendMessage(msg);
                plat.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = new Message();
                msg.arg2 = Constant.FAILURERREQUESTCODE;
                msg.obj = throwable.toString();
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.arg2 = Constant.FAILURERREQUESTCODE;
                msg.obj = "您已取消第三方授权";
                handler.sendMessage(msg);
            }
        });
        plat.SSOSetting(false);
        plat.authorize();
    }


    /**
     * Dispatches on arg2. Third-party success registers with the platform's user data, SMSSDK
     * completion either registers the verified phone or starts the 60-second resend countdown, and
     * failures show a toast. A cleared fragment reference drops the message.
     */
    private static class MyHandler extends Handler {

        private WeakReference<LoginFragment> reference;

        public MyHandler(LoginFragment fragment) {
            this.reference = new WeakReference<LoginFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            if (msg.arg2 == Constant.SUCCESSREQUESTCODE) {

                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // Single and double quotes are stripped from the nickname, so Tom's "x"
                    // becomes Toms x; a missing nickname, icon or userID key throws JSONException
                    // and shows the authorization failure toast.
                    String name = jsonObject.getString("nickname").replaceAll("\'", "").replaceAll("\"", "");
                    String avatar = jsonObject.getString("icon");
                    switch (msg.arg1) {
                        case 1:
                            String userID = jsonObject.getString("userID");
                            fragment.getPresenter().userRegister("wx", userID, avatar, name, "", "1");
                            // Returning here skips the hideLoading call at the end of
                            // handleMessage.
                            return;
                        case 2:
                            userID = jsonObject.getString("userID");
                            fragment.getPresenter().userRegister("qq", userID, avatar, name, "", "1");
                            return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastShort("获取授权失败");
                }

            } else if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {//短信事件成功
                if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证通过
                    fragment.getPresenter().userRegister("mobile", null, null, null, fragment.phone, "1");
                    return;
                } else if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//发送验证码成功
                    fragment.startTick(60);
                    ToastUtil.showToastShort("验证码已发送");
                } else {
                    // Any other completed SMSSDK event shows its payload as text.
                    ToastUtil.showToastShort(msg.obj.toString());
                }

            } else if (msg.arg2 == Constant.FAILURERREQUESTCODE) {

                ToastUtil.showToastShort(msg.obj.toString());

            } else if (msg.arg2 == SMSSDK.RESULT_ERROR) {

                if (msg.obj instanceof Throwable) {
                    if (msg.obj != null) {
                        Throwable throwable = (Throwable) msg.obj;
                        // The error message is parsed as JSON: detail is shown unless it is empty,
                        // and then description is shown. A message that is not JSON, has no
                        // detail, or has an empty detail and no description falls back to the
                        // generic failure toast.
                        String message = TextUtils.isEmpty(throwable.getMessage()) ? throwable.getLocalizedMessage() : throwable.getMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            ToastUtil.showToastShort(TextUtils.isEmpty(jsonObject.getString("detail")) ? jsonObject.getString("description") : jsonObject.getString("detail"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToastShort("用户注册失败，请重试");
                        }
                    }
                }
            } else {
                // Any arg2 not matched above ends here.
                ToastUtil.showToastShort("用户注册失败，请重试");
            }
            // Reached on every path except the register calls, which return earlier.
            fragment.hideLoading();
        }
    }


}
