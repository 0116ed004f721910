/*
 * Callbacks for a download's start, progress, finished file and failure, handed to DownloadHelper.
 */
package com.ralrilia.thllibrary.helper.download;

import java.io.File;

public interface DownloadListener {
    void onStartDownload();
    void onProgress(int progress);
    void onFinishDownload(File file);
    void onFail(Throwable throwable);
}
