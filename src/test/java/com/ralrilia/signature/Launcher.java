/*
 * Builds GuideActivity from a launcher intent, waits for it to settle, and can click the agreement
 * dialog's agree button and then build whatever activity that click started. show then prints
 * every text on the final activity, and on the latest dialog when it is still showing, and draws
 * both into one PNG. The PNG path comes from the launch.png property and defaults to
 * target/screen.png.
 */
package com.ralrilia.signature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ralrilia.signature.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app in Robolectric as a phone would, starting at the
 * manifest's launcher activity, and shows the screen it reaches. Not a test: surefire runs it only
 * when named with -Dtest=Launcher. -Dlaunch.accept=true accepts the privacy agreement first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // The MAIN action with the LAUNCHER category is what a home screen sends, so the activity
        // starts as it would from a tap on its icon.
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        AppTestSupport.settle(1000);
        if (Boolean.getBoolean("launch.accept")) {
            // Takes the latest dialog to be the one holding fhad_bt_agree; when no dialog was
            // shown, getLatestDialog returns null and this line throws.
            ShadowDialog.getLatestDialog().findViewById(R.id.fhad_bt_agree).performClick();
            // Idling three seconds of virtual time runs any delayed posts made after the click,
            // such as a delayed start of the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Robolectric only records started activities, so the next one is built by hand from
            // the recorded intent; asSubclass throws ClassCastException if the named class is not
            // an Activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            AppTestSupport.settle(4000);
        }
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides whether its texts
        // and its drawing are added.
        boolean dialogShown = dialog != null && dialog.isShowing();
        List<String> texts = new ArrayList<>();
        AppTestSupport.texts(root, texts);
        if (dialogShown) {
            // Dialog texts are appended after the activity's, so the printed list reads screen
            // first, then dialog.
            AppTestSupport.texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen: " + activity.getClass().getName() + (dialogShown ? " with a dialog" : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent, so the white fill gives see-through parts of the
        // window a white background in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogShown) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog's window over the screen: for a 1080x1920 root and a 900x600
            // dialog the offset is (90, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        // A relative path is resolved against the working directory, and the parent folder is
        // created if it is missing.
        File png = new File(System.getProperty("launch.png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }
}
