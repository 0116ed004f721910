/*
 * Static helpers over java.io.File and Android content URIs. On empty or missing input each
 * returns a neutral value (false, "", null or 0) instead of throwing. The two recursive methods,
 * getFolderSize and deleteFolderFile, descend through listFiles and treat a directory that cannot
 * be listed as empty.
 */
package com.ralrilia.thllibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 文件工具：md5 校验、后缀、Uri 转路径、目录大小与删除。
 */
public class FileUtil {

    private FileUtil() {
    }

    /** true when the file's md5 equals md5 (hex, case ignored). */
    public static boolean checkFileMd5(String path, String md5) {
        // A missing path, or one that names a directory, fails before any stream is opened.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5) || !new File(path).isFile()) {
            return false;
        }
        // Hashing 8192 bytes at a time keeps memory use constant for large files.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // BigInteger(1, …) reads the digest as positive and %032x pads with leading zeros, so
            // a digest starting with byte 0x0a yields "0a…" and always 32 hex characters.
            String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
            // trim tolerates whitespace around the expected value.
            return fileMd5.equalsIgnoreCase(md5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Suffix after the last dot of the file name, without the dot; "" when there is none. */
    public static String getFileSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the last name segment is searched, so "/a.b/c" gives "", "x.tar.gz" gives "gz" and
        // ".nomedia" gives "nomedia".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** File path of a file:// or content:// Uri (content: its _data column); null if unknown. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path, for example "/sdcard/a.jpg".
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider only for the _data column; if the cursor has no such column, or
            // has no rows, path stays null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /** Total bytes of all files under file (recursive); 0 when it does not exist. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory that cannot be read, which adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** 0 -> "0B", 1229 -> "1.2KB", 3565158 -> "3.4MB". */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps "." as the decimal mark; rounding can reach the next unit's
            // threshold, e.g. 1048575 bytes is 1023.999 KB and prints "1024.0KB".
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        // Anything of 1024 MB or more is shown in GB; no larger unit exists here.
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    /** Deletes everything under path; the path itself too when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // For a plain file listFiles returns null, so only deleteThisPath decides its fate;
        // children are always deleted with true, so passing false empties a directory but keeps
        // it.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            // File.delete removes only an empty directory, so a directory whose children were not
            // all deleted remains.
            file.delete();
        }
    }
}
