/*
 * Tests the app's web pages: intercept rules on the MainActivity tab "签名攻略", the js_appInvoke
 * bridge on HomeActivity's H5 tab, a video banner that opens VideoActivity, a page download, and a
 * pay link with no WeChat installed. The helpers find a tab by its title and a fragment by its
 * type once its view exists, and they return null until then, so the tests poll them through
 * AppTestSupport.await. clearStarted drains the queue of started activities before each action, so
 * the next intent read belongs to that action.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilia.signature.ui.HomeActivity;
import com.ralrilia.signature.ui.MainActivity;
import com.ralrilia.signature.ui.fragment.SignFragment;
import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.mvp.activity.VideoActivity;
import com.ralrilia.thllibrary.mvp.activity.web.RemoteInvokeService;
import com.ralrilia.thllibrary.mvp.activity.web.WebViewActivity;
import com.ralrilia.thllibrary.mvp.fragement.Fhad_WebPageFragment;
import com.ralrilia.thllibrary.mvp.fragement.HtmlFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.thl.thl_advertlibrary.network.bean.UrlInterceptModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 13: the intercept rules of the web tab, the page's JS bridge and the banner video. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestSupport {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void clearStarted() {
        // getNextStartedActivity removes one intent per call, so the loop ends once the queue is
        // empty.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the screens started while loading
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view exists counts, so callers can call findViewById on the
            // result straight away.
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static TabLayout.Tab tab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares by characters, so the title matches even when the tab text is
            // a CharSequence that is not a String.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    @Test
    public void interceptRuleFromServerBlocksUrl() {
        MainActivity main = MainScreenTest.open();
        // Waits until the server's two intercept rules are stored, so the WebViewClient below has
        // them to apply.
        assertTrue(AppTestSupport.await(() -> LitePal.findAll(UrlInterceptModel.class).size() == 2));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(AppTestSupport.await(() -> tab(tabs, "签名攻略") != null));
        tab(tabs, "签名攻略").select();
        assertTrue(AppTestSupport.await(() -> fragment(main, Fhad_WebPageFragment.class) != null));
        WebView web = fragment(main, Fhad_WebPageFragment.class).getView().findViewById(R.id.wv_show);
        String h5 = AppTestSupport.server.url() + "files/h5/index.html";
        assertEquals(h5, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        clearStarted();

        // prefix rule "weixin://" (after_operation 1): not loaded, handed to the outside app
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Intent out = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/chat", out.getDataString());
        // the same text inside an ordinary link matches no prefix rule: the page loads it
        assertFalse(client.shouldOverrideUrlLoading(web, h5 + "?back=weixin://dl/chat"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** HomeActivity once the app config has loaded, with its H5 tab picked. */
    private static HomeActivity homeOnH5Tab() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls the saved ConfigModel until it has a URL, since the H5 tab is only checked after
        // the app config has loaded.
        assertTrue(AppTestSupport.await(() -> {
            ConfigModel config = new ConfigModel();
            config.getObject();
            return config.getUrl() != null;
        }));
        home.checkItem(home.findViewById(R.id.mcb_html));
        assertTrue(AppTestSupport.await(() -> fragment(home, HtmlFragment.class) != null));
        return home;
    }

    @Test
    public void jsBridgeOpensWebViewActivity() {
        HomeActivity home = homeOnH5Tab();
        WebView web = fragment(home, HtmlFragment.class).getView().findViewById(R.id.wv_show);
        assertEquals(AppTestSupport.server.url() + "files/h5/index.html", shadowOf(web).getLastLoadedUrl());
        clearStarted();

        String next = AppTestSupport.server.url() + "files/h5/service.html";
        ((RemoteInvokeService) shadowOf(web).getJavascriptInterface("js_appInvoke")).nextPageUrl(next, "客服");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView pageWeb = page.findViewById(R.id.web_view);
        assertEquals(next, shadowOf(pageWeb).getLastLoadedUrl());
        assertEquals("客服", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the new page keeps the bridge, so it can close itself from its script
        ((RemoteInvokeService) shadowOf(pageWeb).getJavascriptInterface("js_appInvoke")).close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoBannerOpensVideoActivityThatPlaysIt() {
        MainActivity main = MainScreenTest.open();
        // Waits for the master SignFragment and for its banner pager to hold the one page from the
        // server.
        assertTrue(AppTestSupport.await(() -> master(main) != null && bannerPager(master(main)).getAdapter().getCount() == 1));
        SignFragment master = master(main);
        String base = AppTestSupport.server.url() + "files/";
        String video = base + "media/sign.mp4";
        String json = "[{\"resource_type\":\"video\",\"resource_url\":\"" + base + "img/banner_master.png\","
                + "\"click_event\":{\"mode\":\"inner\",\"url\":\"" + video + "\"}}]";
        // The TypeToken keeps the list's element type, so Gson builds BannerModel objects rather
        // than maps.
        List<BannerModel> banners = new Gson().fromJson(json, new TypeToken<List<BannerModel>>() { }.getType());
        // Replaces the server's banners with a single video banner whose click event opens the
        // video inside the app.
        master.showData(banners);
        ViewPager pager = bannerPager(master);
        assertTrue(AppTestSupport.await(() -> pager.getChildCount() == 1));
        clearStarted();

        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, intent.getStringExtra("tag_video_url"));
        assertEquals(base + "img/banner_master.png", intent.getStringExtra("tag_image_url"));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures each player's shadow as it is created, so the test can read its state and data
        // source.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        // Registers the video URL with a 3000 ms duration and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.video_player);
        player.getChildAt(1).performClick(); // a tap on the cover starts it
        assertTrue(AppTestSupport.await(() -> players.size() == 1
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
        // The started player reads the banner's video URL, not its image.
        assertEquals(DataSource.toDataSource(video), players.get(0).getDataSource());
    }

    private static SignFragment master(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several SignFragments can exist, so the "signType" argument picks the master one.
            if (f instanceof SignFragment && "master".equals(f.getArguments().getString("signType")) && f.getView() != null) {
                return (SignFragment) f;
            }
        }
        return null;
    }

    private static ViewPager bannerPager(SignFragment fragment) {
        // The banner view's first child is taken to be its ViewPager.
        return (ViewPager) ((ViewGroup) fragment.getView().findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void pageDownloadAsksForStorageOnly() throws Exception {
        // Only storage is granted; camera is left ungranted on purpose.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = MainScreenTest.open();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(AppTestSupport.await(() -> tab(tabs, "签名攻略") != null));
        tab(tabs, "签名攻略").select();
        assertTrue(AppTestSupport.await(() -> fragment(main, Fhad_WebPageFragment.class) != null));
        WebView web = fragment(main, Fhad_WebPageFragment.class).getView().findViewById(R.id.wv_show);
        File saved = new File(AppFileConfig.getDownloadFile(), "sign.png");
        long size = new File("stubs/stubserver/files/media/sign.png").length();
        // Calls the page's download listener directly, with empty user agent and content
        // disposition, as a WebView would when a link is a file.
        shadowOf(web).getDownloadListener().onDownloadStart(AppTestSupport.server.url() + "files/media/sign.png",
                "", "", "image/png", size);
        // camera is not granted: the download needs no camera
        assertTrue(AppTestSupport.await(() -> saved.length() == size));
    }

    @Test
    public void payLinkWithoutWechatToasts() {
        HomeActivity home = homeOnH5Tab();
        WebView web = fragment(home, HtmlFragment.class).getView().findViewById(R.id.wv_show);
        // With this set, starting an intent that no activity resolves throws, so the app takes its
        // no-WeChat path.
        shadowOf(app()).checkActivities(true); // no app on this phone opens weixin://
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // Runs the queued main-thread work so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
