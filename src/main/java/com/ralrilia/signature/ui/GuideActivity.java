/*
 * Runs the splash-style guide screen on top of Fhad_BaseSplashActivity, which calls back into
 * these overrides. showAgreement uses a stored flag to decide whether the agreement is shown.
 * Accepting it, either directly or through the second dialog opened on refusal, leads to
 * confirmAgreement, which stores the flag and starts the analytics and advert SDK setup.
 * initSpannableString makes four bracketed titles in the agreement text clickable: two open
 * UserAgreementActivity and two open list URLs.
 */
package com.ralrilia.signature.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mob.MobSDK;
import com.ralrilia.signature.R;
import com.ralrilia.signature.dialog.SecondPopoverDialog;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.thl.thl_advertlibrary.ComplexClickText;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 首页引导页
 */
public class GuideActivity extends Fhad_BaseSplashActivity {

    private SecondPopoverDialog dialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide);
        // Both are fields declared by the base class, assigned after setContentView so that their
        // ids resolve.
        rl_content = findViewById(R.id.rl_content);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    @Override
    public void confirm() {
        super.confirm();
        confirmAgreement();
    }

    @Override
    public void negative() {
        super.negative();
        // A refusal gets a second chance: OK takes the accept path, and the other button closes
        // the screen.
        dialog = new SecondPopoverDialog(this);
        dialog.setOkCall(new SecondPopoverDialog.SecondPopoverDialogCall() {
            @Override
            public void OkCall() {
                confirmAgreement();
            }

            @Override
            public void BreakCall() {
                finish();
            }
        });
        dialog.show();
    }

    private void confirmAgreement() {
        startTick(2);
        // The OAID arrives through a callback, so the advert parameters and updateAdvert may run
        // after the rest of this method.
        UMConfigure.getOaid(this, oaid -> {
            AdvertConfig.initParam(GuideActivity.this, oaid);
            updateAdvert();
        });
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Once this is stored, showAgreement returns false and later launches skip the agreement.
        PreferenceConfig.setKeyValue("user_agreement", true);
        MobSDK.submitPolicyGrantResult(true, null);
        UMConfigure.preInit(this, null, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setSessionContinueMillis(40000);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public boolean showAgreement() {
        return !PreferenceConfig.getKeyValue("user_agreement", boolean.class);
    }

    @Override
    public void skip() {
        BaseApplication.appContext.openMainActivity(this);
    }

    public void openLoginActivity(Activity mActivity, boolean isUserSwitchNumber) {

    }

    @Override
    public void initSpannableString(TextView rl_content, String content) {
        SpannableString ss = new SpannableString(content);
        // Each span ends at start plus the title's length, brackets included: 《用户协议》 is 6
        // characters, 《个人信息清单》 is 6 + 2 = 8 and 《第三方信息共享清单》 is 9 + 2 = 11. content must contain
        // each title exactly as written, since positions come from indexOf.
        ss.setSpan(new MyClickText(this, "用户协议"), content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickText(this, "隐私政策"), content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ComplexClickText(this, URLConfig.userManifestUrl, "个人信息清单"), content.indexOf("《个人信息清单》"), content.indexOf("《个人信息清单》") + 6 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ComplexClickText(this, URLConfig.userManifestShareUrl, "第三方信息共享清单"), content.indexOf("《第三方信息共享清单》"), content.indexOf("《第三方信息共享清单》") + 9 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rl_content.setText(ss);
        // LinkMovementMethod is what routes taps on the spans to their onClick.
        rl_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class MyClickText extends ClickableSpan {

        private Context context;
        private String title;


        public MyClickText(Context context, String name) {
            this.context = context;
            this.title = name;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws both agreement links in red with no underline.
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            //启动跳转界面的Intent ...
            Intent intent = new Intent(GuideActivity.this, UserAgreementActivity.class);
            // UserAgreementActivity receives the span's name as its title extra.
            intent.putExtra("title", title);
            startActivity(intent);
        }

    }
}
