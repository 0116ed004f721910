/*
 * Robolectric tests for HomeActivity's bottom tabs and the ContainerActivity pages that its
 * MyFragment opens, all running against the AppTestSupport server. home() grants permissions,
 * builds the activity and runs the short delayed work. The tab helper clicks a tab button and
 * returns the view of the fragment that became visible. container follows the intent MyFragment
 * started into ContainerActivity, and top reads the fragment shown in fl_content. The tests check
 * banner and list counts filled from the server, the H5 tab, the font rows, and the login,
 * feedback and phone-binding flows for a guest registered through the real /api/login call.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrilia.signature.ui.HomeActivity;
import com.ralrilia.signature.ui.fragment.HomeFragment;
import com.ralrilia.signature.ui.fragment.MasterSignFragment;
import com.ralrilia.signature.ui.fragment.MyFragment;
import com.ralrilia.signature.ui.fragment.PersonalSignFragment;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.ContainerActivity;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.mvp.fragement.AdviceFragment;
import com.ralrilia.thllibrary.mvp.fragement.AdviceSuccessFragment;
import com.ralrilia.thllibrary.mvp.fragement.BindFragment;
import com.ralrilia.thllibrary.mvp.fragement.HtmlFragment;
import com.ralrilia.thllibrary.mvp.fragement.LoginFragment;
import com.ralrilia.thllibrary.mvp.fragement.UsersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Job 11: HomeActivity's tabs and the ContainerActivity pages MyFragment opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends AppTestSupport {

    /** HomeActivity is in the manifest but nothing starts it: built directly, home tab selected. */
    private static HomeActivity home() {
        // Phone-state and storage permissions are granted before the build, so the activity's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Running 20 ms of queued main-looper work lets short delayed posts from setup finish
        // before a test looks at the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static View tab(HomeActivity activity, int id, Class<? extends Fragment> cls) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = fragment(activity, cls);
        assertNotNull(f);
        // The clicked tab's fragment must be attached and visible, not merely created.
        assertTrue(f.isVisible());
        return f.getView();
    }

    private static int items(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static int banners(View root) {
        // The banner's first child is a ViewPager, and its adapter count is the number of banner
        // pages.
        return ((ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppTestSupport.texts(view, out);
        return out;
    }

    @Test
    public void homeTabShowsBannerAndShowcase() {
        HomeActivity activity = home();
        Fragment f = fragment(activity, HomeFragment.class);
        assertNotNull(f);
        View root = f.getView();
        RecyclerView personal = root.findViewById(R.id.recycler_view1);
        // The banner, the main list and the personal list fill from separate server replies, so
        // all three are awaited together until each reaches 2.
        assertTrue(AppTestSupport.await(() -> banners(root) == 2 && items(root) == 2
                && personal.getAdapter().getItemCount() == 2));
    }

    /** HomeFragment's font list: the row whose file is gone is deleted, the loadable one used. */
    @Test
    public void homeFontRowsLoadOrAreDeleted() throws Exception {
        // The same two rows as in FreeSignTest: one loadable font and one whose file is missing.
        File[] rows = FreeSignTest.seedFontRows();
        // storage not granted: no font pack download adds rows meanwhile
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(LitePal.where("path = ?", rows[1].getAbsolutePath()).findFirst(TypeFaceModel.class));
        assertNotNull(LitePal.where("path = ?", rows[0].getAbsolutePath()).findFirst(TypeFaceModel.class));
        // HomeFragment ends with the two bundled fonts plus the loadable row, and the missing row
        // is deleted.
        assertEquals(3, FreeSignTest.typefaces(fragment(activity, HomeFragment.class)));
    }

    @Test
    public void masterAndPersonalTabsFillFromServer() {
        HomeActivity activity = home();
        View master = tab(activity, R.id.mcb_sign_1, MasterSignFragment.class);
        View masterShow = master.findViewById(R.id.in_show);
        // Master expects one banner page, three list items and four showcase items.
        assertTrue(AppTestSupport.await(() -> banners(master) == 1
                && ((RecyclerView) master.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3
                && items(masterShow) == 4));
        assertTrue(texts(master).contains("签名展示"));

        View personal = tab(activity, R.id.mcb_sign_2, PersonalSignFragment.class);
        // Switching to the personal tab hides the master fragment.
        assertFalse(fragment(activity, MasterSignFragment.class).isVisible());
        View picture = personal.findViewById(R.id.ll_pic_show);
        // The personal tab's picture section becomes visible only after its data arrives, so it is
        // awaited with the counts.
        assertTrue(AppTestSupport.await(() -> banners(personal) == 1 && items(personal.findViewById(R.id.in_show)) == 3
                && picture.getVisibility() == View.VISIBLE));
    }

    @Test
    public void h5TabAppearsAndLoadsConfiguredPage() {
        HomeActivity activity = home();
        View html = activity.findViewById(R.id.mcb_html);
        // The H5 tab button stays hidden until the config enables it.
        assertTrue(AppTestSupport.await(() -> html.getVisibility() == View.VISIBLE));
        assertTrue(texts(html).contains("攻略"));
        View page = tab(activity, R.id.mcb_html, HtmlFragment.class);
        WebView web = page.findViewById(R.id.wv_show);
        assertEquals(AppTestSupport.server.url() + "files/h5/index.html", shadowOf(web).getLastLoadedUrl());
        // Reporting 100% progress through the chrome client hides the page's progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    /** Follows the intent MyFragment started into ContainerActivity. */
    private static ActivityController<ContainerActivity> container(FragmentActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        // The intent's extras tell ContainerActivity which fragment to show in fl_content.
        ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void myTabOpensLoginWhenSignedOut() {
        HomeActivity activity = home();
        View my = tab(activity, R.id.mcb_my, MyFragment.class);
        // While signed out, the login hint shows and the logout row is hidden, and tapping the
        // profile row opens LoginFragment.
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login_hint).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_login_out).getVisibility());
        my.findViewById(R.id.rl_content).performClick();
        ActivityController<ContainerActivity> login = container(activity);
        assertTrue(top(login.get()) instanceof LoginFragment);
        login.destroy();
    }

    /** A guest from a real /api/login reply, stored as the app stores it. */
    private static UserModel signUpGuest() {
        // The random UUID makes each call register a new guest, and blockingFirst waits for the
        // reply.
        UserModel user = RetrofitHelper.getInstance()
                .userRegister("skip", null, null, null, null, "1", UUID.randomUUID().toString())
                .blockingFirst().getData();
        // Saving the login the way the app does means MyFragment sees a signed-in user.
        AppDelegate.appContext.saveLogin(user);
        return user;
    }

    @Test
    public void feedbackReachesServerThenSuccessPage() {
        UserModel user = signUpGuest();
        HomeActivity activity = home();
        tab(activity, R.id.mcb_my, MyFragment.class).findViewById(R.id.ll_advice).performClick();
        ContainerActivity page = container(activity).get();
        assertTrue(top(page) instanceof AdviceFragment);
        String message = "字体很好看 " + UUID.randomUUID();
        ((EditText) page.findViewById(R.id.et_input_content)).setText(message);
        page.findViewById(R.id.bt_confirm).performClick();
        // The feedback counts as delivered once the server has stored a suggestion with this text
        // and this user's id.
        assertTrue(AppTestSupport.await(() -> AppTestSupport.server.suggestions().stream()
                .anyMatch(s -> s.message.equals(message) && s.user_id.equals(user.getUser_id()))));
        // The success page replaces the form after a delay, so 400 ms of looper time is run before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(top(page) instanceof AdviceSuccessFragment);
    }

    @Test
    public void userInfoBindsPhone() {
        signUpGuest();
        HomeActivity activity = home();
        tab(activity, R.id.mcb_my, MyFragment.class).findViewById(R.id.rl_content).performClick();
        ActivityController<ContainerActivity> controller = container(activity);
        ContainerActivity page = controller.get();
        assertTrue(top(page) instanceof UsersFragment);
        TextView phoneView = page.findViewById(R.id.tv_user_phone);
        // A new guest has no phone number, so the info page shows 未绑定 once the user data has
        // loaded.
        assertTrue(AppTestSupport.await(() -> "未绑定".equals(phoneView.getText().toString())));

        phoneView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(page) instanceof BindFragment);
        String phone = newPhone();
        ((EditText) page.findViewById(R.id.et_input_account)).setText(phone);
        page.findViewById(R.id.bt_get_verity).performClick();
        String prefix = "verification code for +86 " + phone + ": ";
        // The verification code is read from the latest log line for this number, the part after
        // the prefix.
        String code = ShadowLog.getLogsForTag("SMSSDK").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .reduce((a, b) -> b).get().substring(prefix.length());
        ((EditText) page.findViewById(R.id.et_input_code)).setText(code);
        page.findViewById(R.id.bt_confirm).performClick();

        // After binding, the page returns to UsersFragment and shows the new number.
        assertTrue(AppTestSupport.await(() -> top(page) instanceof UsersFragment
                && phone.equals(((TextView) page.findViewById(R.id.tv_user_phone)).getText().toString())));
        String token = PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class);
        // The server's user for the stored login token must now hold the bound phone number.
        assertEquals(phone, AppTestSupport.server.userByToken(token).mobile);
        controller.destroy();
    }
}
