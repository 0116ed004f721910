/*
 * Downloads a file from a URL to a local path and, when the saved file is an APK, launches the
 * system installer for it. Callers configure it with chained setters, where setUrl must run before
 * start because it computes mSaveFile, and then call start, which either shows a confirm dialog
 * with a progress bar or downloads straight away. The DownloadHelper listener drives the shared
 * state: it updates downLoadStatus and the progress views if the dialog created them, checks the
 * MD5 when one was given, and passes on to onDownLoadFinish or the DownloadResultListener.
 * IsUpdate picks the dialog behaviour: 1 makes cancel finish the activity, 2 opens a market app
 * instead of downloading, and 0 lets the download move to the background.
 */
package com.ralrilia.thllibrary.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.helper.download.DownloadHelper;
import com.ralrilia.thllibrary.helper.download.DownloadListener;
import com.ralrilia.thllibrary.utils.FileUtil;
import com.ralrilia.thllibrary.utils.PackageUtil;
import com.thl.thl_advertlibrary.downloadhelper.DownloadProvider;

import java.io.File;

public class DownloadManager {

    private String downloadUrl; //下载链接地址
    private String fileMd5; //文件md5
    private File mSaveFile; //保存路径
    /**
     * Mode flag read by the dialog and onDownLoadFinish; the code branches on 0, 1 and 2, and any
     * other value acts like 0 without the start-button swap.
     */
    private int IsUpdate; //是否强制更新
    /**
     * Comma-separated package names, tried in order by downloadFromMarket.
     */
    private String MarketPackages; //应用市场类型
    private String descStr; //描述
    private String titleStr;
    private boolean isNeedShowView;
    /**
     * The progress views exist only after showChooseView inflates them; they stay null when the
     * dialog is skipped, and the null checks rely on that.
     */
    private ProgressBar mProgressBar;
    private TextView tv_process;
    private DownloadResultListener listener;
    private Dialog mDialog;
    private Activity mActivity;
    private boolean isToast = false;
    /**
     * Starts at DOWNLOAD_FINISH so the start button is not blocked before the first download;
     * DOWNLOAD_START while a transfer runs makes a second tap only show a toast.
     */
    public int downLoadStatus = 1; //0开始 1完成 2失败
    public static final int DOWNLOAD_START = 0;
    public static final int DOWNLOAD_FINISH = 1;
    public static final int DOWNLOAD_FAIL = 2;
    /**
     * Built once per instance; its callbacks read the fields as they are when each callback fires,
     * so setters called before start take effect.
     */
    DownloadHelper downloadHelper = new DownloadHelper(new DownloadListener() {//下载监听适配器
        @Override
        public void onStartDownload() {
            downLoadStatus = DOWNLOAD_START;
            if (isToast) {
                Toast.makeText(mActivity.getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
                // Both views come from the same layout, so a non-null bar means the text view is
                // set too.
                tv_process.setText(progress + "%");
            }
        }

        @Override
        public void onFinishDownload(File file) {
            // The MD5 check runs only when a hash was given; on a mismatch the file is deleted and
            // the failure path runs, so the listener gets onError instead of onSuccess.
            if (!TextUtils.isEmpty(fileMd5) && !FileUtil.checkFileMd5(mSaveFile.getAbsolutePath(), fileMd5)) {
                mSaveFile.delete();
                onFail(new IllegalStateException("md5 mismatch"));
                return;
            }
            downLoadStatus = DOWNLOAD_FINISH;
            onDownLoadFinish();
        }

        @Override
        public void onFail(Throwable t) {
            downLoadStatus = DOWNLOAD_FAIL;
            if (isToast) {
                Toast.makeText(mActivity.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
            // The Throwable is not passed on; the listener only learns that the download failed.
            if (listener != null) {
                listener.onError();
            }
        }
    });

    public DownloadManager setDownloadResultListener(DownloadResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * setUrl must have been called first; with the view flag off, the download starts with no UI
     * beyond optional toasts.
     */
    public void start() {
        if (isNeedShowView) {
            showChooseView();
        } else {
            downFile();
        }
    }

    private void showChooseView() {
        // The activity is needed for inflation and window metrics; without one, start does nothing
        // in view mode.
        if (mActivity == null) return;
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_download, null);
        mProgressBar = contentView.findViewById(R.id.download_pb);
        tv_process = contentView.findViewById(R.id.tv_process);
        LinearLayout ll_progress = contentView.findViewById(R.id.ll_progress);
        TextView download_label = contentView.findViewById(R.id.download_label);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        Button btn_dismiss = contentView.findViewById(R.id.btn_dismiss);
        Button btn_start = contentView.findViewById(R.id.btn_start);
        mDialog = new Dialog(mActivity, R.style.dialog_from_center);
        mDialog.setContentView(contentView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a display 1080 pixels wide the dialog gets (int)(1080 * 0.85) = 918 pixels.
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(p);
        if (!TextUtils.isEmpty(descStr)) {
            download_label.setText(descStr);
        } else {
            download_label.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleStr)) {
            tv_title.setText(titleStr);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        btn_cancel.setText(mActivity.getText(IsUpdate == 1 ?
                R.string.download_quit : R.string.download_cancel));
        // In mode 1 the button reads as quit and closes the whole activity, since the dialog
        // cannot be cancelled any other way.
        btn_cancel.setOnClickListener(v -> {
            if (IsUpdate == 1) {
                mActivity.finish();
            } else {
                mDialog.dismiss();
            }
        });

        btn_start.setOnClickListener(v -> {
            // Guards against starting a second transfer while one is running.
            if (downLoadStatus == DOWNLOAD_START) {
                Toast.makeText(mActivity.getApplicationContext(), "正在下载中...", Toast.LENGTH_LONG).show();
                return;
            }
            ll_progress.setVisibility(View.VISIBLE);
            // Mode 2 sends the user to an installed market app and closes the dialog without
            // downloading anything.
            if (IsUpdate == 2) {
                downloadFromMarket(MarketPackages);
                mDialog.dismiss();
            } else {
                // Only mode 0 swaps the start button for one that hides the dialog while the
                // download goes on.
                if (IsUpdate == 0) {
                    btn_start.setVisibility(View.GONE);
                    btn_dismiss.setVisibility(View.VISIBLE);
                }
                downFile();
            }
        });
        // Dismissing only hides the dialog; the helper keeps downloading and its callbacks still
        // run.
        btn_dismiss.setOnClickListener(v -> {
            mDialog.dismiss();
            Toast.makeText(mActivity.getApplicationContext(), "后台下载中...", Toast.LENGTH_LONG).show();
        });
        // Back and outside taps cannot close it; only the buttons or onDownLoadFinish can.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public DownloadManager setIsUpdate(int IsUpdate) {
        this.IsUpdate = IsUpdate;
        return this;
    }

    public DownloadManager setMarketPackages(String MarketPackages) {
        this.MarketPackages = MarketPackages;
        return this;
    }

    public DownloadManager setLabel(String descStr) {
        this.descStr = descStr;
        return this;
    }

    public DownloadManager setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public DownloadManager setToast(boolean toast) {
        isToast = toast;
        return this;
    }

    public DownloadManager setIsNeedShowView(boolean isNeedShowView) {
        this.isNeedShowView = isNeedShowView;
        return this;
    }

    public DownloadManager setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public DownloadManager setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
        return this;
    }

    public DownloadManager setUrl(String downloadUrl) {
        return setUrl(downloadUrl, null);
    }

    public DownloadManager setUrl(String downloadUrl, File folder) {
        return setUrl(downloadUrl, folder, null);
    }

    /**
     * Stores the URL and builds the save path from the URL's last path segment, keeping the URL's
     * suffix even when a custom fileName is given.
     */
    public DownloadManager setUrl(String downloadUrl, File folder, String fileName) {
        this.downloadUrl = downloadUrl;
        //文件destFileDir
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The suffix starts at the last dot of the last path segment; a segment without a dot
            // has none.
            int slash = downloadUrl.lastIndexOf("/");
            int dot = downloadUrl.lastIndexOf(".");
            if (dot <= slash) {
                dot = downloadUrl.length();
            }
            if (TextUtils.isEmpty(fileName)) {
                String imgName = downloadUrl.substring(slash + 1, dot);
                fileName = imgName + downloadUrl.substring(dot);
            } else {
                fileName = fileName + downloadUrl.substring(dot);
            }
            // Without a folder the file goes to AppFileConfig's download directory; an empty URL
            // skips this block, and downFile then stops on that empty URL.
            String destFilePath = folder == null ? AppFileConfig.getDownloadFile().getAbsolutePath() + File.separator + fileName :
                    folder.getAbsolutePath() + File.separator + fileName;
            mSaveFile = new File(destFilePath);
        }
        return this;
    }

    private void downFile() {//开始下载
        // Stops before any network work if setUrl was never called or got an empty URL.
        if (TextUtils.isEmpty(downloadUrl) || mSaveFile == null) {
            if (isToast)
                Toast.makeText(mActivity.getApplicationContext(), "download url is null", Toast.LENGTH_LONG).show();
            return;
        }

        // An existing file that passes the MD5 check is reused: progress shows 100% and the finish
        // path runs with no download. Any other existing file is deleted first so the helper
        // writes a fresh copy.
        if (mSaveFile.exists() && FileUtil.checkFileMd5(mSaveFile.getAbsolutePath(), fileMd5)) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(100);
                tv_process.setText("100%");
            }
            onDownLoadFinish();
            return;
        } else if (mSaveFile.exists()) {
            mSaveFile.delete();
        }
        downloadHelper.downloadFile(downloadUrl, mSaveFile.getPath());
    }

