/*
 * FileProvider whose authority is the app's package name plus a fixed suffix, as getAuthor builds
 * it.
 */
package com.ralrilia.signature.servertool;

import android.content.Context;

import androidx.core.content.FileProvider;

public class DownloadProvider extends FileProvider {
    public static String getAuthor(Context context) {
        return context.getPackageName() + ".downloadhelper.fileprovider";
    }
}
