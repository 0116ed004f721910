/*
 * Drives LoginActivity, opened the way MyActivity's header opens it for a guest, through SMS
 * sign-in, refused codes and numbers, the third-party buttons and skip. It then checks the stored
 * token and the visitor flag. Codes are read back from log lines under the SMSSDK tag, so
 * requestCode must run before a code is typed. The screen field holds the controller of the
 * LoginActivity that open built, so tearDown can take it through pause, stop and destroy. Other
 * tests call MatcherUtil and the Retrofit API directly and show that each request carries whatever
 * token saveLogin stored.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrilia.signature.ui.MyActivity;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.UserInfoModel;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.utils.MatcherUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job 8 (login) and the rules it rests on: MatcherUtil and the interceptor's token header. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {
    /**
     * Set only by open; it stays null in tests that never open the screen, and tearDown checks for
     * that.
     */
    private ActivityController<LoginActivity> screen;

    /** Destroyed as a phone would, so its SMS event handler does not outlive the test. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void smsCodeSignsInAndClearsVisitor() {
        LoginActivity login = open();
        String phone = newPhone();
        // requestCode returns null when no SMSSDK log line names this phone, so the test stops
        // here if no code was requested.
        String code = requestCode(login, phone);
        assertNotNull(code);
        assertFalse(login.findViewById(R.id.bt_get_verity).isEnabled()); // countdown running
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_input_code)).setText(code);
        login.findViewById(R.id.bt_confirm).performClick();
        // Sign-in finishes the activity only after an async reply, so await polls isFinishing
        // instead of checking it once.
        assertTrue(AppTestSupport.await(login::isFinishing));
        // The default true counts a missing flag as visitor, so only a stored false passes.
        assertEquals(false, PreferenceConfig.get(login, Constant.IS_VISITOR, true));
        String token = PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class);
        // The stored token must resolve on the server to a user whose mobile is the number that
        // signed in.
        assertEquals(phone, AppTestSupport.server.userByToken(token).mobile);
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = open();
        String phone = newPhone();
        String code = requestCode(login, phone);
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        // Adds one and wraps at 10000, keeping four digits: "0420" becomes "0421" and "9999"
        // becomes "0000", so the typed code never equals the sent one.
        String wrong = String.format(Locale.US, "%04d", (Integer.parseInt(code) + 1) % 10000);
        ((EditText) login.findViewById(R.id.et_input_code)).setText(wrong);
        login.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // isEmpty treats both null and "" as no token stored.
        assertTrue(TextUtils.isEmpty(PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class)));
        assertEquals(true, PreferenceConfig.get(login, Constant.IS_VISITOR, true));
    }

    @Test
    public void badPhoneIsRefused() {
        LoginActivity login = open();
        ((EditText) login.findViewById(R.id.et_input_account)).setText("1380013800");
        login.findViewById(R.id.bt_get_verity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No SMSSDK log lines means no code request was sent for the bad number.
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        // The hint is looked for among the window's texts, not among toasts.
        assertTrue(shown(login).contains("请填写正确手机号"));
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_input_code)).setText("1234");
        login.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // refused before the code is submitted: no SMS verification answer is toasted
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartyWithoutClientToasts() {
        LoginActivity login = open();
        login.findViewById(R.id.iv_wx_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the box ticked, the agreement toast comes before any check for the client app.
        assertEquals("请你勾选同意相关协议后再登录", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        // With the box ticked the click reaches the client check, and neither client app is
        // installed under Robolectric.
        login.findViewById(R.id.iv_wx_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装手机微信", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_qq_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void skipCloses() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_skip).performClick();
        // Skip finishes at once, with no network call to wait for.
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity()); // opened without isNeedOpenMainActivity
    }

    @Test
    public void matcherPhoneShapes() {
        assertTrue(MatcherUtil.matcherPhone("13800138000"));
        assertTrue(MatcherUtil.matcherPhone("19912345678"));
        // Numbers start with 1, and the second digit is limited: 3 and 9 pass, 2 fails.
        assertFalse(MatcherUtil.matcherPhone("12800138000")); // second digit
        assertFalse(MatcherUtil.matcherPhone("23800138000")); // first digit
        assertFalse(MatcherUtil.matcherPhone("1380013800")); // 10 digits
        assertFalse(MatcherUtil.matcherPhone("138001380001")); // 12 digits
        assertFalse(MatcherUtil.matcherPhone("1380013800a"));
        // A leading space fails, so input is not trimmed before matching.
        assertFalse(MatcherUtil.matcherPhone(" 13800138000"));
        assertFalse(MatcherUtil.matcherPhone(""));
        // null returns false rather than throwing.
        assertFalse(MatcherUtil.matcherPhone(null));
    }

    @Test
    public void requestsCarryTheStoredToken() {
        List<String> seen = new ArrayList<>();
        RetrofitHelper.getInstance().baseInfo().subscribe(infoObserver(seen));
        // The reply has already arrived when subscribe returns, so seen can be checked at once
        // without waiting.
        assertEquals(1, seen.size());
        assertEquals("error: 请先登录", seen.get(0)); // no token stored: the server's 401

        String phone = newPhone();
        // bindUser with type "mobile" and only a phone number signs that number up; blockingFirst
        // waits for the reply.
        UserModel user = RetrofitHelper.getInstance().bindUser("mobile", null, null, null, phone).blockingFirst().getData();
        // Once the user is saved, the next baseInfo request carries its token, and the server
        // answers with that user's mobile.
        BaseApplication.appContext.saveLogin(user);
        seen.clear();
        RetrofitHelper.getInstance().baseInfo().subscribe(infoObserver(seen));
        assertEquals("mobile: " + phone, seen.get(0));
    }

    /** LoginActivity as MyActivity's header opens it for a guest. */
    private LoginActivity open() {
        // Built as a guest, so the header click records an intent to LoginActivity; building from
        // that intent gives the screen the same extras it gets on a phone.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        // The controller is kept in screen so tearDown can destroy this activity.
        screen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        return screen.get();
    }

    /** Asks for a code and reads it from the SMS stand-in's log. */
    private static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_input_account)).setText(phone);
        login.findViewById(R.id.bt_get_verity).performClick();
        // Idling runs the posted code request, so its log line exists before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        String code = null;
        // The loop keeps the last match, so when several codes were sent to this number the newest
        // wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.startsWith("verification code for +86 " + phone + ": ")) {
                // The code is whatever follows the last space: "verification code for +86
                // 13800138000: 4821" gives "4821".
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    private static List<String> shown(LoginActivity login) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.texts(login.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Both outcomes go into one list as strings, so one assertEquals can check either a success or
     * the error message.
     */
    private static BaseObserver<BaseModel<UserInfoModel>> infoObserver(List<String> seen) {
        return new BaseObserver<BaseModel<UserInfoModel>>() {
            @Override
            public void success(BaseModel<UserInfoModel> model) {
                seen.add("mobile: " + model.getData().getMobile());
            }

            @Override
            public void onError(Throwable e) {
                seen.add("error: " + e.getMessage());
            }
        };
    }

    @Test
    public void fixedNumberNeedsItsCodeUnlessSet() {
        LoginActivity login = open();
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_input_account)).setText("13000000000");
        ((EditText) login.findViewById(R.id.et_input_code)).setText("1234");
        login.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppTestSupport.await(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class)));
        // only a number named by the setting signs in without its code
        System.setProperty("signature.skipsms.phone", "13000000000");
        try {
            login.findViewById(R.id.bt_confirm).performClick();
            assertTrue(AppTestSupport.await(login::isFinishing));
        } finally {
            // Cleared in finally so later tests get the normal SMS rule even when the assertion
            // fails.
            System.clearProperty("signature.skipsms.phone");
        }
    }
}
