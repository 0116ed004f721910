/*
 * Opened through openActivity, which packs url and title into extras. onCreate reads them back,
 * turns on JavaScript, DOM storage and in-view navigation, and adds a WebChromeClient that drives
 * the progress bar and may replace the heading. Back presses, from the system or the title-bar
 * icon, go through onBackPressed, which walks page history first.
 */
package com.thl.thl_advertlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.R;

/**
 * 应用内网页：标题栏（返回 + 标题）和 WebView
 */
public class Fhad_WebPageActivity extends AppCompatActivity {
    /**
     * These keys are shared by openActivity and onCreate, so change them together.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private WebView webView;

    /**
     * title 为空时显示网页自己的标题
     */
    public static void openActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, Fhad_WebPageActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // A non-Activity context such as an Application needs NEW_TASK to start an activity; an
        // Activity keeps the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fhad_activity_web_page);
        String title = getIntent().getStringExtra(KEY_TITLE);
        TextView tvTitle = findViewById(R.id.fhad_tv_title);
        ProgressBar progressBar = findViewById(R.id.fhad_progress);
        webView = findViewById(R.id.fhad_web_view);
        tvTitle.setText(title);
        // Routing the icon through onBackPressed makes it step back through pages too.
        findViewById(R.id.fhad_iv_back).setOnClickListener(v -> onBackPressed());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at exactly 100 and shows again when the next page reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title was read once in onCreate, so a non-empty extra always wins over the
                // page's own title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
