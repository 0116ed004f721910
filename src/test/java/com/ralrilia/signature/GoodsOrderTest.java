/*
 * Robolectric tests for the goods detail page, its customer-service web page and the order sheet,
 * all running against the test server from AppTestSupport. openDetail starts GoodsDetailActivity
 * with the extras that the list screens pass and waits for the server's item. openForm opens
 * GoodsDialogFragment, whose flow layouts are clicked through tap. confirm clears the toast,
 * clicks the sheet's confirm button and returns the toast that the click raised, so each refusal
 * rule is checked by its message. The tests cover price arithmetic, paying, the order list, the
 * login requirement for guests, and how the file chooser hands back a picked image.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.signature.servertool.ServerH5Activity;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.signature.ui.OrderActivity;
import com.ralrilia.signature.ui.fragment.GoodsDialogFragment;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 and 6: GoodsDetailActivity, its customer-service page and the order form. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest extends AppTestSupport {

    /** As ClassDataHolder / SignDataHolder start it; waits for the server's item. */
    private static GoodsDetailActivity openDetail(String seriesId, String fontId) {
        // The sign type is always "master". The series id may be null, which GoodsDetailActivity
        // accepts as a style without a package.
        Intent intent = new Intent().putExtra("sign_type", "master").putExtra("series_id", seriesId).putExtra("font_id", fontId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The item loads from the server after setup, so a non-empty name shows that the reply has
        // been applied.
        assertTrue(AppTestSupport.await(() -> text(detail.getWindow().getDecorView(), R.id.tv_goods_name).length() > 0));
        return detail;
    }

    /** ll_goumai opens the order form. */
    private static View openForm(GoodsDetailActivity detail) {
        detail.findViewById(R.id.ll_goumai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by its TAG, and its view holds the price, the flow layouts and the
        // input fields.
        return detail.getSupportFragmentManager().findFragmentByTag(GoodsDialogFragment.TAG).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View form, int flowId, int position) {
        ((ViewGroup) form.findViewById(flowId)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String confirm(View form) {
        // Clearing first means that a null return shows the click raised no toast.
        ShadowToast.reset();
        form.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailShowsServerItemAndServiceOpensWithConfigAndUser() {
        // Signing in first gives a user whose id, avatar and nickname must appear in the service
        // page URL.
        UserModel user = signIn();
        GoodsDetailActivity detail = openDetail("12", "102");
        View root = detail.getWindow().getDecorView();
        assertEquals("大师签名·双款组合·商务签", text(root, R.id.tv_goods_name));
        // The current price is 90% of the original: 39.90 × 0.9 = 35.91.
        assertEquals("¥35.91", text(root, R.id.tv_goods_price));
        assertEquals("¥39.90", text(root, R.id.tv_goods_price1));
        assertEquals("月销1874笔", text(root, R.id.tv_sales_volume));

        // Clearing the cached config makes the await wait for a fresh fetch, which the service
        // page builds its URL from.
        AdvertConfig.freeTimeModel = null;
        AdvertConfig.initParam(detail, "oaid-test"); // as GuideActivity does after consent
        assertTrue(AppTestSupport.await(() -> AdvertConfig.freeTimeModel != null));
        detail.findViewById(R.id.ll_kefu).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServerH5Activity.class.getName(), next.getComponent().getClassName());
        ServerH5Activity h5 = Robolectric.buildActivity(ServerH5Activity.class, next).setup().get();
        String url = shadowOf((WebView) h5.findViewById(R.id.wvAgreement)).getLastLoadedUrl();
        String host = AppTestSupport.server.url();
        // The page URL carries the server's h5 path, then the signed-in user's id, the device, the
        // avatar and the nickname as query parameters.
        assertTrue(url, url.startsWith(host + "files/h5/service.html?user_id=" + user.getUser_id() + "&device_id="));
        assertTrue(url, url.contains("&avatar=" + user.getAvatar() + "&nickname=" + user.getNickname() + "&"));
        // The service account's id, nickname and avatar come from the server config, and the
        // avatar URL is on the same host.
        assertTrue(url, url.contains("&custom_id=1&custom_nickname= 签名客服&custom_avatar=" + host + "files/img/icon.png&"));
    }

    @Test
    public void signedInOrderReachesServerAndStaysUnpaid() {
        signIn();
        View form = openForm(openDetail("12", "102"));
        assertEquals("¥35.91", text(form, R.id.tv_goods_price));
        // Adding 艺术签 29.9 to 商务签 39.9 gives 69.8, and 90% of that is 62.82.
        tap(form, R.id.tfl_typefaces, 0); // 艺术签 29.9 joins 商务签 39.9, 90 %
        assertEquals("¥62.82", text(form, R.id.tv_goods_price));
        tap(form, R.id.tfl_others, 0); // 加急出图 10 for each font
        // 加急 adds 10 per font, so the original is 69.8 + 20 = 89.80, and 90% of that is 80.82.
        assertEquals("¥80.82", text(form, R.id.tv_goods_price));
        assertEquals("¥89.80", text(form, R.id.tv_goods_origin_price));
        tap(form, R.id.tfl_packages, 2); // 三款套餐 80 %
        // The three-font package takes 80% instead: 89.8 × 0.8 = 71.84. Picking package 1 again
        // restores 80.82.
        assertEquals("¥71.84", text(form, R.id.tv_goods_price));
        tap(form, R.id.tfl_packages, 1);
        assertEquals("¥80.82", text(form, R.id.tv_goods_price));

        ((EditText) form.findViewById(R.id.ed_input_content)).setText("李四");
        ((EditText) form.findViewById(R.id.ed_input_phone)).setText("13912345678");
        confirm(form);
        // The pay dialog is reached through its payment radio group, and getRootView gives its
        // whole view tree.
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.rg_pay_type).getRootView();
        assertEquals("需支付：¥80.82", text(pay, R.id.tv_show_price)); // one currency sign
        pay.findViewById(R.id.bt_confirm).performClick();
        // the Alipay stand-in answers unpaid: the failure dialog and toast
        assertTrue(AppTestSupport.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的订单未支付成功，请核对后再次提交", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());

        // The order stays on the server as unpaid, so a freshly opened OrderActivity lists exactly
        // one row for it.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.await(() -> rv.getChildCount() == 1));
        View row = rv.getChildAt(0);
        assertEquals("待支付", text(row, R.id.tv_order_status));
        assertEquals("李四", text(row, R.id.tv_input_name));
        assertEquals("艺术签、商务签", text(row, R.id.tv_goods_desc));
        // The order list shows the fullwidth ￥ sign, while the sheet and pay dialog use ¥.
        assertEquals("￥80.82", text(row, R.id.tv_goods_price));
    }

    @Test
    public void formRefusesIncompleteOrdersAndSendsVisitorsToLogin() {
        GoodsDetailActivity detail = openDetail(null, "101"); // a style without a package
        View form = openForm(detail);
        // Confirming without a package is refused first, and picking a font before a package is
        // refused with its own toast.
        assertEquals("请选择一项套餐！", confirm(form));
        tap(form, R.id.tfl_typefaces, 1);
        assertEquals("请先选择套餐！", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.tfl_packages, 1); // 双款组合: two fonts
        // The two-font package refuses confirmation until two fonts are picked.
        assertEquals("必须选择2个字体！", confirm(form));
        tap(form, R.id.tfl_typefaces, 1);
        tap(form, R.id.tfl_typefaces, 2); // a third pick drops the oldest
        // The fonts at positions 1 and 2 are kept: (39.9 + 49.9) × 0.9 = 80.82.
        assertEquals("¥80.82", text(form, R.id.tv_goods_price)); // (39.9 + 49.9) * 90 %
        assertEquals("请输入签名内容！", confirm(form));
        ((EditText) form.findViewById(R.id.ed_input_content)).setText("王五");
        ((EditText) form.findViewById(R.id.ed_input_phone)).setText("12912345678");
        // A number starting with 129 is refused as a phone number, while 139 passes later.
        assertEquals("请输入正确的手机号！", confirm(form));

        ((EditText) form.findViewById(R.id.ed_input_phone)).setText("13912345678");
        // A guest sign-up sets mUser, but a guest is still sent to LoginActivity instead of
        // placing the order.
        CommonUtils.userRegister(detail); // the guest sign-up MainActivity makes on resume
        assertTrue(AppTestSupport.await(() -> BaseApplication.appContext.mUser != null));
        assertEquals("尊敬的用户，购买前需要先登录！", confirm(form));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formTakesPresetFontAtLimitAndOpensWithoutFonts() {
        // Series 11 with font 102 preselects 商务签 in a single-font package.
        GoodsDetailActivity detail = openDetail("11", "102"); // 单款设计 with 商务签 picked
        View form = openForm(detail);
        // Tapping another font replaces the preset in the one slot, so the price is 艺术签's 29.90
        // with no package discount.
        tap(form, R.id.tfl_typefaces, 0); // 艺术签 takes the one place
        assertEquals("¥29.90", text(form, R.id.tv_goods_price));
        // With a font in place, the next refusal is the empty signature content.
        assertEquals("请输入签名内容！", confirm(form));

        // A model with an empty font list opens the sheet without crashing and hides the font
        // section.
        SignDetailModel bare = new SignDetailModel(); // no font picked, none to pick
        bare.setFont_list(new ArrayList<>());
        GoodsDialogFragment sheet = GoodsDialogFragment.show(detail, bare, "master");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.ll_typefaces).getVisibility());
    }

    @Test
    public void serviceFileChooserGetsThePickOnce() {
        AdvertConfig.freeTimeModel = null;
        // ServerH5Activity builds its page from the loaded config, so the fetch is awaited before
        // the activity starts.
        AdvertConfig.initParam(BaseApplication.appContext, "oaid-test");
        assertTrue(AppTestSupport.await(() -> AdvertConfig.freeTimeModel != null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ServerH5Activity> controller = Robolectric.buildActivity(ServerH5Activity.class).setup();
        ServerH5Activity h5 = controller.get();
        WebView web = h5.findViewById(R.id.wvAgreement);
        List<Uri[]> answers = new ArrayList<>();
        // The list's add method serves as the ValueCallback, so every value the page receives is
        // recorded and can be counted.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser dialog opens the album picker, whose intent is then taken from the
        // started activities.
        choices.performItemClick(null, 1, 1); // 相册
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(h5).getNextStartedActivity();
        // the picker returns an image, then the page resumes
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Pausing, delivering the result and then resuming follows the lifecycle of returning from
        // the picker, so the callback fires during this sequence.
        controller.pause();
        shadowOf(h5).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        controller.resume();
        // The pick reaches the callback exactly once, as a one-element array with the chosen URI.
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{image}, answers.get(0));
    }
}