    /**
     * 通过包名的方式打开应用市场
     *
     * @param marketPcksTag 应用市场标识符
     */
    private void downloadFromMarket(String marketPcksTag) {
        // Each listed market is checked in order, and the first installed one is opened with the
        // package name from PackageUtil; if none is installed nothing happens.
        String[] strMarkets = marketPcksTag.split(",");
        if (strMarkets == null) {
            return;
        }
        for (String strMarket : strMarkets) {
            if (PackageUtil.isAppInstalled(mActivity, strMarket)) {
                PackageUtil.openMarket(mActivity, strMarket, PackageUtil.getInstance().getPackageName());
                break;
            }
        }
    }

    private void onDownLoadFinish() {
        // In mode 1 the dialog stays showing after the download completes.
        if (IsUpdate != 1 && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The listener takes precedence over the done toast; installation runs either way when the
        // file name ends in .apk, using the application context.
        if (mSaveFile.exists()) {
            if (listener != null) {
                listener.onSuccess(mSaveFile.getAbsolutePath());
            } else if (isToast) {
                Toast.makeText(mActivity.getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
            }
            if (mSaveFile.getName().endsWith(".apk")) {
                install(mActivity.getApplicationContext());
            }
        }
    }

    private void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the application context, not an activity, starts the
        // installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri;
        // From API 24 on, file URIs cannot be handed to other apps, so a content URI from
        // DownloadProvider is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = DownloadProvider.getUriForFile(context, DownloadProvider.getAuthor(context), mSaveFile);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //7.0添加读取权限
        } else {
            fileUri = Uri.fromFile(mSaveFile);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * onSuccess gets the absolute path of the saved file, including when an existing verified file
     * was reused.
     */
    public interface DownloadResultListener {
        void onError();

        void onSuccess(String localPath);
    }

}
