/*
 * Downloads a URL into a file through Retrofit, OkHttp and RxJava, and reports start, finish and
 * failure to one DownloadListener. The constructor builds an OkHttp client with 15-second connect
 * and read timeouts and retry on connection failure. That client also carries a
 * DownloadInterceptor holding the same listener. downloadFile writes the response body to
 * "path.tmp" and renames it to path once the whole body is written. The subscription is kept in a
 * shared field, so a new download or a call to dispose() cancels the one still running.
 */
package com.ralrilia.thllibrary.helper.download;

import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.mvp.base.model.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadHelper {
    private Retrofit retrofit;
    private DownloadListener mDownloadListener;
    /**
     * Used in seconds for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * Subscription of the latest download, set in onSubscribe; dispose() and the next downloadFile
     * call use it to cancel that download.
     */
    private Disposable disposable;

    public DownloadHelper(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
        DownloadInterceptor interceptor = new DownloadInterceptor(downloadListener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The call adapter factory lets ApiService.download return an RxJava stream, which
        // downloadFile subscribes to below.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constant.GENERALHOST)
                .build();
    }

    /**
     * If a file already exists at path (only a finished download is written there), the download
     * is skipped and onFinishDownload is called at once on the caller's thread. Otherwise listener
     * results arrive on the main thread.
     */
    public void downloadFile(String url, String path) {

        File existFile = new File(path);
        if (existFile.exists()) {
            mDownloadListener.onFinishDownload(existFile);
            return;
        }
        // Cancelling first keeps an older download from reporting finish or failure after this
        // download's onStartDownload.
        dispose(); // 取消上一次下载
        mDownloadListener.onStartDownload();
        // The request runs on the io scheduler. The map runs on the computation scheduler, since
        // that is the last observeOn before it. Listener calls run on the main thread.
        retrofit.create(ApiService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation()) // 用于计算任务
                .map(b -> saveFile(b.byteStream(), path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDownloadObserver<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so dispose() can cancel this download.
                        disposable = d;
                    }

                    @Override
                    protected void onDownloadSuccess(File file) {
                        mDownloadListener.onFinishDownload(file);
                    }

                    @Override
                    protected void onDownloadError(Throwable throwable) {
                        mDownloadListener.onFail(throwable);
                    }
                });
    }

    /**
     * Does nothing before the first download or once the last one has finished or been cancelled,
     * so callers may call it at any time.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // 写入文件
    private File saveFile(InputStream inputStream, String path) throws IOException {
        // The body is copied in chunks of up to 2048 bytes.
        byte[] buffer = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates a ".tmp" file left by an earlier failed run rather than
            // appending to it.
            File file = new File(path + ".tmp");
            fos = new FileOutputStream(file);
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // The file takes its name only once whole, so a download cut off midway leaves
            // nothing at path.
            File done = new File(path);
            // A failed rename throws from inside map, so it reaches onDownloadError and the
            // listener's onFail.
            if (!file.renameTo(done)) {
                throw new IOException("cannot rename " + file + " to " + done);
            }
            return done;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
