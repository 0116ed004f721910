/*
 * Opens MainActivity with the agreement flag stored and storage permission granted, then waits for
 * its tabs, its SignFragment for each sign type, and their lists and banners to fill from the test
 * server. Every count is checked only after await sees the async load finish. The static helpers
 * open, tabTitles and signFragment have package access. The tests also check where an item click
 * and the avatar lead, the font download, the guest sign-up, and the two-press back exit.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.signature.ui.MainActivity;
import com.ralrilia.signature.ui.MyActivity;
import com.ralrilia.signature.ui.fragment.SignFragment;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SignatureServer;

/** Job 3: MainActivity as AppDelegate.openMainActivity opens it after the agreement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /** Agreement accepted and storage granted, as after GuideActivity. */
    static MainActivity open() {
        PreferenceConfig.setKeyValue("user_agreement", true);
        // Granted before setup, so the permission is already held while MainActivity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> tabTitles(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        // Titles are read in tab order; a tab with no text adds the string "null" through
        // String.valueOf.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    static SignFragment signFragment(MainActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart by their signType argument; when none matches, null is
            // returned and the caller's getView throws.
            if (f instanceof SignFragment && type.equals(f.getArguments().getString("signType"))) {
                return (SignFragment) f;
            }
        }
        return null;
    }

    private static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Counts the adapter's items, not the views laid out, so items off screen are included.
        return rv.getAdapter().getItemCount();
    }

    private static int banners(View root) {
        // Takes the banner's first child to be a ViewPager; its adapter count is the number of
        // banner pages.
        return ((ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void tabsFillFromServerFontsDownloadAndGuestSignsUp() {
        MainActivity activity = open();
        // The tabs come from the server, so their number is awaited before the titles are read.
        assertTrue(AppTestSupport.await(() -> tabTitles(activity).size() == 4));
        List<String> titles = tabTitles(activity);
        assertEquals("大师签名", titles.get(0));
        assertEquals("艺术签名", titles.get(1));
        // Only the first two titles are checked by position; the other two may come in either
        // order.
        assertTrue(titles.contains("免费签名"));
        assertTrue(titles.contains("签名攻略"));

        View master = signFragment(activity, "master").getView();
        View personal = signFragment(activity, "personal").getView();
        // Both fragments load on their own, so all four counts are awaited together.
        assertTrue(AppTestSupport.await(() -> count(master, R.id.recycler_view1) == 4
                && count(personal, R.id.recycler_view1) == 3 && banners(master) == 1 && banners(personal) == 1));
        // Once the awaited lists have filled, these lists are checked at once without another
        // wait.
        assertEquals(3, count(master, R.id.recycler_view));
        assertEquals(2, count(personal, R.id.recycler_view));
        assertEquals(View.VISIBLE, master.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.iv_default).getVisibility());

        // The downloaded fonts show up as two TypeFaceModel rows in LitePal.
        assertTrue(AppTestSupport.await(() -> LitePal.findAll(TypeFaceModel.class).size() == 2));

        // No one signs in here, yet a login appears; the server then shows its token belongs to a
        // visitor user.
        assertTrue(AppTestSupport.await(() -> AppDelegate.appContext.isLogin()));
        SignatureServer.User guest = AppTestSupport.server.userByToken(PreferenceConfig.getKeyValue(Constant.TOKEN_OF_LOGIN, String.class));
        assertNotNull(guest);
        assertTrue(guest.visitor);
    }

    @Test
    public void itemOpensGoodsDetailAndAvatarOpensMy() {
        MainActivity activity = open();
        View master = signFragment(activity, "master").getView();
        RecyclerView series = master.findViewById(R.id.recycler_view);
        // Waits for laid-out row views, not just adapter items, since getChildAt(1) needs a real
        // view to click.
        assertTrue(AppTestSupport.await(() -> series.getChildCount() == 3));
        series.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("master", next.getStringExtra("sign_type"));
        // The second row carries series 12 and font 102 from the test server's data.
        assertEquals("12", next.getStringExtra("series_id"));
        assertEquals("102", next.getStringExtra("font_id"));

        activity.findViewById(R.id.iv_user_head).performClick();
        assertEquals(MyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = open();
        // Waits 2100 ms after opening before the first press; the second press then follows with
        // no wait between them.
        AppTestSupport.settle(2100);
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press finishes the activity at once, with no looper idle needed.
        assertTrue(activity.isFinishing());
    }
}
