/*
 * Lets the user type a name, shows it in a text view set in a randomly picked typeface, shares
 * that rendering to WeChat friends or Moments, and saves it as an image to shared media.
 * initializeView fills the typeface list before its first showName call, because showName indexes
 * into that list. Sharing goes through shareToThirdPlat, whose listener posts result codes to a
 * Handler. A success message enables the save button, and a save that raises no exception disables
 * it again, so another save needs another successful share.
 */
package com.ralrilia.signature.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torretia.permissions.manager.PermissionsManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralrilia.signature.R;
import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.bean.TypeFaceModel;
import com.ralrilia.thllibrary.config.AppFileConfig;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.utils.BitmapUtil;
import com.ralrilia.thllibrary.utils.CommonUtils;
import com.ralrilia.thllibrary.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.litepal.LitePal;

public class SignFreeFragment extends BaseAppFragment {

    @BindView(R.id.tv_sign_result)
    TextView tv_sign_result;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Typefaces showName picks from: two bundled asset fonts, then any fonts recorded in LitePal,
     * filled once by loadTypefaces.
     */
    private List<Typeface> typefaces = new ArrayList<>();

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_sign_free;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {

        super.initToolbar("免费签名", true);
        // The ShareModel built here is what onShare reads to choose between a link share and an
        // image share.
        model = new ShareModel();
        model.getObject();
        loadTypefaces();
        // Stays disabled until the handler receives a share success code.
        bt_save.setEnabled(false);
        btConfirm.setOnClickListener(view -> {

            // Empty input is ignored without feedback; non-empty text must also pass
            // CommonUtils.checkEdit with "master" before it is shown.
            if (!TextUtils.isEmpty(etInputContent.getText().toString())) {
                String name=etInputContent.getText().toString() ;
                if (!CommonUtils.checkEdit(name,"master")){
                    return;
                }
                showName(name);

            }
        });

        bt_save.setOnClickListener(view -> {

            // Asks for storage permission with the given rationale text; the callback saves only
            // when all permissions are granted, otherwise it shows a refusal toast.
            PermissionsManager.INSTANCE.init().setPermissionsData("下载签名到本地，我们需要您的存储权限。", new ArrayList<>()).setPermissionsSdList(true).request(view.getContext(), (allGranted) -> {

                        if (allGranted) {
                            saveBitmap(tv_sign_result);

                        } else {
                            ToastUtil.showToastLong("您拒绝我们的权限。我们无法为您服务哦！");
                        }

                        return null;
                    });


        });

        // Shows placeholder text so the result view is not empty on open; it must run after
        // loadTypefaces, since showName reads the list.
        showName("签名设计");
    }

