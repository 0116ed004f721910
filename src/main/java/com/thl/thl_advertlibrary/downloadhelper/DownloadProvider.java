/*
 * Builds the FileProvider authority string from the app package name plus
 * ".download.fileprovider".
 */
package com.thl.thl_advertlibrary.downloadhelper;

import android.content.Context;

import androidx.core.content.FileProvider;

public class DownloadProvider extends FileProvider {
    public static String getAuthor(Context context) {
        return context.getPackageName() + ".download.fileprovider";
    }
}
