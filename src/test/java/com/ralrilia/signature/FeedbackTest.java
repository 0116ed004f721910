/*
 * Drives the feedback screen end to end under Robolectric against SignatureServer. Each test signs
 * in a fresh user and opens AdviceActivity from MyActivity. Gallery picks are fed by answering the
 * activity's pick request with a local file. The tests then check what the server recorded or
 * which toast appeared. Cell 0 of the list is the add cell, and the main looper is run for 100 ms
 * after each change so new cells get laid out.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilia.signature.ui.AdviceActivity;
import com.ralrilia.signature.ui.MyActivity;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.config.PreferenceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.SignatureServer;

/** Job 10: feedback (AdviceActivity) with up to three gallery images. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestSupport {

    @Test
    public void textAndImagesReachServer() throws IOException {
        AdviceActivity advice = open();
        // Each payload includes nanoTime, so bytes left from another run cannot match.
        byte[][] data = new byte[3][];
        for (int i = 0; i < 3; i++) {
            data[i] = ("image " + i + " " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
            pick(advice, image("pic" + i + ".jpg", data[i]));
        }
        // The unique message lets find() pick this submission out of everything the shared server
        // has received.
        String message = "字体太小了 " + System.nanoTime();
        SignatureServer.Suggestion s = submit(advice, message);
        // Names and bytes are compared in pick order, so the upload must keep that order.
        assertEquals(Arrays.asList("pic0.jpg", "pic1.jpg", "pic2.jpg"), s.image_names);
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(data[i], s.images.get(i));
        }
        assertTrue(AppTestSupport.await(() -> advice.findViewById(R.id.ll_advice_success).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, advice.findViewById(R.id.ll_advice_content).getVisibility());
    }

    @Test
    public void emptyTextAndFourthImageAreRefused() throws IOException {
        AdviceActivity advice = open();
        // Submitting empty text must show the prompt toast; idling the looper lets the toast post
        // before it is read.
        advice.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先输入意见内容。。", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) {
            pick(advice, image("four" + i + ".jpg", new byte[]{(byte) i}));
        }
        // With three images picked, the add cell must refuse a fourth with a toast and start no
        // gallery request, as the null check confirms.
        addCell(advice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多上传三张", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(advice).getNextStartedActivityForResult());

        // a submit the server refuses (the session is gone) shows its message, not the success panel
        PreferenceConfig.setKeyValue(Constant.TOKEN_OF_LOGIN, "");
        ((EditText) advice.findViewById(R.id.et_input_content)).setText("会话过期");
        // An empty login token makes the server reject the submission; the reply comes on a
        // network thread, so the test waits for its toast.
        advice.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppTestSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, advice.findViewById(R.id.ll_advice_success).getVisibility());
    }

    @Test
    public void removedImageIsNotSent() throws IOException {
        AdviceActivity advice = open();
        pick(advice, image("gone.jpg", new byte[]{1}));
        pick(advice, image("kept.jpg", new byte[]{2}));
        // Because cell 0 is the add cell, cell 1 holds the first picked image.
        cell(advice, 1).findViewById(R.id.iv_delete).performClick(); // gone.jpg
        layout(advice);
        SignatureServer.Suggestion s = submit(advice, "去掉一张 " + System.nanoTime());
        assertEquals(Arrays.asList("kept.jpg"), s.image_names);
    }

    /** A signed-in user opens feedback from MyActivity. */
    private static AdviceActivity open() {
        // signIn() uses a new phone number on each call, so tests never share an account on the
        // shared server.
        signIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.ll_advice).performClick();
        // The feedback activity is built from the exact intent MyActivity started, so any extras
        // it carries reach AdviceActivity.
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, shadowOf(my).getNextStartedActivityForResult().intent).setup().get();
        layout(advice);
        return advice;
    }

    private static File image(String name, byte[] data) throws IOException {
        // Files go under the app's external files folder, which setUpPhone mounts for every test.
        File dir = new File(BaseApplication.appContext.getExternalFilesDir(null), "picked");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Taps the add cell and answers the gallery request with the file. */
    private static void pick(AdviceActivity advice, File file) {
        addCell(advice).performClick();
        ShadowActivity.IntentForResult request = shadowOf(advice).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(4370, request.requestCode);
        // receiveResult delivers the answer to the activity's result handler as if the gallery had
        // returned this file URI.
        shadowOf(advice).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        layout(advice);
    }

    private static SignatureServer.Suggestion submit(AdviceActivity advice, String message) {
        ((EditText) advice.findViewById(R.id.et_input_content)).setText(message);
        advice.findViewById(R.id.bt_confirm).performClick();
        // await keeps running the main looper until the server has recorded this message, for up
        // to ten seconds.
        assertTrue(AppTestSupport.await(() -> find(message) != null));
        return find(message);
    }

    private static SignatureServer.Suggestion find(String message) {
        List<SignatureServer.Suggestion> all = AppTestSupport.server.suggestions();
        for (SignatureServer.Suggestion s : all) {
            if (message.equals(s.message)) {
                return s;
            }
        }
        return null;
    }

    private static View addCell(AdviceActivity advice) {
        return cell(advice, 0).findViewById(R.id.iv_choose_pic);
    }

    private static View cell(AdviceActivity advice, int position) {
        RecyclerView list = advice.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position without a laid-out holder,
        // which is why changes are followed by layout().
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(AdviceActivity advice) {
        // Advances the paused main looper by 100 ms, running posted layout and adapter work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
