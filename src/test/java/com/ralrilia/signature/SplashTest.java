/*
 * Drives the manifest's launcher activity from a real launch and checks the agreement flow: the
 * first dialog and its four links, accepting it, declining and then answering the second popover,
 * and a later launch that skips the dialog. Each path ends in assertCountsDownToMain, which
 * advances the main looper's clock and expects MainActivity to start only after the two-second
 * countdown. The stored "user_agreement" preference is the state the tests read to tell an
 * accepted agreement from an unanswered or refused one.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrilia.signature.dialog.SecondPopoverDialog;
import com.ralrilia.signature.ui.GuideActivity;
import com.ralrilia.signature.ui.MainActivity;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

/** Job 1 (first and later launch of the splash) and job 2 (the agreement's links). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestSupport {

    /** Starts the manifest's launcher activity as Android does. */
    private static Activity launch() throws Exception {
        // Asks the package manager for the launch intent, so the test follows whatever activity
        // the manifest marks as launcher instead of naming one.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start and resume, so the agreement dialog is already shown when
        // the activity is returned.
        return Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
                .setup().get();
    }

    private static void idle(int seconds) {
        // Moves the paused main looper's clock forward and runs every task that falls due in that
        // time, which is how the splash countdown is stepped through without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text's links in the order they stand in. */
    private static ClickableSpan[] links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // getSpans promises no order, so the spans are sorted by start offset; index 0 is then the
        // first link in the text, which the title checks rely on.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(spanned::getSpanStart));
        return spans;
    }

    private static void assertCountsDownToMain(Activity splash) {
        // After one second of a two-second countdown nothing may have started yet; only the second
        // tick starts MainActivity and finishes the splash.
        idle(1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsAgreementAndAcceptCountsDownToMain() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof GuideActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.fhad_tv_agreement_content)).getText();
        ClickableSpan[] links = links(dialog.findViewById(R.id.fhad_tv_agreement_content));
        assertEquals(4, links.length);
        String[] titles = {"《用户协议》", "《隐私政策》", "《个人信息清单》", "《第三方信息共享清单》"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
        }
        // Nothing may start while the agreement is unanswered.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.fhad_bt_agree).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores the flag that later launches read to skip the dialog.
        assertTrue(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
        assertCountsDownToMain(splash);
    }

    @Test
    public void declineThenOkAccepts() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.fhad_bt_disagree).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof SecondPopoverDialog);
        assertTrue(second.isShowing());
        assertEquals(4, links(second.findViewById(R.id.tvseContent)).length);
        // Three seconds is longer than the countdown, so this proves the countdown does not run
        // while the second popover waits for an answer.
        idle(3);
        assertNull(shadowOf(splash).getNextStartedActivity());

        second.findViewById(R.id.tvSeOk).performClick();
        assertFalse(second.isShowing());
        assertTrue(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
        assertCountsDownToMain(splash);
    }

    @Test
    public void declineThenOtherButtonClosesSplash() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.fhad_bt_disagree).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tvSeBreak).performClick();
        assertFalse(second.isShowing());
        // The popover's other button ends the splash outright; the idle below then checks that no
        // countdown still fires afterwards.
        assertTrue(splash.isFinishing());
        idle(3);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
    }

    @Test
    public void laterLaunchCountsDownWithoutDialog() throws Exception {
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.fhad_bt_agree).performClick();
        assertCountsDownToMain(first);
        // Counts the dialogs shown so far, so the check after the second launch proves that launch
        // adds none.
        int shown = ShadowDialog.getShownDialogs().size();

        // Cleared so the await below can only succeed if the later launch loads the app config
        // again.
        AdvertConfig.freeTimeModel = null;
        Activity later = launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // the accepted agreement's set-up runs again: the app config (customer service, ICP) loads
        assertTrue(AppTestSupport.await(() -> AdvertConfig.freeTimeModel != null));
        // The skip button starts at 2, matching the two one-second steps in
        // assertCountsDownToMain.
        assertEquals("跳过 2", ((TextView) later.findViewById(R.id.bt_confirm)).getText().toString());
        assertCountsDownToMain(later);
    }

    @Test
    public void agreementLinksOpenAgreementAndWebPages() throws Exception {
        Activity splash = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.fhad_tv_agreement_content);
        ClickableSpan[] links = links(text);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            // The first two links open UserAgreementActivity with the bare title, without the
            // book-title brackets shown in the dialog, as the "title" extra; building that
            // activity checks that it shows the title and some text.
            links[i].onClick(text);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
            Activity page = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(((TextView) page.findViewById(R.id.tv_content)).getText().length() > 0);
        }
        String[] urls = {URLConfig.userManifestUrl, URLConfig.userManifestShareUrl};
        String[] names = {"个人信息清单", "第三方信息共享清单"};
        for (int i = 0; i < 2; i++) {
            // The last two links open Fhad_WebPageActivity, whose WebView must load the matching
            // URLConfig address and whose title bar shows the list's name.
            links[2 + i].onClick(text);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Fhad_WebPageActivity.class.getName(), next.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(Fhad_WebPageActivity.class, next).setup().get();
            WebView web = page.findViewById(R.id.fhad_web_view);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(names[i], ((TextView) page.findViewById(R.id.fhad_tv_title)).getText().toString());
        }
        // The links only open pages: the agreement stays open and unanswered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceConfig.getKeyValue("user_agreement", boolean.class));
    }
}
