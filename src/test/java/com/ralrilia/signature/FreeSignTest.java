/*
 * Robolectric tests drive MainActivity's free-signature tab end to end: typing a name and
 * confirming it, sharing, saving the picture to the camera folder, and loading stored fonts. The
 * freeTab, free and confirm helpers find the tab by its title, wait for its fragment's view, and
 * run the main looper after each click so that toasts and view changes can be asserted.
 * seedFontRows and typefaces are package-visible because HomeScreenTest reuses them to check
 * HomeFragment's font list. checkEditRules calls CommonUtils.checkEdit directly and reads each
 * refusal through toast(), which clears the last toast so that a message cannot carry over to the
 * next assertion.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ralrilia.signature.ui.MainActivity;
import com.ralrilia.signature.ui.fragment.SignFreeFragment;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4: the free-signature tab of MainActivity; the font list and CommonUtils.checkEdit rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeSignTest extends AppTestSupport {

    /** Opens MainActivity and selects the free tab once the server switched it on. */
    private static View freeTab(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The free tab only appears once the server config enables it, so the helper polls the tab
        // titles instead of reading them once.
        assertTrue(AppTestSupport.await(() -> MainScreenTest.tabTitles(activity).contains("免费签名")));
        tabs.getTabAt(MainScreenTest.tabTitles(activity).indexOf("免费签名")).select();
        // The fragment is added and inflated after the tab is selected, so the helper waits until
        // both the fragment and its view exist before returning the view.
        assertTrue(AppTestSupport.await(() -> free(activity) != null && free(activity).getView() != null));
        return free(activity).getView();
    }

    private static SignFreeFragment free(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignFreeFragment) {
                return (SignFreeFragment) f;
            }
        }
        return null;
    }

    private static void confirm(View root, String name) {
        ((EditText) root.findViewById(R.id.et_input_content)).setText(name);
        root.findViewById(R.id.bt_confirm).performClick();
        // Idling the main looper runs the click's posted work, so the result text and any toast
        // are in place when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validNameShowsInFontInvalidIsRefused() {
        View root = freeTab(MainScreenTest.open());
        TextView result = root.findViewById(R.id.tv_sign_result);
        // Before any confirm, the result view shows its placeholder text.
        assertEquals("签名设计", result.getText().toString());
        confirm(root, "张三");
        assertEquals("张三", result.getText().toString());
        assertNotNull(result.getTypeface());
        // A valid name is drawn in a loaded font, so the typeface must differ from the platform
        // default.
        assertFalse(result.getTypeface().equals(Typeface.DEFAULT));

        confirm(root, "Tom");
        assertEquals("不能包含英文字符！", ShadowToast.getTextOfLatestToast());
        confirm(root, "欧阳清风明");
        assertEquals("输入字符超出限制！", ShadowToast.getTextOfLatestToast());
        // Refused names leave the last accepted text in place.
        assertEquals("张三", result.getText().toString());
    }

    @Test
    public void completedShareEnablesSavingWhichWritesJpeg() throws Exception {
        View root = freeTab(MainScreenTest.open());
        Button save = root.findViewById(R.id.bt_save);
        confirm(root, "张三");
        root.findViewById(R.id.ll_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装手机微信", ShadowToast.getTextOfLatestToast());
        // Saving stays disabled until a share has completed, and a share that fails because its
        // app is missing does not enable it.
        assertFalse(save.isEnabled());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with this name lets the next share succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        root.findViewById(R.id.ll_share_fri).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isEnabled());

        // Saving writes to external storage, so these permissions are granted before the first
        // save click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // a second share and save of the same text writes a second whole picture
        for (int round = 1; round <= 2; round++) {
            // Each save disables the button again, so the second round must share once more before
            // saving.
            if (round == 2) {
                root.findViewById(R.id.ll_share_fri).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<File> before = jpegs(camera);
            save.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("保存成功，文件已保存至您的相册。", ShadowToast.getTextOfLatestToast());
            List<File> saved = jpegs(camera);
            // Removing the files that existed before the click leaves only the files that this
            // click wrote, and exactly one is expected.
            saved.removeAll(before);
            assertEquals(1, saved.size());
            byte[] head = new byte[2];
            try (InputStream in = new FileInputStream(saved.get(0))) {
                assertEquals(2, in.read(head));
            }
            assertEquals((byte) 0xFF, head[0]);
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and not
            // just a .jpg name.
            assertEquals((byte) 0xD8, head[1]);
            // A size above 100 bytes shows that more than a bare header was written.
            assertTrue(saved.get(0).length() > 100);
            assertFalse(save.isEnabled());
        }
    }

    private static List<File> jpegs(File dir) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so that the
        // caller's removeAll works.
        return new ArrayList<>(Arrays.asList(dir.listFiles((d, n) -> n.endsWith(".jpg"))));
    }

    @SuppressWarnings("unchecked")
    static int typefaces(Object fragment) throws Exception {
        // The fragment's font list is private, so it is read by reflection. HomeScreenTest uses
        // this too.
        Field f = fragment.getClass().getDeclaredField("typefaces");
        f.setAccessible(true);
        return ((List<Typeface>) f.get(fragment)).size();
    }

    /** Two stored font rows: a loadable copy of a bundled font, and one whose file is gone. */
    static File[] seedFontRows() throws Exception {
        File good = new File(RuntimeEnvironment.getApplication().getFilesDir(), "good.ttf");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("猫啃体.ttf");
             FileOutputStream out = new FileOutputStream(good)) {
            byte[] buf = new byte[8192];
            // Copies the bundled font in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // a font file gone (e.g. cache cleared) no longer loads
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.ttf");
        for (File file : new File[]{good, bad}) {
            TypeFaceModel row = new TypeFaceModel();
            row.setPath(file.getAbsolutePath());
            row.setName(file.getName());
            // Saves each row through LitePal, so the fragment finds both when it reads the stored
            // fonts.
            row.save();
        }
        return new File[]{good, bad};
    }

    /** A stored font whose file is gone is deleted; a loadable one joins the two bundled fonts. */
    @Test
    public void fontRowsLoadOrAreDeleted() throws Exception {
        File[] rows = seedFontRows();
        // storage not granted: no font pack download adds rows meanwhile
        PreferenceConfig.setKeyValue("user_agreement", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        freeTab(activity);
        // The row whose file does not exist is deleted from the database, while the loadable row
        // is kept.
        assertNull(LitePal.where("path = ?", rows[1].getAbsolutePath()).findFirst(TypeFaceModel.class));
        assertNotNull(LitePal.where("path = ?", rows[0].getAbsolutePath()).findFirst(TypeFaceModel.class));
        // 3 is the two bundled fonts plus good.ttf; the missing font adds nothing.
        assertEquals(3, typefaces(free(activity)));
        // The master and personal fragments get the same three fonts.
        assertEquals(3, typefaces(MainScreenTest.signFragment(activity, "master")));
        assertEquals(3, typefaces(MainScreenTest.signFragment(activity, "personal")));
    }

    /** CommonUtils.checkEdit: length limits per font, letters and digits, the couple pair. */
    @Test
    public void checkEditRules() {
        // Four characters are accepted for "master", while five are refused as over the limit for
        // "cute".
        assertTrue(CommonUtils.checkEdit("张三李四", "master"));
        assertFalse(CommonUtils.checkEdit("张三李四王", "cute"));
        assertEquals("输入字符超出限制！", toast());
        assertFalse(CommonUtils.checkEdit("张三1", "art"));
        assertEquals("不能包含数字！", toast());
        assertFalse(CommonUtils.checkEdit("张z", "art"));
        assertEquals("不能包含英文字符！", toast());
        // "art" accepts six Chinese characters.
        assertTrue(CommonUtils.checkEdit("张三李四王五", "art"));

        // For "ch-en", Latin letters and a space are allowed, but "周Zhou" is refused as too long,
        // and a digit is still refused.
        assertTrue(CommonUtils.checkEdit("周 Zh", "ch-en"));
        assertFalse(CommonUtils.checkEdit("周Zhou", "ch-en"));
        assertEquals("输入字符超出限制！", toast());
        assertFalse(CommonUtils.checkEdit("周2", "ch-en"));
        assertEquals("不能包含数字！", toast());

        // "long" sets a lower bound too: three characters are refused, seven are accepted and
        // eight are refused.
        assertFalse(CommonUtils.checkEdit("欧阳清", "long"));
        assertEquals("最少输入4个字符！", toast());
        assertTrue(CommonUtils.checkEdit("欧阳清风明月天", "long"));
        assertFalse(CommonUtils.checkEdit("欧阳清风明月天地", "long"));
        assertEquals("输入字符超出限制！", toast());

        // "cp" needs two comma-separated names, and each name is limited to four characters, so a
        // five-character first name is refused.
        assertFalse(CommonUtils.checkEdit("林夕,", "cp"));
        assertEquals("请输入两个名字", toast());
        assertTrue(CommonUtils.checkEdit("林夕,陈雨", "cp"));
        assertFalse(CommonUtils.checkEdit("欧阳清风明,陈雨", "cp"));
        assertEquals("单个名字不能超过4个字符！", toast());
        // An underscore counts as neither a letter nor a digit, so "art" accepts it.
        assertTrue(CommonUtils.checkEdit("张_", "art"));
    }

    private static String toast() {
        // Idling first lets any posted toast show before it is read, and the reset afterwards
        // makes the next read return only a newer toast.
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }
}