    private void showName(String text) {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the restyled result is visible after confirming.
        imm.hideSoftInputFromWindow(etInputContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Math.random() lies in [0, 1), so the index falls in 0..size-1; with four typefaces, 0.99
        // * 4 = 3.96 truncates to 3.
        int position = (int) (Math.random() * typefaces.size());
        tv_sign_result.setText(text);
        tv_sign_result.setTypeface(typefaces.get(position));


    }

    private void loadTypefaces() {

        // The asset fonts are added first, so they always take indexes 0 and 1.
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "猫啃体.ttf"));
        typefaces.add(Typeface.createFromAsset(getContext().getAssets(), "荷塘月色手写体.ttf"));
        List<TypeFaceModel> models = LitePal.findAll(TypeFaceModel.class);
        if (models != null) {

            for (TypeFaceModel model : models) {

                // A record whose font file cannot be loaded is deleted, so later loads no longer
                // try it.
                try {
                    Typeface typeface = Typeface.createFromFile(model.getPath());
                    typefaces.add(typeface);
                } catch (Exception e) {
                    // font file is unusable, drop its record
                    model.delete();
                }
            }
        }
    }

    /**
     * Set in initializeView; onShare reads its url and is_switch to pick the share form.
     */
    ShareModel model;

    @OnClick({R.id.ll_share_fri, R.id.ll_share_wx})
    public void onShare(View view) {

        // A non-empty URL with switch equal to 1 shares the model's web page; otherwise the
        // rendered signature image is shared. The ll_share_wx row maps to type 0 and the other row
        // to type 1.
        if (!TextUtils.isEmpty(model.getUrl()) && model.getIs_switch() == 1) {
            toShareObject(view.getId() != R.id.ll_share_wx ? 1 : 0);
        } else {
            toShare(view.getId() != R.id.ll_share_wx ? 1 : 0);
        }

    }

    /**
     * Type 0 targets WeChat friends, any other value WeChat Moments; title, text, link and icon
     * all come from the model, sent as a web page share.
     */
    private void toShareObject(int type) {

        Platform.ShareParams wxSp;
        String platName;
        if (type == 0) {
            wxSp = new Platform.ShareParams();
            platName = Wechat.NAME;
        } else {
            wxSp = new Platform.ShareParams();
            platName = WechatMoments.NAME;
        }

        wxSp.setText(model.getDescription()); //分享文本
        wxSp.setTitle(model.getTitle());  //分享标题

        wxSp.setUrl(model.getUrl());   //网友点进链接后，可以看到分享的详情

        wxSp.setImageUrl(model.getIcon());//网络图片url
        wxSp.setShareType(Platform.SHARE_WEBPAGE);   //分享类型：网页
        shareToThirdPlat("手机微信", platName, wxSp);

    }

    /**
     * Used by toShare as both the share text and the link.
     */
    String url = "http://sign.example/download.php";

    /**
     * Uses the same platform choice as toShareObject, but the title is built from the app name and
     * the image is the current rendering of the signature view.
     */
    private void toShare(int type) {

        Platform.ShareParams wxSp;
        String platName;
        if (type == 0) {
            wxSp = new Platform.ShareParams();
            platName = Wechat.NAME;

            wxSp.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            wxSp = new Platform.ShareParams();
            platName = WechatMoments.NAME;
            wxSp.setShareType(Platform.SHARE_WEBPAGE);
        }

        wxSp.setTitle("来自" + getContext().getString(R.string.app_name) + "的分享");      // 分享标题
        wxSp.setText(url);   // 分享文本
        wxSp.setUrl(url);   // 网友点进链接后，可以看到分享的详情
        wxSp.setImageData(convertViewToBitmap(tv_sign_result));
        shareToThirdPlat("手机微信", platName, wxSp);

    }

    /**
     * Measuring with UNSPECIFIED on both axes lets the view report its natural size; the bitmap
     * gets that size and the view draws itself into it.
     */
    private Bitmap convertViewToBitmap(View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    /**
     * If the client app is missing, a toast naming it is shown and nothing is shared.
     */
    public void shareToThirdPlat(String name, String platName, Platform.ShareParams sp) {

        Platform plat = ShareSDK.getPlatform(platName);

        boolean clientValid = plat.isClientValid();
        if (!clientValid) {
            ToastUtil.showToastShort(getString(R.string.not_install_app, name));
            return;
        }
        // The callbacks only post codes to the handler, so the toasts and button change run on the
        // handler's thread instead of the one delivering the callback.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                handler.sendEmptyMessage(Constant.SUCCESSREQUESTCODE);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                handler.sendEmptyMessage(Constant.FAILURERREQUESTCODE);

            }

            @Override
            public void onCancel(Platform platform, int i) {

                handler.sendEmptyMessage(Constant.CANCELERREQUESTCODE);

            }

        });

        plat.share(sp);

    }

    /**
     * Maps each share result code to a toast; only the success code enables saving.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.SUCCESSREQUESTCODE:
                    bt_save.setEnabled(true);
                    ToastUtil.showToastLong("分享成功");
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
     * Writes the view's drawing cache as a JPG into the AppFileConfig media folder. Any exception
     * shows a failure toast and leaves the save button as it was.
     */
    public void saveBitmap(View view) {
        if (view != null) {
            try {
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = view.getDrawingCache();
                // A random UUID file name keeps each save from overwriting earlier ones.
                String realPath = AppFileConfig.getMediaFile().getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".jpg";
                File file = BitmapUtil.saveBitmapAsFile(bitmap, realPath);
                if (file.exists()) {
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.parse("file://" + file.getAbsolutePath()));
                    BaseApplication.appContext.sendBroadcast(localIntent);
                    ToastUtil.showToastLong("保存成功，文件已保存至您的相册。");
                }

                // The bitmap belongs to the view's drawing cache: drop the cache, so the next save
                // draws the view again.
                view.destroyDrawingCache();
                bt_save.setEnabled(false);
            } catch (Exception e) {
                ToastUtil.showToastLong("保存失败！");
                e.printStackTrace();
            }
        }
    }
}
