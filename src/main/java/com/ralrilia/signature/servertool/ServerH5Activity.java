/*
 * Opens a customer-service web page in a WebView, using a URL that identifies the user, the device
 * and the support agent. initView reads the agent's id, nickname and avatar from
 * AdvertConfig.freeTimeModel, then getContactUrl builds the query string and WebViewTool loads it.
 * The static mUploadCallbackAboveL and imageUri are shared with the file-chooser code:
 * onActivityResult answers a pending callback with the picked images or null, and onResume clears
 * one left unanswered.
 */
package com.ralrilia.signature.servertool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrilia.signature.AppDelegate;
import com.ralrilia.signature.R;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.UUID;

public class ServerH5Activity extends AppCompatActivity {
    //相册回调
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;
    //相机相册的本地图片的Uri
    public static Uri imageUri;
    //客服id
    public int customId = -124;
    //客服名字
    public String customNickname = "";
    // 客服头像
    public String customAvatar = "";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        customId = AdvertConfig.freeTimeModel.getCustom_id();
        customNickname = AdvertConfig.freeTimeModel.getCustom_nickname();
        customAvatar = AdvertConfig.freeTimeModel.getCustom_avatar();
        // Translucent status bar, so the layout draws behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ImageView iv_back = findViewById(R.id.ivSErverBreak);
        ProgressBar progressBar = findViewById(R.id.pbNumber);
        mWebView = findViewById(R.id.wvAgreement);
        iv_back.setOnClickListener(v -> finish());
        new WebViewTool().setProgressBar(progressBar).setUrl(getContactUrl(), mWebView, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清空上次的回调
        try {
            // A file chooser callback must be answered before the page can open the chooser again,
            // so a pending one is answered here with null, and only once.
            if (mUploadCallbackAboveL != null) {
                //目前主要解决的问题是，防止上次有上传异常没有回调回去导致后面无法回调
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }


    /**
     * 获取进入客服页面的url
     */
    private String getContactUrl() {
        // "0" stays as the user id when no user model is stored.
        String uid = "0";
        UserModel mUser = AppDelegate.appContext.mUser;
        if (mUser != null) {
            uid = mUser.getUser_id();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        //获取device_id
        String device_id = preferences.getString("my_device_id", null);
        // A random UUID is created once and saved, so later visits send the same device_id.
        if (TextUtils.isEmpty(device_id)) {
            device_id = UUID.randomUUID().toString();
            preferences.edit().putString("my_device_id", device_id).apply();
        }
        //如果未登录且没有游客uid，则生成一个游客ID
        if (!AppDelegate.appContext.isLogin()) {
            String tempUid = PreferenceConfig.getKeyValue("newUserId", String.class);
            if (!TextUtils.isEmpty(tempUid)) {
                uid = tempUid;
            } else {
                uid = "" + System.currentTimeMillis();
            }
            PreferenceConfig.setKeyValue("newUserId", uid);
        }

        String baseUrl = AdvertConfig.freeTimeModel.getCustom_url();

        // The query starts with user_id and device_id; avatar and nickname fall back to defaults
        // when the user model or that field is empty.
        StringBuilder linkBuilder = new StringBuilder(baseUrl);
        linkBuilder.append("?user_id=").append(uid);
        linkBuilder.append("&device_id=").append(device_id);
        linkBuilder.append("&avatar=");

        /*
         * 用户头像，图片地址，不为空传入绝对路径
         * 为空时，使用默认头像
         */
        if (mUser != null && !TextUtils.isEmpty(mUser.getAvatar())) {
            linkBuilder.append(mUser.getAvatar());
        } else {
            linkBuilder.append("https://resource.chat-assets.example/chat/imgs/ic_yonghu.png");
        }

        /*
         * 昵称，用户昵称。不为空，直接引用；为空时，默认显示为游客
         */
        linkBuilder.append("&nickname=");
        if (mUser != null && !TextUtils.isEmpty(mUser.getNickname())) {
            linkBuilder.append(mUser.getNickname());
        } else {
            linkBuilder.append("游客");
        }
        linkBuilder.append("&package_name=").append("top.star51.signer");
        linkBuilder.append("&custom_id=").append(customId);
        // A space is placed before the agent nickname in the query value.
        linkBuilder.append("&custom_nickname=").append(" " + customNickname);
        linkBuilder.append("&custom_avatar=").append(customAvatar);
        linkBuilder.append("&app_name=").append(getString(R.string.app_name));
        linkBuilder.append("&app_version=").append("5.5.64");
        linkBuilder.append("&custom_img=").append(AdvertConfig.freeTimeModel.getCustom_img());
        linkBuilder.append("&android_req_permission=").append("1");
        return linkBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // A result that arrives with no pending callback is ignored. Request code 1 with
            // RESULT_OK passes the URIs that UrlList builds from the intent and imageUri; any
            // other result answers null, so the page sees a cancel. Either way the callback is
            // then cleared, so it is answered only once.
            if (mUploadCallbackAboveL == null) {
                return;
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {
                //获取选中图片的本地图片
                mUploadCallbackAboveL.onReceiveValue(new UrlList().getList(intent, imageUri));
            } else {
                //其他情况取消上传
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @LayoutRes
    private int getLayoutId() {
        return R.layout.activity_service_h5;
    }


}
