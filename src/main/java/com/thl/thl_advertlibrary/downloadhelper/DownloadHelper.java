/*
 * Downloads a URL into the app's download folder and opens the result with an app that handles its
 * MIME type. Callers chain the setters, then call start(), which needs url set. start() hands the
 * transfer to the library downloader. Its listener posts an indeterminate notification when the
 * download begins, if enabled, and clears it on finish or failure. On finish it passes the file to
 * open(), which shares it through DownloadProvider with a read grant.
 */
package com.thl.thl_advertlibrary.downloadhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.helper.download.DownloadListener;

import java.io.File;

/**
 * 网页文件下载：存到应用下载目录，完成后通过 DownloadProvider 打开
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    private static final String CHANNEL_ID = "fhad_download";

    private Context context;
    private String url;
    private String mimeType;
    private boolean showNotification;

    public DownloadHelper(FragmentActivity activity) {
        // Only the application context is kept, so the helper holds no reference to the activity
        // that created it.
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
        // URLUtil guesses the name from the URL and uses the MIME type for the extension when the
        // URL gives none.
        File file = new File(dir, URLUtil.guessFileName(url, null, mimeType));
        // The URL's hash serves as the notification id, so the start, finish and fail callbacks
        // all address the same notification.
        int notifyId = url.hashCode();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new com.ralrilia.thllibrary.helper.download.DownloadHelper(new DownloadListener() {
            @Override
            public void onStartDownload() {
                if (!showNotification) {
                    return;
                }
                // Notification channels exist only from Android O; creating a channel whose id
                // already exists again does no harm, so it is done on every start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
                }
                // Progress (0, 0, true) shows an indeterminate bar, which fits because onProgress
                // never updates it.
                manager.notify(notifyId, new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle("正在下载")
                        .setContentText(file.getName())
                        .setProgress(0, 0, true)
                        .build());
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinishDownload(File file) {
                manager.cancel(notifyId);
                open(file);
            }

            @Override
            public void onFail(Throwable throwable) {
                manager.cancel(notifyId);
                Log.e(TAG, "download failed: " + url, throwable);
            }
        }).downloadFile(url, file.getAbsolutePath());
    }

    private void open(File file) {
        Uri uri = DownloadProvider.getUriForFile(context, DownloadProvider.getAuthor(context), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored MIME type chooses the viewer. The read grant lets that app read the provider
        // URI, and NEW_TASK is needed because the context is the application rather than an
        // activity.
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + file, e);
        }
    }
}
