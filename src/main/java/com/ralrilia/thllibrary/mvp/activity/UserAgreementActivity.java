/*
 * Displays one bundled plain-text asset under a heading, with a back control that finishes the
 * screen. onCreate compares the "title" extra once and uses that single boolean to pick both the
 * heading and the asset name, so the two always match. readAsset loads the whole asset into memory
 * before it is set on the content view.
 */
package com.ralrilia.thllibrary.mvp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrilia.thllibrary.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the user agreement or, when the "title" extra is "隐私政策", the privacy policy; both are
 * plain-text assets.
 */
public class UserAgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        String title = getIntent().getStringExtra("title");
        // TextUtils.equals accepts null, so a missing extra gives false and the user agreement is
        // shown.
        boolean privacy = TextUtils.equals(title, "隐私政策");
        ((TextView) findViewById(R.id.tv_title)).setText(privacy ? "隐私政策" : "用户协议");
        ((TextView) findViewById(R.id.tv_content)).setText(
                readAsset(privacy ? "privacy_policy.txt" : "user_agreement.txt"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    /**
     * Reads the asset in 4096-byte chunks and decodes UTF-8 only after the last chunk, so a
     * multi-byte character split across two reads still decodes correctly; on IOException, such as
     * a missing asset, it returns "" and the content view stays blank.
     */
    private String readAsset(String name) {
        // try-with-resources closes the asset stream on both the success and the failure path.
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
