/*
 * Tests the app-update download path and the base classes under it. The update test fetches the
 * server's version record, hands it to MyActivity.needUpdate, clicks the dialog's start button and
 * expects an install intent for a file equal to the one on disk in APK. Other tests run
 * DownloadManager without a dialog, against the stub server or a local HttpServer that can cut a
 * response short, to check file naming, the md5 check and the handling of stale or truncated
 * files. The last tests feed BaseObserver replies directly and round-trip ConfigModel and
 * UserModel through their saveObject, getObject and clearObject methods.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ralrilia.signature.ui.MyActivity;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.helper.DownloadManager;
import com.ralrilia.thllibrary.mvp.base.model.BaseObserver;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper_Buss;
import com.ralrilia.thllibrary.utils.PackageUtil;
import com.thl.thl_advertlibrary.downloadhelper.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Job 12 (the update download dialog) and the rules under it: the md5 check, BaseObserver, BaseEntity. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest extends AppTestSupport {

    /**
     * Relative to the working directory; its bytes and md5 are what every successful download in
     * these tests must match.
     */
    private static final File APK = new File("stubs/stubserver/files/app/signature.apk");

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive and %032x pads with leading zeros, so a digest whose
        // first byte is 0x0a still gives 32 lowercase hex characters starting "0a", the form the
        // server's md5 field is compared in.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String apkUrl() {
        return AppTestSupport.server.url() + "files/app/signature.apk";
    }

    @Test
    public void updateDialogDownloadsCheckedFileAndOffersInstall() throws Exception {
        // Granted in advance so the download is not held up by a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The server's release is the app's own version, so the check says "latest": offer its file as an update.
        VersionModel version = RetrofitHelper_Buss.getInstance()
                .GetAppUpdate(PackageUtil.getInstance().getPackageName(), PackageUtil.getInstance().getChannel())
                .blockingFirst().getData();
        // The server's version code equals the app's, so the normal check would find nothing to
        // update; calling needUpdate directly forces the dialog.
        assertEquals(PackageUtil.getInstance().getVersionCode(), version.getVersionCode());
        assertEquals(md5(Files.readAllBytes(APK.toPath())), version.getMd5());
        // Drains the queue of started activities so the next one read is the install intent.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what the screen started while loading
        }

        my.needUpdate(version);
        AppTestSupport.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(version.getVersion(), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(version.getDescription(), ((TextView) dialog.findViewById(R.id.download_label)).getText().toString());
        dialog.findViewById(R.id.btn_start).performClick();
        // Once the download starts, the dismiss button is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_dismiss).getVisibility());

        // The dialog closes by itself when the download finishes and passes its check.
        assertTrue(AppTestSupport.await(() -> !dialog.isShowing()));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's own FileProvider authority, with read permission
        // granted to whatever installs it.
        assertEquals(app().getPackageName() + ".download.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the offered file, through the provider's "external" root: the server's file, whole
        String path = install.getData().getPath();
        assertTrue(path.startsWith("/external/") && path.endsWith(".apk"));
        // Maps the provider URI back to a file: "/external/" is stripped and the rest resolved
        // against external storage, so "/external/d/signature.apk" becomes "<external
        // storage>/d/signature.apk".
        File offered = new File(Environment.getExternalStorageDirectory(), path.substring("/external/".length()));
        assertEquals(new File(AppFileConfig.getDownloadFile(), "signature.apk"), offered);
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(offered.toPath()));

        // a download the server refuses (404): the dialog's progress does not climb to 100%
        List<String> failed = new ArrayList<>();
        // Shown with the dialog, so nothing downloads until btn_start is clicked below.
        recording(failed).setActivity(my).setIsNeedShowView(true)
                .setUrl(AppTestSupport.server.url() + "files/app/missing.apk").start();
        Dialog refused = ShadowDialog.getLatestDialog();
        refused.findViewById(R.id.btn_start).performClick();
        assertTrue(AppTestSupport.await(() -> !failed.isEmpty()));
        // Lets any progress update still queued after the error run before the label is read.
        AppTestSupport.settle(100);
        assertEquals(List.of("error"), failed);
        assertEquals("0%", ((TextView) refused.findViewById(R.id.tv_process)).getText().toString());
    }

    /** A download manager that records "ok:path" or "error" in result. */
    private static DownloadManager recording(List<String> result) {
        // Each outcome appends one entry, so the list's size tells whether and how often a
        // download ended.
        return new DownloadManager()
                .setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                    @Override
                    public void onError() {
                        result.add("error");
                    }

                    @Override
                    public void onSuccess(String localPath) {
                        result.add("ok:" + localPath);
                    }
                });
    }

    /** Runs one download without a dialog, as BaseAppActivity.downLoadFile does; returns "ok:path" or "error". */
    private static String download(Activity activity, File folder, String md5) {
        List<String> result = new ArrayList<>();
        // With the toast turned on, a failure also shows a message, which the md5 test reads.
        recording(result).setActivity(activity).setIsNeedShowView(false).setToast(true)
                .setFileMd5(md5).setUrl(apkUrl(), folder).start();
        // Waits for the listener's first entry and returns it; the await fails the test if no
        // result comes.
        assertTrue(AppTestSupport.await(() -> !result.isEmpty()));
        return result.get(0);
    }

    /** A server of its own that sends the apk whole, or under /cut/ only its first ten bytes before closing. */
    private static HttpServer apkServer(byte[] apk) throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local
        // to the test.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // The header announces the full length, but under /cut/ only ten bytes are written
            // before the exchange closes, so the client receives a truncated body.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk, 0, ex.getRequestURI().getPath().startsWith("/cut/") ? 10 : apk.length);
            ex.close();
        });
        http.start();
        return http;
    }

    @Test
    public void downloadsWithoutSuffixOrCutOffAreNotTakenAsWhole() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        byte[] apk = Files.readAllBytes(APK.toPath());
        HttpServer http = apkServer(apk);
        String local = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            // a last path segment without a dot is the file's whole name
            File folder = AppFileConfig.getDownloadFile();
            List<String> result = new ArrayList<>();
            // "dl/latest" has no dot in its last segment, so the saved file is named "latest" with
            // no extension added.
            recording(result).setActivity(activity).setIsNeedShowView(false).setUrl(local + "dl/latest", folder).start();
            assertTrue(AppTestSupport.await(() -> !result.isEmpty()));
            assertEquals("ok:" + new File(folder, "latest").getAbsolutePath(), result.get(0));

            // a web page's download cut off midway leaves no file that the next download of that name takes
            File saved = new File(folder, "signature.apk");
            new DownloadHelper(activity).setUrl(local + "cut/signature.apk")
                    .setMimeType("application/vnd.android.package-archive").start();
            // Gives the truncated download time to end before the full one starts, so both target
            // the same file name in turn.
            AppTestSupport.settle(1000);
            new DownloadHelper(activity).setUrl(apkUrl())
                    .setMimeType("application/vnd.android.package-archive").start();
            // An install activity starts only after the full download ends, so this await marks
            // its end.
            assertTrue(AppTestSupport.await(() -> shadowOf(app()).getNextStartedActivity() != null));
            // The file holds the whole apk, so the ten bytes left by the cut download were not
            // taken as a finished file.
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void md5CheckRefusesWrongFileAndReplacesStaleOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = AppFileConfig.getDownloadFile();
        File saved = new File(folder, "signature.apk");
        byte[] apk = Files.readAllBytes(APK.toPath());

        // a wrong md5: the download is refused, deleted and not offered
        assertEquals("error", download(activity, folder, "0123456789abcdef0123456789abcdef"));
        // The refused file is deleted, not kept for a later download of the same name.
        assertFalse(saved.exists());
        AppTestSupport.settle(100);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // a stale file of the same name is not taken: it is fetched anew and offered
        Files.write(saved.toPath(), "broken".getBytes());
        // The stale "broken" file fails the md5 check, so the download fetches the file again,
        // stores the full bytes and then offers it for install.
        assertEquals("ok:" + saved.getAbsolutePath(), download(activity, folder, md5(apk)));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    /** Records what BaseObserver calls. */
    private static final class Recorder extends BaseObserver<Object> {
        /**
         * Records each callback name in the order BaseObserver makes the calls.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(Object model) {
            calls.add("success");
        }

        @Override
        public void onError(Throwable e) {
            calls.add("error:" + e.getMessage());
            // Records the error first, then passes it on so BaseObserver's own handling still
            // runs.
            super.onError(e);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    private static List<String> feed(Object value) {
        Recorder recorder = new Recorder();
        // Calls onNext directly, with no Observable, so only what BaseObserver does for this one
        // value is recorded.
        recorder.onNext(value);
        return recorder.calls;
    }

    private static BaseModel<?> model(String json) {
        return new Gson().fromJson(json, BaseModel.class);
    }

    @Test
    public void baseObserverSortsReplies() {
        // Code 200 goes to success only, with no complete call recorded.
        assertEquals(List.of("success"), feed(model("{\"code\":200,\"msg\":\"ok\",\"data\":{}}")));
        // Code 9000 leads to no recorded callback at all.
        assertEquals(List.of(), feed(model("{\"code\":9000,\"msg\":\"busy\"}")));
        assertEquals(List.of("error:缺少参数", "complete"), feed(model("{\"code\":400,\"msg\":\"缺少参数\"}")));
        // A value that is not a BaseModel is reported as a "类型错误" error followed by complete.
        assertEquals(List.of("error:类型错误", "complete"), feed("not a model"));
    }

    @Test
    public void baseEntityRoundTripsThroughPrefs() {
        UserModel user = new Gson().fromJson(
                "{\"user_id\":\"u7\",\"token\":\"t7\",\"avatar\":\"a.png\",\"nickname\":\"小明\"}", UserModel.class);
        // Saves to preferences; a fresh instance's getObject must read the same fields back.
        user.saveObject();
        UserModel readUser = new UserModel();
        readUser.getObject();
        assertEquals("u7", readUser.getUser_id());
        assertEquals("t7", readUser.getToken());
        assertEquals("a.png", readUser.getAvatar());
        assertEquals("小明", readUser.getNickname());

        ConfigModel config = new Gson().fromJson(
                "{\"is_switch\":1,\"url\":\"http://h5\",\"show_name\":\"攻略\",\"file_md5\":\"m\"}", ConfigModel.class);
        config.saveObject();
        ConfigModel readConfig = new ConfigModel();
        readConfig.getObject();
        assertEquals(1, readConfig.getIs_switch());
        assertEquals("http://h5", readConfig.getUrl());
        assertEquals("攻略", readConfig.getShow_name());
        assertEquals("m", readConfig.getFile_md5());
        // A field never present in the JSON is still null after the round trip.
        assertNull(readConfig.getName());
    }

    @Test
    public void baseEntityClearObjectForgetsSavedFields() {
        ConfigModel config = new Gson().fromJson("{\"is_switch\":1,\"url\":\"http://h5\"}", ConfigModel.class);
        config.saveObject();
        // clearObject runs on a fresh, empty instance yet forgets what another instance saved, so
        // the stored copy belongs to the type rather than to the object that saved it.
        new ConfigModel().clearObject();
        ConfigModel read = new ConfigModel();
        read.getObject();
        // After clearing, the int field reads its default 0 and the string reads null.
        assertEquals(0, read.getIs_switch());
        assertNull(read.getUrl());
    }
}
