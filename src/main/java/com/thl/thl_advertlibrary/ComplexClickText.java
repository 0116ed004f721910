/*
 * A ClickableSpan for TextViews whose tap opens url with title in Fhad_WebPageActivity, using the
 * context given at construction. Taps reach it only when the TextView has a movement method such
 * as LinkMovementMethod.
 */
package com.thl.thl_advertlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;

/**
 * 文字链接：点击在应用内网页打开 url
 */
public class ComplexClickText extends ClickableSpan {
    private Context context;
    private String url;
    private String title;

    public ComplexClickText(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline, which the next two lines then
        // override.
        super.updateDrawState(ds);
        ds.setColor(Color.RED);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // openActivity adds NEW_TASK itself when context is not an Activity.
        Fhad_WebPageActivity.openActivity(context, url, title);
    }
}
