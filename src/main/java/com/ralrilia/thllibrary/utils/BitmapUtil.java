/*
 * Decodes, downsamples, merges and saves images for the app, and loads a chosen video frame into
 * an ImageView through Glide. The save path starts with saveAllBitmap or mergeBitmapAsFile, which
 * run on a new thread. They decode the background with getBitmapFromFile, overlay the filter with
 * mergeBitmap (which uses fitInCanvas and cropBitmap), write the result with saveBitmapAsFile, and
 * ask the media scanner to index the file. The downsampling readers first read the bounds only,
 * then decode with the factor from calculateInSampleSize. Every full decode uses the options built
 * by initOptions.
 */
package com.ralrilia.thllibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilia.thllibrary.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {


    /**
     * 加载视频帧
     *
     * @param path
     * @param imageView
     * @param videoFrameUs
     */
    public static void loadVideoScreenshot(final Context context, String path, ImageView imageView, long videoFrameUs) {
        // frameOf takes the frame position in microseconds, and OPTION_CLOSEST asks for the frame
        // nearest that time rather than the nearest sync frame.
        RequestOptions requestOptions = RequestOptions
                .frameOf(videoFrameUs);
        requestOptions.set(VideoDecoder.FRAME_OPTION,
                MediaMetadataRetriever.OPTION_CLOSEST);
        // The transformation returns the frame unchanged; its only effect is to add the package
        // name plus a fixed string to the disk cache key.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Glide loads asynchronously and binds the request to the given context's lifecycle.
        Glide.with(context)
                .load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 保存所以图片到分组
     *
     * @param imageList
     * @param filterBitmap
     * @param cacheDir
     * @param onSaveListener
     */
    public static void saveAllBitmap(final List<String> imageList, final Bitmap filterBitmap, final File cacheDir, final OnSaveListener onSaveListener) {
        // This check runs on the caller's thread, so for any invalid input onFailure fires at once
        // with the same message and nothing is started; onSaveListener itself is dereferenced
        // unchecked.
        if (cacheDir == null || imageList == null || imageList.isEmpty() || filterBitmap == null || filterBitmap.isRecycled()) {
            onSaveListener.onFailure(new Exception("水印层获取的bitmap为空"));
            return;
        }
        final ArrayList<String> images = new ArrayList<>();
        final int bw = filterBitmap.getWidth(), bh = filterBitmap.getHeight();
        // One timestamp is shared by the batch, so the outputs are named IMG_<millis>_0.jpg,
        // IMG_<millis>_1.jpg and so on, in list order.
        final String fileName = "IMG_" + System.currentTimeMillis();
        // The listener callbacks from here on run on this worker thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageList.size(); i++) {
                    Bitmap fBitmap = null, bBitmap = null;
                    try {
                        // A file that fails to decode yields null, so mergeBitmap throws and the
                        // catch below reports that index and moves on to the next image.
                        bBitmap = getBitmapFromFile(imageList.get(i));
                        fBitmap = mergeBitmap(bw, bh, bBitmap, filterBitmap);
                        String fileSavePath = cacheDir.getAbsolutePath() + File.separator + fileName + "_" + i + ".jpg";
                        saveBitmapAsFile(fBitmap, fileSavePath);
                        File file = new File(fileSavePath);
                        if (file.exists()) {
                            BaseApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(("file://" + fileSavePath))));
                        }
                        // The path is recorded once saveBitmapAsFile returns, whether or not the
                        // exists check above passed.
                        images.add(fileSavePath);
                        fBitmap.recycle();
                        bBitmap.recycle();
                    } catch (Exception e) {
                        // Each failing image gets its own onFailure, so one batch can report
                        // several failures and still end in onSuccess.
                        onSaveListener.onFailure(new Exception("第" + i + "张图片保存出错"));
                        if (bBitmap != null && !bBitmap.isRecycled()) {
                            bBitmap.recycle();
                        }
                        if (fBitmap != null && !fBitmap.isRecycled()) {
                            fBitmap.recycle();
                        }
                    }
                }
                // The filter bitmap is recycled after the loop, so the caller must not draw it
                // again once this method has been called.
                filterBitmap.recycle();
                // onSuccess fires only if at least one image got past saving; if every image
                // failed, only the per-image failures are reported.
                if (images.size() > 0) {
                    onSaveListener.onSuccess(images);
                }
            }
        }).start();
    }

    /**
     * 保存单张图片
     * @param bgBitmap
     * @param filterBitmap
     * @param resultFile
     * @param onSaveListener
     */
    public static void mergeBitmapAsFile(final Bitmap bgBitmap, final Bitmap filterBitmap, final File resultFile, final OnSaveSingleListener onSaveListener) {
        // Any null or already-recycled input is rejected on the caller's thread before the worker
        // starts.
        if (bgBitmap == null || bgBitmap.isRecycled() || filterBitmap == null || filterBitmap.isRecycled() || resultFile == null) {
            onSaveListener.onFailure(new Exception("图片保存出错！"));
            return;
        }
        final int bw = filterBitmap.getWidth(), bh = filterBitmap.getHeight();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap fBitmap = null;
                try {
                    // The output size is taken from the filter bitmap, so the background is scaled
                    // to fit within it.
                    fBitmap = mergeBitmap(bw, bh, bgBitmap, filterBitmap);
                    saveBitmapAsFile(fBitmap, resultFile.getAbsolutePath());
                    if (resultFile.exists()) {
                        BaseApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(("file://" + resultFile.getAbsolutePath()))));
                    }
                    // Both input bitmaps are consumed here on success, and also in the catch
                    // below.
                    filterBitmap.recycle();
                    bgBitmap.recycle();
                    fBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (filterBitmap != null && !filterBitmap.isRecycled()) {
                        filterBitmap.recycle();
                    }
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        bgBitmap.recycle();
                    }
                    // Failure is reported only when merging produced no bitmap; an exception after
                    // the merge falls through to onSuccess with the target path.
                    if (fBitmap == null) {
                        onSaveListener.onFailure(new Exception("图片保存出错"));
                        return;
                    }
                }
                onSaveListener.onSuccess(resultFile.getAbsolutePath());
            }
        }).start();
    }

    /**
     * Draws both bitmaps, each aspect-fitted and centred, onto a w by h RGB_565 canvas. It then
     * crops to the size of the fitted background area, so the result covers just the region where
     * the background was drawn. The intermediate canvas bitmap is recycled before returning.
     */
    private static Bitmap mergeBitmap(int w, int h, Bitmap bgBitmap, Bitmap frontBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        // The background keeps its aspect ratio, so bW and bH can be smaller than w or h on one
        // axis; they become the crop size below.
        rect = fitInCanvas(rect, w, h);
        int bW = rect.width(), bH = rect.height();
        canvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()), rect, null);
        Rect r = fitInCanvas(new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight()), w, h);
        canvas.drawBitmap(frontBitmap, new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight()), r, null);
        // For a 100x200 canvas and a square background, the fitted rect is 100x100. cropBitmap
        // then cuts the centred 100x100 area starting at y=50, which is exactly where the
        // background sits.
        Bitmap fBitmap = cropBitmap(bitmap, bW, bH);
        bitmap.recycle();
        return fBitmap;
    }

    /**
     * Returns the centred w by h region of bm, or null when either requested side is larger than
     * the bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bm, int w, int h) {
        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();
        if (w <= bmWidth && h <= bmHeight) {// 要截取的大小超出图片大小时返回null
            // The offsets are halved with integer division, so the width bmWidth-2*wx can exceed w
            // by one pixel when the size difference is odd (for example bm 101 wide and w 100
            // gives wx 0 and width 101).
            int wx = (bmWidth - w) / 2;
            int hx = (bmHeight - h) / 2;
            return Bitmap.createBitmap(bm, wx, hx, bmWidth - 2
                    * wx, bmHeight - 2 * hx);
        } else {
            return null;
        }
    }

    /**
     * Returns the largest rect with the source rect's aspect ratio that fits in a w by h area,
     * centred on the axis that has slack.
     */
    private static Rect fitInCanvas(Rect rect, int w, int h) {// 把原图按1比1的比例压缩到view当中
        double bitW = w;
        double bitH = h;
        double s1 = bitH / bitW;
        double s2 = rect.height() / (double) rect.width();
        int newImgW = 0;
        int newImgH = 0;
        // Taller source: for w=100 and h=200 (s1=2) with a 100x400 source (s2=4), the width is
        // 200/4=50, giving the margin (100-50)/2=25 and Rect(25,0,75,200). Wider or equal source:
        // a 300x300 source (s2=1) gives height 100, margin 50 and Rect(0,50,100,150).
        if (s2 > s1) {
            newImgW = (int) (bitH / s2);
            newImgW = (w - newImgW) / 2;
        } else {
            newImgH = (int) (bitW * s2);
            newImgH = (h - newImgH) / 2;
        }
        return new Rect(newImgW, newImgH, w - newImgW, h - newImgH);
    }

    public static Bitmap getBitmapFromFile(String file) {//直接获取图片
        return BitmapFactory.decodeFile(file, initOptions());
    }

    public static Bitmap getBitmapFromFile(File file) {// 直接获取图片
        // A missing file returns null without trying to decode.
        if (!file.exists()) {
            return null;
        }
        return getBitmapFromFile(file.getAbsolutePath());
    }

    /**
     * Any error opening or decoding the stream is printed and null is returned.
     */
    public static Bitmap getBitmapFromFile(Uri uri, Context context) {//根据相册通过resolver.openInputStream(uri)获取图片，括Android4.4之后的版本
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null,
                    initOptions());
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromFileInMaxSize(File source, int width,
                                                    int height) {//直接获取指定大小的图片
        return getBitmapFromFileInMaxSize(source.getAbsolutePath(), width,
                height);
    }

    /**
     * Two passes: the first only reads the image size into options, and the second decodes with
     * the sample factor derived from that size and the requested bounds.
     */
    public static Bitmap getBitmapFromFileInMaxSize(String source, int width,
                                                    int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        // calculateInSampleSize reads outWidth and outHeight, which the bounds pass filled in.
        int inSampleSize = BitmapUtil.calculateInSampleSize(options, width,
                height);
        BitmapFactory.Options op = initOptions();
        op.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(source, op);
    }

    public static Bitmap getBitmapFromFileInMaxSize(Uri uri, Context context,
                                                    int width, int height) {//根据相册通过resolver.openInputStream(uri)获取图片，括Android4.4之后的版本
        Bitmap bitmap = null;
        InputStream inputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            BitmapFactory.Options option = initOptions();
            option.inSampleSize = BitmapUtil.calculateInSampleSize(
                    options, width, height);

            // the first stream was consumed by the bounds pass
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 当前支持本地的assets文件夹挂在
     *
     * @param context
     * @param assetsPath
     * @return
     */
    public static Bitmap getBitmapFromAsset(Context context, String assetsPath) {
        Bitmap bitmap = null;
        try {
            InputStream assetsSteam = context.getAssets().open(assetsPath);
            bitmap = BitmapFactory.decodeStream(assetsSteam);
            assetsSteam.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds the options for a full-resolution decode (sample size 1, pixels actually decoded).
     * Callers that downsample override inSampleSize on the returned object.
     */
    private static BitmapFactory.Options initOptions() {//创建配置文件设置图片所占内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 默认是Bitmap.Config.ARGB_8888
        options.inDither = false;
        options.inSampleSize = 1; // 缩放的比例，缩放是很难按准备的比例进行缩放的，其值表明缩放的倍数，SDK中建议其值是2的指数值
        options.inJustDecodeBounds = false;
        options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
        options.inPurgeable = true;
        options.inScaled = true;
        options.inPreferQualityOverSpeed = false;
        // Each call allocates a fresh 12 KB scratch buffer, so the options objects are not shared
        // between decodes.
        options.inTempStorage = new byte[12 * 1024];
        return options;
    }


    /**
     * Picks an integer downsampling factor from the decoded bounds so the image fits within
     * reqWidth by reqHeight, and it is never below 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {// 计算压缩的比例
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within both limits keep a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the larger rounded ratio: 4000x3000 against 1000x1000 gives widthRatio 4 and
            // heightRatio 3, so the factor is 4.
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize >= 1 ? inSampleSize : 1;
    }


    /**
     * Replaces any existing file at the path and writes the bitmap at quality 100. It returns the
     * File even if writing failed, so callers check exists().
     */
    public static File saveBitmapAsFile(Bitmap bitmap, String fileSavePath) {// 保存bitmap到本地
        File fileSave = new File(fileSavePath);
        if (fileSave.exists()) {
            fileSave.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(fileSave, false);
            String suff = FileUtil.getFileSuffix(fileSavePath);
            // The suffix match ignores case, so .PNG and .png are both written losslessly as PNG;
            // every other suffix is written as JPEG.
            if ("png".equals(suff.toLowerCase())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException er) {
                    er.printStackTrace();
                }
            }
        }
        return fileSave;
    }

    //这个会减小图片大小
    public static File saveBitmapAsFile(String sourcePath, String out, int w,
                                        int h) {// 图片减小内存保存到本地
        // Decodes the source downsampled to roughly w by h, then writes it the same way as the
        // bitmap overload.
        Bitmap bitmap = getBitmapFromFileInMaxSize(sourcePath, w, h);
        File fileSave = new File(out);
        if (fileSave.exists()) {
            fileSave.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(fileSave, false);
            String suff = FileUtil.getFileSuffix(out);
            if ("png".equals(suff.toLowerCase())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException er) {
                    er.printStackTrace();
                }
            }
        }
        // The bitmap decoded here is owned by this method and recycled before returning.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return fileSave;
    }

    /**
     * Copies a file byte-for-byte into targetDir under a name made from the current time and the
     * source's suffix. The media scanner is notified, and null is returned if the source is
     * missing or any step throws.
     */
    public static File copyFile(Context context, String sourcePath, File targetDir) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            if (!new File(sourcePath).exists()) {
                return null;
            }
            File target = new File(targetDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + FileUtil.getFileSuffix(sourcePath));
            inStream = new FileInputStream(sourcePath);
            outStream = new FileOutputStream(target.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.flush();
            outStream.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(("file://" + target.getAbsolutePath()))));
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getBytesByBitmap(Bitmap bitmap) {// 获得byte[]的文件流
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes produced; a null
        // bitmap yields null instead of an empty array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Batch save callbacks: onSuccess receives the saved paths, and onFailure may be called once
     * per failed image.
     */
    public interface OnSaveListener {
        void onSuccess(ArrayList<String> directory);

        void onFailure(Exception ex);
    }

    /**
     * Single save callbacks: onSuccess receives the path of the written file.
     */
    public interface OnSaveSingleListener {
        void onSuccess(String directory);

        void onFailure(Exception ex);
    }
}
