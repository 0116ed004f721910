package com.thl.thl_advertlibrary.downloadhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralrilia.thllibrary.config.AppFileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网页文件下载：存到应用下载目录，完成后通过 DownloadProvider 打开
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    private static final String CHANNEL_ID = "fhad_download";
    private static final OkHttpClient client = new OkHttpClient();

    private Context context;
    private String url;
    private String mimeType;
    private boolean showNotification;

    public DownloadHelper(FragmentActivity activity) {
        context = activity.getApplicationContext();
    }

    public DownloadHelper setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadHelper setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadHelper setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public void start() {
        File dir = AppFileConfig.getDownloadFile();
        if (dir == null) {
            Log.e(TAG, "no download folder");
            return;
        }
        File file = new File(dir, URLUtil.guessFileName(url, null, mimeType));
        int notifyId = url.hashCode();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (showNotification) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            }
            manager.notify(notifyId, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载")
                    .setContentText(file.getName())
                    .setProgress(0, 0, true)
                    .build());
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.cancel(notifyId);
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                manager.cancel(notifyId);
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    file.delete();
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> open(file));
            }
        });
    }

    private void open(File file) {
        Uri uri = DownloadProvider.getUriForFile(context, DownloadProvider.getAuthor(context), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + file, e);
        }
    }
}
