/*
 * Hosts one WebView set up from intent extras: heading text, JavaScript and DOM storage on, a
 * native object exposed to scripts, and navigation kept inside the view. Back presses walk the
 * page history before closing, and onDestroy tears the WebView down before the activity.
 */
package com.ralrilia.thllibrary.mvp.activity.web;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrilia.thllibrary.R;

/**
 * Web page "html_url" titled "html_title"; the page keeps the js_appInvoke bridge, so it can
 * open further pages on top.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Kept as a field so onBackPressed and onDestroy can reach the view created in onCreate.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("html_title"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Scripts in pages loaded here can reach the RemoteInvokeService instance, bound to this
        // activity, under the name js_appInvoke.
        mWebView.addJavascriptInterface(new RemoteInvokeService(this), "js_appInvoke");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("html_url");
        // Without the extra nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has assigned the view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy so the view is torn down while the activity is
            // still alive.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
