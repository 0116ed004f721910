/*
 * Builds and creates the app's storage directories: a root folder named by rootName on external
 * storage when it is mounted, or else a private internal directory, plus named subfolders under
 * that root. init must run first with a Context, because getCacheFile and the internal-storage
 * fallback both read appContext.
 */
package com.ralrilia.thllibrary.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录管理
 */

public class AppFileConfig {
    private static Context appContext;
    /**
     * getBaseDir reads this on every call, so paths returned after the two-argument init follow
     * the newest name.
     */
    private static String rootName = "fanghenet";
    private AppFileConfig(){}

    /**
     * 在application中初始化
     */
    public static void init(Context context){
        appContext = context;
    }


    public static void init(Context context,String rootName){
        appContext = context;
        AppFileConfig.rootName = rootName;
    }

    /**
     * 获取缓存目录
     * */
    public static File getCacheFile(){
        return appContext.getCacheDir();
    }
    /**
     * 获取下载文件目录
     * */
    public static File getDownloadFile(){
        return getDir("download");
    }

    /**
     * 获取存放图片和视频文件的目录
     * */
    public static File getMediaFile(){
        // Built from the external storage root, not from rootName, and never created here, so the
        // returned File may point at a folder that does not exist.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" ;
        return new File(path);
    }
    /**
     * 目录获取
     */
    public static File getDir(String dirName) {
        File baseFile = getBaseDir();
        if (baseFile == null) {
            return null;
        }
        // Example: with rootName "fanghenet" on mounted storage, getDir("download") yields the
        // external root plus /fanghenet/download.
        File file = new File(baseFile.getPath() + File.separator + dirName);
        if (!file.exists()) {// 判断文件目录是否存在
            // A false result from mkdirs gives the caller null rather than an unusable path.
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }


    /**
     * 获得当前应用的根目录
     */
    public static File getBaseDir() {
        File file;
        if (existsSdcard()) {// 优先保存到SD卡中
            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + rootName);
        } else {// SD卡不可用时使用应用内部目录
            // Context.getDir creates the directory if needed, so the exists check below normally
            // passes on this branch.
            file = appContext.getDir(rootName, Context.MODE_PRIVATE);
        }
        if (!file.exists()) {// 判断目录是否存在，不存在则判断是否创建成功
            if (!file.mkdirs()) {// 创建文件夹
                return null;
            }
        }
        return file;
    }
    /**
     * 检查内存卡是否存在并且可读写
     *
     * @return 是否可用
     */
    private static Boolean existsSdcard() {
        String status = Environment.getExternalStorageState();
        // Only the fully mounted read-write state counts, so a read-only mount falls back to
        // internal storage.
        return status.equals(Environment.MEDIA_MOUNTED);

    }
}
