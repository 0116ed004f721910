/*
 * Shows a web page in the fragment's WebView at the address read from ConfigModel, with
 * JavaScript, DOM storage and a JavaScript bridge named js_appInvoke that forwards calls to
 * RemoteInvokeService. initializeView calls showWebView, which finds the views, sets up settings
 * and clients, and only then loads the page. A WebViewClient hands WeChat pay links to an outside
 * app and cancels pages that raise SSL errors, while a WebChromeClient drives the progress bar.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.mvp.activity.web.RemoteInvokeService;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.ralrilia.thllibrary.utils.ToastUtil;

public class HtmlFragment extends BaseAppFragment {

    WebView mWebView;
    ProgressBar progressBar;
    /**
     * Initial value only: showWebView overwrites it with ConfigModel's url before loading, so
     * editing it here does not change the page shown.
     */
    public String url = "http://web.example/reckon/reckon-xmcs?channel=demo001";

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initializeView(Bundle savedInstanceState) {
        showWebView();
    }

    public void showWebView() {
        ConfigModel configModel = new ConfigModel();
        configModel.getObject();
        url = configModel.getUrl();
        // The views must be looked up before loadUrl, because chromeClient writes to progressBar
        // as soon as loading reports progress.
        mWebView = rootView.findViewById(R.id.wv_show);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // The bridge object is built with the host activity and exposed to page scripts under the
        // name js_appInvoke.
        mWebView.addJavascriptInterface(new RemoteInvokeService(this.getActivity()), "js_appInvoke");
        WebSettings mWebSettings = mWebView.getSettings();
        //设置JavaScript可用
        mWebSettings.setJavaScriptEnabled(true);
        //允许javascript脚本自动打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不显示webview缩放按钮
        mWebSettings.setBuiltInZoomControls(false);
        //启用DOM存储API
        mWebSettings.setDomStorageEnabled(true);
        //不支持多窗口
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setNeedInitialFocus(false);
        //不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToastShort(getString(R.string.not_install_app, "微信"));
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();

            }
        });
        mWebView.setWebChromeClient(chromeClient);
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) { //加载完毕进度条消失
                // Nothing in this class makes the bar visible again, so later page loads show no
                // progress.
                progressBar.setVisibility(View.GONE);
            }
        }
    };


}
