/*
 * Gives page script a bridge into the app: each @JavascriptInterface method either closes the
 * hosting activity, shows a long toast, or opens another WebViewActivity page. Every call acts on
 * the single Activity passed to the constructor.
 */
package com.ralrilia.thllibrary.mvp.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ralrilia.thllibrary.utils.ToastUtil;

/**
 * 用户和客户端交互接口类，用于H5与app之间数据交流调用
 */
public class RemoteInvokeService {

    private Activity mContext;

    public RemoteInvokeService(Activity context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void close() {
        mContext.finish();
    }

    @JavascriptInterface
    public void login() {
        ToastUtil.showToastLong("你还没有登录");
        // Skips finish when the activity is already closing, so a repeated login call does not
        // finish it a second time.
        if(!mContext.isFinishing()) {
            mContext.finish();
        }
    }

    @JavascriptInterface
    public void dialog(String msg) {
        ToastUtil.showToastLong(msg);
    }


    @JavascriptInterface
    public void nextPageUrl(String url, String title) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("html_url", url);
        intent.putExtra("html_title", title);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void downloadFile(String fileUrl) {
        ToastUtil.showToastLong(fileUrl);
    }
}
