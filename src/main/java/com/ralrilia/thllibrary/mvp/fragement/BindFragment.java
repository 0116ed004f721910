/*
 * Binds a phone number by SMS verification through SMSSDK. One button checks the number and
 * requests a code, and the confirm button submits the number and code. SMSSDK results reach
 * eventHandler, which forwards them as Messages to MyHandler. MyHandler hides the loading
 * indicator, starts a 60-second resend countdown once a code is sent, and after a verified code
 * asks the presenter to save a UserInfoModel that holds only the mobile number. showUserInfo then
 * pops this fragment and hands the returned model back to the activity.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.base.Sum.SumFragmentActivity;
import com.ralrilia.thllibrary.bean.UserInfoModel;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.mvp.presenter.UsersContract;
import com.ralrilia.thllibrary.utils.MatcherUtil;
import com.ralrilia.thllibrary.utils.SnackUtil;
import com.ralrilia.thllibrary.utils.TimeCount;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BindFragment extends BaseAppFragment<UsersContract.UsersView, UsersContract.UsersPresentImpl> implements UsersContract.UsersView {

    EditText et_input_account, et_input_code;
    Button bt_get_verity;
    /**
     * This instance's SMS handler; onDestroy unregisters it.
     */
    private EventHandler eventHandler;
    MyHandler handler = new MyHandler(this);
    private TimeCount mTimeCount;
    /**
     * Set on both button clicks and read later by MyHandler, so the number saved is the one from
     * the most recent click.
     */
    private String phone;

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_bind;
    }

    @Override
    protected UsersContract.UsersPresentImpl buildPresent() {
        return new UsersContract.UsersPresentImpl();
    }

    @Override
    protected void initializeView(Bundle arguments) {
        super.initToolbar("绑定手机号", true);

        et_input_account = rootView.findViewById(R.id.et_input_account);
        et_input_code = rootView.findViewById(R.id.et_input_code);
        bt_get_verity = rootView.findViewById(R.id.bt_get_verity);

        bt_get_verity.setOnClickListener(v -> {
            phone = et_input_account.getText().toString().trim();
            // An invalid number shows a snackbar and sends no request, so no loading indicator is
            // left open.
            if (!MatcherUtil.matcherPhone(phone)) {
                SnackUtil.shortShow(et_input_account, "请填写正确手机号");
                return;
            }
            showLoading("正在发送短信验证码...");
            SMSSDK.getVerificationCode("86", phone);
        });
        rootView.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            phone = et_input_account.getText().toString().trim();
            String code = et_input_code.getText().toString();

            // Submits only when the number is valid and the code is non-empty; otherwise it shows
            // a snackbar and returns.
            if (MatcherUtil.matcherPhone(phone) && !TextUtils.isEmpty(code)) {
                SMSSDK.submitVerificationCode("86", phone, code);
                return;
            }
            SnackUtil.shortShow(et_input_account, "请填写完整信息");
        });
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // SMSSDK's event goes in arg1, the result in arg2 and the payload in obj, which is
                // the layout handleMessage reads back.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTick();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * Calls stopTick first so a second request never leaves two timers running. The button stays
     * disabled for the given seconds.
     */
    private void startTick(int second) {
        stopTick();
        bt_get_verity.setEnabled(false);
        mTimeCount = new TimeCount(second * 1000, 1000, new TimeCount.TimeOutCallback() {
            @Override
            public void onFinish() {
                bt_get_verity.setText("获取验证码");
                bt_get_verity.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59500 ms left shows "59S".
                long seconds = millisUntilFinished / 1000;
                bt_get_verity.setText(String.valueOf(seconds) + "S");
            }
        });
        mTimeCount.start();
    }

    /**
     * Calls onFinish itself after cancel so the button text and enabled state are restored even
     * when the countdown is cut short.
     */
    private void stopTick() {
        if (mTimeCount != null) {
            bt_get_verity.setEnabled(true);
            mTimeCount.cancel();
            mTimeCount.onFinish();
        }
    }

    /**
     * A static class with a weak reference, so pending messages do not keep the fragment alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BindFragment> reference;

        public MyHandler(BindFragment fragment) {
            reference = new WeakReference<BindFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BindFragment fragment = reference.get();
            if (fragment == null) return;
            // Runs for every result, including submit results for which no loading was shown.
            fragment.hideLoading();
            if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {//回调完成
                //提交验证码成功
                if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    UserInfoModel user = new UserInfoModel();
                    user.setMobile(fragment.phone);
                    fragment.getPresenter().editBaseInfo(user, "", "");
                } else if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // verification code sent
                    fragment.startTick(60);
                    ToastUtil.showToastShort("验证码已发送");
                } else {
                    ToastUtil.showToastShort(msg.obj.toString());
                }
            } else if (msg.arg2 == SMSSDK.RESULT_ERROR) {
                // For an error Throwable, the message is parsed as JSON and "detail" is shown, or
                // "description" when detail is empty. For example, {"detail":"","description":"x"}
                // shows "x". A missing key or non-JSON text throws, which is caught and falls
                // through to the generic toast.
                if ((msg.obj instanceof Throwable) && msg.obj != null) {
                    Throwable throwable = (Throwable) msg.obj;
                    String message = TextUtils.isEmpty(throwable.getMessage()) ? throwable.getLocalizedMessage() : throwable.getMessage();
                    try {
                        JSONObject obj = new JSONObject(message);
                        ToastUtil.showToastShort(TextUtils.isEmpty(obj.getString("detail")) ? obj.getString("description") : obj.getString("detail"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.showToastShort("用户绑定失败，请重试");
            } else {
                // Any result code that is neither complete nor error also gets the generic failure
                // toast.
                ToastUtil.showToastShort("用户绑定失败，请重试");
            }
        }
    }

    @Override
    public void showUserInfo(UserInfoModel userInfoModel) {
        ((SumFragmentActivity) getActivity()).popTopFragment(userInfoModel);
    }
}
