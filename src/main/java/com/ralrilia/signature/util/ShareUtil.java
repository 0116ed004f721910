/*
 * Shows share dialogs and routes shares to WeChat chat, WeChat Moments, QQ and QZone through
 * ShareSDK, saves a rendered signature view as a gallery image, and opens banner targets. Both
 * dialogs map a tapped row to a numeric type (0 WeChat chat, 1 Moments, 2 QQ, 3 QZone) and call a
 * toShare overload. That overload fills Platform.ShareParams and hands them to shareToThirdPlat.
 * Its listener reports the outcome as a message to the static handler, which on success sets
 * shareSuccess and enables the static confirm button left by alertSign. The shareFile methods skip
 * ShareSDK and send a file through an ACTION_SEND intent built by newShareIntent.
 */
package com.ralrilia.signature.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.torretia.permissions.manager.PermissionsManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrilia.signature.R;
import com.ralrilia.signature.ui.GoodsDetailActivity;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ObjectEvent;
import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.utils.BitmapUtil;
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.ralrilia.thllibrary.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ShareUtil {
    /**
     * Reset to false each time alertSign opens, and set to true by the handler once a platform
     * reports a completed share.
     */
    public static boolean shareSuccess;
    /**
     * Confirm button of the dialog opened by alertSign, or null when that dialog has been closed,
     * so the handler's success branch only touches a live view. Every close path of that dialog
     * sets it back to null.
     */
    public static Button bt_confirm;
    /**
     * Created with no looper argument, so messages run on the looper of the thread that first
     * loads this class. Platform callbacks post here instead of touching views themselves.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes match shareToThirdPlat's listener for complete, error and cancel.
                case Constant.SUCCESSREQUESTCODE:
                    // Saving follows a completed share: the button is enabled and its text becomes
                    // the save-to-phone label.
                    shareSuccess = true;
                    if (bt_confirm != null) {
                        bt_confirm.setEnabled(true);
                        bt_confirm.setText("保存到手机");
                    }
                    break;
                case Constant.FAILURERREQUESTCODE:
                    ToastUtil.showToastLong("分享失败");
                    break;
                case Constant.CANCELERREQUESTCODE:
                    ToastUtil.showToastLong("分享取消");
                    break;
            }
        }
    };

    /**
     * Shares a bare link. Types 0 and 1 give the WeChat platforms the link as title and webpage
     * URL, while types 2 and 3 give the QQ platforms the link as title and title URL. For example,
     * type 3 passes the first chain with sp null and then picks QZone.
     */
    private static void toShare(final Activity activity, String url, int type) {
        Platform.ShareParams sp = null;
        String appName = "手机微信";
        String platName = "";
        if (type == 0) {
            appName = "手机微信";
            sp = new Platform.ShareParams();
            platName = Wechat.NAME;
        } else if (type == 1) {
            appName = "手机微信";
            sp = new Platform.ShareParams();
            platName = WechatMoments.NAME;
        } else {
            appName = "";
            platName = "";
            sp = null;
        }
        // Only the WeChat types build sp in the first chain, so they return here and the code
        // below handles QQ and QZone.
        if (sp != null) {
            sp.setTitle(url);
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            shareToThirdPlat(activity, appName, platName, sp);
            return;
        }

        if (type == 2) {
            appName = "手机QQ";
            platName = QQ.NAME;// 分享到qq
            sp = new Platform.ShareParams();
        } else if (type == 3) {
            appName = "手机QQ";
            platName = QZone.NAME;// 分享qzone
            sp = new Platform.ShareParams();
        }
        sp.setTitle(url);
        sp.setTitleUrl(url);
        shareToThirdPlat(activity, appName, platName, sp);
    }

    /**
     * Renders the view through its drawing cache and writes it as a JPEG in the app media
     * directory. The file is named by a random UUID, so repeated saves get distinct names.
     */
    public static void saveBitmap(View v) {
        if (null != v) {
            try {
                v.setDrawingCacheEnabled(true);
                Bitmap bitmap = v.getDrawingCache();
                File file = BitmapUtil.saveBitmapAsFile(bitmap, AppFileConfig.getMediaFile().getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".jpg");
                if (file.exists()) {
                    // The media-scan broadcast on the file URI makes the new image show up in the
                    // gallery. The success toast appears only when the file exists.
                    BaseApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    ToastUtil.showToastLong("保存成功，文件已保存至您的相册。");
                }
                // Releases the cached bitmap after saving; an exception jumps straight to the
                // failure toast instead.
                v.destroyDrawingCache();
            } catch (Exception e) {
                ToastUtil.showToastLong("保存失败！");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the signature text in the given typeface in a bottom-styled dialog. The dialog has a
     * save button, close and skip controls, and four rows that share a fixed download link.
     */
    public static void alertSign(Activity activity, String text, Typeface typeface) {
        // Cleared so that a share completed from an earlier dialog does not count for this one.
        shareSuccess = false;
        final Dialog dialog = new Dialog(activity, R.style.dialog_from_bottom);
        // Touching outside does not close the dialog, but the back key still does, and then clears
        // the static button too.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(d -> bt_confirm = null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_sign, null);
        dialog.setContentView(view);
        TextView tv_result = view.findViewById(R.id.tv_sign_result);
        // Kept in the static field so the handler can update it when a share started from this
        // dialog completes.
        bt_confirm = view.findViewById(R.id.bt_confirm);
        tv_result.setTypeface(typeface);
        tv_result.setText(text);
        // Saving goes through a storage permission request with the given rationale text. The text
        // view is rendered to a file only when all permissions are granted. The callback has to
        // return a value, hence null.
        bt_confirm.setOnClickListener(v -> PermissionsManager.INSTANCE.init().setPermissionsData("下载签名到本地，我们需要您的存储权限。", new ArrayList<>()).setPermissionsSdList(true).request(v.getContext(), allGranted -> {
            if (allGranted) {
                saveBitmap(tv_result);
            } else {
                ToastUtil.showToastLong("您拒绝我们的权限。我们无法为您服务哦！");
            }
            return null;
        }));
        // Clears the static button before dismissing, because dismiss does not fire the cancel
        // listener set above.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            bt_confirm = null;
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_skip).setOnClickListener(v -> {
            // Posts an ObjectEvent with code 11 on the default EventBus for whichever subscriber
            // handles skipping, then closes the same way as the close icon.
            EventBus.getDefault().post(new ObjectEvent(11));
            bt_confirm = null;
            dialog.dismiss();
        });

        // Row-to-type mapping: QQ is 2, QZone is 3, WeChat chat is 0 and Moments is 1. All four
        // rows share the same download page link.
        view.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
            toShare(activity, "http://sign.example/download.php", 2);
        });
        view.findViewById(R.id.ll_share_QZ).setOnClickListener(v -> {
            toShare(activity, "http://sign.example/download.php", 3);
        });
        view.findViewById(R.id.ll_share_wx).setOnClickListener(v -> {
            toShare(activity, "http://sign.example/download.php", 0);
        });
        view.findViewById(R.id.ll_share_fri).setOnClickListener(v -> {
            toShare(activity, "http://sign.example/download.php", 1);
        });

        dialog.show();
    }

    /**
     * Bottom sheet that shares a ShareModel. Each row dismisses the sheet first and then calls the
     * model overload with its type. The confirm button here only dismisses and is a different view
     * from the static field.
     */
    public static void alertShareLayout(Activity activity, ShareModel model) {
        final Dialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        dialog.setContentView(view);
        view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
            dialog.dismiss();
            toShare(activity, model, 2);
        });
        view.findViewById(R.id.ll_share_QZ).setOnClickListener(v -> {
            dialog.dismiss();
            toShare(activity, model, 3);
        });
        view.findViewById(R.id.ll_share_wx).setOnClickListener(v -> {
            dialog.dismiss();
            toShare(activity, model, 0);
        });
        view.findViewById(R.id.ll_share_fri).setOnClickListener(v -> {
            dialog.dismiss();
            toShare(activity, model, 1);
        });
        dialog.show();
    }

    /**
     * A null model ends with a toast asking the user to retry later. WeChat types send
     * description, title, page URL and icon as a webpage share. QQ and QZone get the same fields
     * but take the page URL as the title URL.
     */
    private static void toShare(Activity activity, ShareModel shareModel, int type) {
        if (shareModel == null) {
            ToastUtil.showToastShort("网络开小差了，请稍后重试");
            return;
        }
        String appName = "手机微信";
        String platName = "";
        Platform.ShareParams sp = null;
        if (type == 0) {
            appName = "手机微信";
            sp = new Platform.ShareParams();
            platName = Wechat.NAME;
        } else if (type == 1) {
            appName = "手机微信";
            sp = new Platform.ShareParams();
            platName = WechatMoments.NAME;
        } else {
            appName = "";
        }
        if (sp != null) {
            sp.setText(shareModel.getDescription());
            sp.setTitle(shareModel.getTitle());
            sp.setUrl(shareModel.getUrl());
            sp.setImageUrl(shareModel.getIcon());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            shareToThirdPlat(activity, appName, platName, sp);
            return;
        }
        if (type == 2) {
            appName = "手机QQ";
            platName = QQ.NAME;// 分享到qq
            sp = new Platform.ShareParams();
        } else if (type == 3) {
            appName = "手机QQ";
            platName = QZone.NAME;// 分享qzone
            sp = new Platform.ShareParams();
        }
        sp.setTitle(shareModel.getTitle());
        sp.setText(shareModel.getDescription());
        sp.setImageUrl(shareModel.getIcon());
        sp.setTitleUrl(shareModel.getUrl());
        shareToThirdPlat(activity, appName, platName, sp);
    }

    /**
     * 分享到第三方平台
     */
    public static void shareToThirdPlat(Context context, String appName, String platName, Platform.ShareParams sp) {
        // ShareSDK looks up the platform by its NAME constant. A name it does not know gives null,
        // which ends in a generic failure toast.
        Platform plat = ShareSDK.getPlatform(platName);
        if (plat == null) {
            ToastUtil.showToastShort("分享失败，请稍后再试试");
            return;
        }
        // When the client app is missing, the not_install_app string is formatted with appName,
        // for example the QQ label for types 2 and 3.
        if (plat.isClientValid() == false) {
            ToastUtil.showToastShort(context.getString(R.string.not_install_app, appName));
            return;
        }
        // 设置分享事件回调
        PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                handler.sendEmptyMessage(Constant.SUCCESSREQUESTCODE);
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                handler.sendEmptyMessage(Constant.FAILURERREQUESTCODE);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                handler.sendEmptyMessage(Constant.CANCELERREQUESTCODE);
            }
        };
        // The listener is set before share so this share's outcome reaches it. Each callback only
        // posts its code to the handler, which does the UI work.
        plat.setPlatformActionListener(paListener);
        plat.share(sp);
    }

    /**
     * 分享文件给第三方平台
     */
    public static synchronized void shareFile(Context context, File file) {
        // A null or nonexistent file shows a long toast and returns without starting anything.
        if (null == file || !file.exists()) {
            Toast.makeText(context.getApplicationContext(), "\u9358\u71b8\u6783\u6d60\u6735\u7b09\u701b\u6a3a\u6e6a",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Lets the user pick any app that accepts an image stream, with the app name as the
        // chooser title.
        context.startActivity(Intent.createChooser(newShareIntent(file), context.getResources().getText(R.string.app_name)));

    }

    public static void shareFileToQQ(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context.getApplicationContext(), "\u9358\u71b8\u6783\u6d60\u6735\u7b09\u701b\u6a3a\u6e6a", Toast.LENGTH_LONG).show();
            return;
        }
        Intent qqIntent = newShareIntent(file);
        try {
            // Targets a fixed QQ activity, and the chooser wraps that explicit intent. If starting
            // it throws, the explicit intent is started directly instead.
            qqIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent fileIntent = Intent.createChooser(qqIntent, context.getResources().getText(R.string.app_name));
            if (fileIntent != null) {
                context.startActivity(fileIntent);
            }

        } catch (Exception e) {
            context.startActivity(qqIntent);
        }
    }

    public static void shareFileQzone(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context.getApplicationContext(), "\u9358\u71b8\u6783\u6d60\u6735\u7b09\u701b\u6a3a\u6e6a", Toast.LENGTH_LONG).show();
            return;
        }

        Intent qzoneIntent = newShareIntent(file);
        try {
            // Same pattern as shareFileToQQ, aimed at a fixed QZone publish activity.
            qzoneIntent.setClassName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
            Intent fileIntent = Intent.createChooser(qzoneIntent, context.getResources().getText(R.string.app_name));
            if (fileIntent != null) {
                context.startActivity(fileIntent);
            }
        } catch (Exception e) {
            context.startActivity(qzoneIntent);
        }
    }

    /**
     * 分享图片给微信好友
     */
    public static void shareFileToWechat(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context.getApplicationContext(), "\u9358\u71b8\u6783\u6d60\u6735\u7b09\u701b\u6a3a\u6e6a", Toast.LENGTH_LONG).show();
            return;
        }
        Intent WechatIntent = newShareIntent(file);
        try {
            // Same pattern, aimed at WeChat's image share screen for a single chat.
            WechatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            Intent fileIntent = Intent.createChooser(WechatIntent, context.getResources().getText(R.string.app_name));
            if (fileIntent != null) {
                context.startActivity(fileIntent);
            }

        } catch (Exception e) {
            context.startActivity(WechatIntent);
        }
    }

    public static void shareFileToWechatZ(Context context, File file) {

        if (file == null || !file.exists()) {
            Toast.makeText(context.getApplicationContext(), "\u9358\u71b8\u6783\u6d60\u6735\u7b09\u701b\u6a3a\u6e6a",
                    Toast.LENGTH_LONG).show();
            return;
        }

        Intent WechatIntent = newShareIntent(file);
        WechatIntent.setClassName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");

        // Unlike the other file shares, this one first checks that the Moments activity resolves,
        // and returns silently if it does not.
        if (context.getPackageManager().resolveActivity(WechatIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            // 说明系统中不存在这个activity
            return;
        }
        Intent fileIntent = Intent.createChooser(WechatIntent, context.getResources().getText(R.string.app_name));
        if (fileIntent != null) {
            context.startActivity(fileIntent);
        }
    }

    private static synchronized Intent newShareIntent(Object obj) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (obj instanceof File) {
            File file = (File) obj;
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/*");
        } else if (obj instanceof String) {
            intent.putExtra(Intent.EXTRA_TEXT, (String) obj);
            intent.setType("text/plain");
        }
        return intent;
    }

    /**
     * Asks for any openable content; the pick returns to the activity's result callback with
     * request code 10. A failure to start the chooser is ignored.
     */
    private void openFileChooser(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(i, "Choose File"), 10);
        } catch (Exception ex) {
        }
    }

    /**
     * Records the click for analytics under the plate id, then acts on the click mode. "outer"
     * opens the URL in a web page activity, "wx" launches a mini program, and "inner" opens goods
     * detail. Other modes only record the click.
     */
    public static void clickBanner(Context context, BannerModel model) {
        int plate_id = model.getClick_event().plate_id;
        MobclickAgent.onEvent(context, "Ad_Click", plate_id + "");
        CommonUtils.clickRate(model.getClick_event().plate_id + "", "点击");
        // TextUtils.equals accepts a null mode, which then matches none of the branches.
        if (TextUtils.equals("outer", model.getClick_event().mode)) {
            Fhad_WebPageActivity.openActivity(context, model.getClick_event().url, "");
        } else if ("wx".equals(model.getClick_event().mode)) {
            String wx_id = model.getClick_event().wx_id;
            String mPath = "";
            // An empty or null wx_path leaves the path empty.
            if (!TextUtils.isEmpty(model.getClick_event().wx_path)) {
                mPath = model.getClick_event().wx_path;
            }
            toSmallProgram(context, wx_id, mPath);
        } else if (TextUtils.equals("inner", model.getClick_event().mode)) {
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            // "person" sends sign_type personal with font_id, "master_font" sends master with
            // font_id, and "master_icon" sends master with series_id. All of them carry plate_id
            // as a string. Any other plate starts nothing.
            switch (model.getClick_event().plate) {
                case "person":
                    intent.putExtra("sign_type", "personal");
                    intent.putExtra("font_id", model.getClick_event().plate_id + "");
                    context.startActivity(intent);
                    break;
                case "master_font":
                    intent.putExtra("sign_type", "master");
                    intent.putExtra("font_id", model.getClick_event().plate_id + "");
                    context.startActivity(intent);
                    break;
                case "master_icon":
                    intent.putExtra("sign_type", "master");
                    intent.putExtra("series_id", model.getClick_event().plate_id + "");
                    context.startActivity(intent);
                    break;
            }
        }
    }


    /**
     * Launches the release build of the mini program named by wxId at mPath through the WeChat
     * SDK. Without WeChat installed, it only shows an install prompt.
     */
    public static void toSmallProgram(Context context, String wxId, String mPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WechatAppId);

        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请安装手机微信", Toast.LENGTH_LONG).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxId; // 填小程序原始id
        req.path = mPath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
