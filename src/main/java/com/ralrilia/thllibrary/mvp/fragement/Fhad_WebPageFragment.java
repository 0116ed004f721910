/*
 * Hosts a WebView that opens a configured URL. Navigations are checked against UrlInterceptModel
 * rows stored with LitePal, and a matching URL is kept out of the WebView and possibly handed to
 * another app. Downloads start only after the storage permissions are granted. File-chooser
 * requests from the page are stored as pending callbacks, answered by a system content picker
 * under request code 111, and resolved in onActivityResult. webViewCanGoBack lets the host move
 * back through page history before leaving the screen.
 */
package com.ralrilia.thllibrary.mvp.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.mvp.base.BaseAppFragment;
import com.thl.thl_advertlibrary.downloadhelper.DownloadHelper;
import com.thl.thl_advertlibrary.network.bean.UrlInterceptModel;
import com.thl.thl_advertlibrary.permissions.PermissionHelper;
import com.thl.thl_advertlibrary.permissions.RequestPermissionListener;

import java.util.List;

import org.litepal.LitePal;

public class Fhad_WebPageFragment extends BaseAppFragment {
    WebView mWebView;
    ProgressBar progressBar;
    /**
     * Pending callback from the single-Uri openFileChooser overloads; it is cleared once answered.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; onActivityResult prefers it over uploadMessage when
     * both are set.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;
    public static final String TAG_TITLE = "html_title";

    @Override
    protected int thisLayoutResourceId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initializeView(Bundle arguments) {
        initView();
        ConfigModel configModel = new ConfigModel();
        // getObject is called before getUrl, and the page loads only when the URL is non-null.
        configModel.getObject();
        String h5url = configModel.getUrl();
        if (h5url != null)
            mWebView.loadUrl(h5url);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden once loading reaches 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (Patterns.WEB_URL.matcher(title).matches()) {
            }
        }

        /**
         * 地理位置监听
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("位置信息");
            builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                    .setCancelable(true)
                    .setPositiveButton("允许", (dialog, which) -> {
                        // Both answers pass retain as true, so the WebView keeps the decision for
                        // that origin.
                        callback.invoke(origin, true, true);
                    })
                    .setNegativeButton("不允许", (dialog, which) -> {
                        callback.invoke(origin, false, true);
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Each openFileChooser overload only stores the single-Uri callback and opens the same
        // picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openFileChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openFileChooserActivity();
            // Returning true claims the request, so the callback must later receive a value, which
            // onActivityResultAboveL always supplies.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            openFileChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            openFileChooserActivity();
        }

    };

    /**
     * Returns true when the WebView must not load the URL itself.
     */
    public boolean interceptUrl(String url) {
        List<UrlInterceptModel> models = LitePal.findAll(UrlInterceptModel.class);
        UrlInterceptModel interceptModelChoose = null;
        if (models != null) {
            for (UrlInterceptModel model : models) {
                if (model.getFragment_type() == 0 && url.startsWith(model.getUrl_fragment()) ||
                        model.getFragment_type() == 1 && url.contains(model.getUrl_fragment()))
                    interceptModelChoose = model;
            }
        }
        if (interceptModelChoose != null) {
            // Only operation 1 opens the URL in another app; for any other value the match still
            // returns true, so the URL simply does not load.
            if (interceptModelChoose.getAfter_operation() == 1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When no app can handle the URL, a dialog names the application from the row,
                    // and the URL is still blocked.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("温馨提示");
                    builder.setMessage("请安装" + interceptModelChoose.getApplication_name() + "应用后重试！")
                            .setCancelable(true)
                            .setPositiveButton("知道了", null);
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public void initView() {
        mWebView = rootView.findViewById(R.id.wv_show);
        progressBar = rootView.findViewById(R.id.progress_bar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置webview渲染
        webSettings.setBuiltInZoomControls(false);//关闭内置缩放控件
        webSettings.setSupportMultipleWindows(false);
        webSettings.setNeedInitialFocus(false);
        // No cache is used, so every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0开启混合内容
        }
        mWebView.setWebChromeClient(chromeClient);
        //监听文件下载
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download starts only after storage write and read are granted.
                PermissionHelper.requestPermission(getActivity().getSupportFragmentManager(), new RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        DownloadHelper downloadHelper = new DownloadHelper(getActivity());
                        downloadHelper.setUrl(url)
                                .setMimeType(mimeType)
                                .setShowNotification(true)
                                .start();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result keeps the WebView from loading the URL.
                return interceptUrl(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only unsupported-scheme errors are handled; for a "taobao" link, the URL is
                // handed to an external activity, and failure to find one is ignored.
                if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                    Uri uri = Uri.parse(failingUrl);
                    if (uri.getScheme().equalsIgnoreCase("taobao")) {//taobao为协议头
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(failingUrl));
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.putExtra("com.android.browser.application_id", getContext().getPackageName());//控制跳转唯一性
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    /**
     * Goes back one page and returns true when there is history; false lets the caller handle back
     * itself.
     */
    public boolean webViewCanGoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else
            return false;
    }

    /**
     * Any openable file type may be chosen; the result returns under request code 111, which
     * onActivityResult checks.
     */
    private void openFileChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 111) {
            // With no pending callback there is nothing to answer.
            if (uploadMessage == null && uploadMessageAboveL == null) return;
            // Used only for the single-Uri callback: null when the pick was cancelled or returned
            // no Intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @SuppressWarnings("null")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Clearing the callback after every answer, including null on cancel, lets the page start
        // a new chooser.
        if (requestCode != 111 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple picks fill one Uri per clip item, e.g. 3 items give an array of 3. A
                // non-null data string then replaces this with a single-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

}
