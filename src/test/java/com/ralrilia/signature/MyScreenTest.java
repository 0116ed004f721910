/*
 * Builds MyActivity as a guest or as a signed-in user and clicks its rows. Each test checks one
 * outcome: the intents those rows record, the cache size and its clearing, the version and share
 * toasts, logout, account deletion on the server, or the withdraw dialog's countdown. open clicks
 * a row, idles the looper and returns the intent that click recorded; text reads a TextView, and
 * assertWebPage checks an intent for the advert library's web page. signIn and newPhone come from
 * AppTestSupport.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrilia.signature.dialog.WithdraDialog;
import com.ralrilia.signature.ui.AdviceActivity;
import com.ralrilia.signature.ui.MyActivity;
import com.ralrilia.signature.ui.OrderActivity;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Job 9: the profile screen (MyActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyScreenTest extends AppTestSupport {

    @Test
    public void headerAndPagesOpen() {
        // Cleared first, so the await below passes only once initParam has loaded it again.
        AdvertConfig.freeTimeModel = null;
        AdvertConfig.initParam(BaseApplication.appContext, "oaid"); // as GuideActivity after the agreement
        assertTrue(AppTestSupport.await(() -> AdvertConfig.freeTimeModel != null));
        // Signed in before MyActivity is built, so the header is filled from this user on
        // creation.
        UserModel user = signIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(user.getNickname(), text(my, R.id.tv_user_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_login_out).getVisibility());

        assertEquals(OrderActivity.class.getName(), open(my, R.id.ll_order).getComponent().getClassName());
        assertEquals(AdviceActivity.class.getName(), open(my, R.id.ll_advice).getComponent().getClassName());
        Intent agreement = open(my, R.id.ll_user_agreement);
        // The agreement intent is built into a real activity to check the title it shows from its
        // extras.
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(page, R.id.tv_title));
        // The private policy row records an intent whose title extra names the page.
        assertEquals("隐私政策", open(my, R.id.ll_user_agreement_private).getStringExtra("title"));
        assertWebPage(open(my, R.id.ll_userManifestUrl), URLConfig.userManifestUrl);
        assertWebPage(open(my, R.id.ll_userManifestShareUrl), URLConfig.userManifestShareUrl);
        assertEquals("ICP备00000000号 >", text(my, R.id.tvRecordName));
        // The record-number page is served from the test server's base URL.
        assertWebPage(open(my, R.id.llRecordName), AppTestSupport.server.url() + "files/h5/index.html");
    }

    @Test
    public void clearCacheEmptiesFolder() throws IOException {
        File base = AppFileConfig.getBaseDir();
        base.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(base, "cached.bin"))) {
            // 2048 bytes is 2048 / 1024 = 2.0 kilobytes, which the screen shows as "2.0KB".
            out.write(new byte[2048]);
        }
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("2.0KB", text(my, R.id.tv_cache_size));
        my.findViewById(R.id.ll_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the clearing and the size label's refresh before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0B", text(my, R.id.tv_cache_size));
        assertFalse(new File(base, "cached.bin").exists());
        my.findViewById(R.id.ll_clear_cache).performClick(); // nothing left: no dialog, a toast
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前没有需要清理的缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionSaysLatest() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.ll_check_version).performClick();
        // The version check answers asynchronously, so the toast is awaited.
        assertTrue(AppTestSupport.await(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shareSheetOpens() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        View share = my.findViewById(R.id.ll_share_to);
        // The share row starts hidden and becomes visible later, so the click waits for it.
        assertTrue(AppTestSupport.await(() -> share.getVisibility() == View.VISIBLE));
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.ll_share_wx).isShown());
        // without WeChat the one share is refused once
        ShadowToast.reset();
        sheet.findViewById(R.id.ll_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, a count of one shows the single click raised exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请先安装手机微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSignsOut() {
        signIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.ll_login_out).performClick();
        // Logout clears the login synchronously, with no server reply to wait for.
        assertFalse(BaseApplication.appContext.isLogin());
        // LoginActivity is started from the application context, so the intent is read from the
        // application's shadow, not the activity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(BaseApplication.appContext).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesTheUser() {
        String phone = newPhone();
        UserModel user = signIn(phone);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.tv_user_cancle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server deletes the user, so its old token no longer resolves.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.server.userByToken(user.getToken()) == null));
        assertTrue(AppTestSupport.await(() -> !BaseApplication.appContext.isLogin()));
        // the mobile is free again: signing in with it makes a new user
        assertNotEquals(user.getUser_id(), RetrofitHelper.getInstance().bindUser("mobile", null, null, null, phone).blockingFirst().getData().getUser_id());
    }

    @Test
    public void withdrawConfirmsAfterCountdown() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.fp_as_withdraw).performClick();
        // The latest dialog must be a WithdraDialog, or the cast throws.
        WithdraDialog dialog = (WithdraDialog) ShadowDialog.getLatestDialog();
        TextView ok = dialog.findViewById(R.id.tvOk);
        TextView title = dialog.findViewById(R.id.tvDialogTitle);
        String firstTitle = title.getText().toString();
        // The label gains a count in brackets once the countdown starts.
        assertTrue(AppTestSupport.await(() -> ok.getText().toString().startsWith("确认(")));
        ok.performClick(); // during the countdown: ignored
        assertEquals(firstTitle, title.getText().toString());
        // the countdown runs on a real timer: eleven ticks a second apart
        assertTrue(AppTestSupport.await(() -> "确认(6)".equals(ok.getText().toString())));
        assertTrue(AppTestSupport.await(() -> "确认(2)".equals(ok.getText().toString())));
        assertTrue(AppTestSupport.await(() -> "确认".equals(ok.getText().toString())));
        ok.performClick();
        // The first accepted click only changes the title and keeps the dialog open.
        assertEquals("无法继续使用应用", title.getText().toString());
        assertTrue(dialog.isShowing());
        // The second click closes the dialog and asks ActivityManager to clear the app's data.
        ok.performClick();
        assertFalse(dialog.isShowing());
        ActivityManager am = (ActivityManager) my.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the clearApplicationUserData call, and await waits until it has
        // happened.
        assertTrue(AppTestSupport.await(() -> shadowOf(am).isApplicationUserDataCleared()));
    }

    private static Intent open(MyActivity my, int id) {
        my.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncer take the next click
        return shadowOf(my).getNextStartedActivity();
    }

    private static void assertWebPage(Intent intent, String url) {
        assertEquals(Fhad_WebPageActivity.class.getName(), intent.getComponent().getClassName());
        // The web page's address travels in the "url" extra.
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheSizeWithoutExternalStorageReadsAppFolder() throws IOException {
        // With external storage reported unmounted, the same 2048 bytes under getBaseDir must
        // still be counted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File base = AppFileConfig.getBaseDir();
        // There is no mkdirs here, so getBaseDir must already exist in this state, or the write
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File(base, "cached.bin"))) {
            out.write(new byte[2048]);
        }
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("2.0KB", text(my, R.id.tv_cache_size));
    }
}
