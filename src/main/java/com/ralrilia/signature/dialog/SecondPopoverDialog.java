/*
 * Shows a centered consent dialog that cannot be cancelled, with a welcome title and an agreement
 * text whose bracketed titles are tappable links. onCreate sizes the window, finds the views,
 * wires the two buttons and then fills the text, so setData relies on the views already being
 * found. Both buttons report to an optional SecondPopoverDialogCall and then close the dialog. The
 * callback is read at click time, so it can be set any time before the tap.
 */
package com.ralrilia.signature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrilia.signature.R;
import com.ralrilia.signature.util.URLConfig;
import com.ralrilia.thllibrary.mvp.activity.UserAgreementActivity;
import com.tencent.mm.opensdk.utils.Log;
import com.thl.thl_advertlibrary.ComplexClickText;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import java.util.Objects;

public class SecondPopoverDialog extends Dialog {
    private TextView tvBreak,tvOk;
    private boolean isFirst=true;
    private TextView tvseContent,tvContentTitle;
    private SecondPopoverDialogCall secondPopoverDialogCall;

    public SecondPopoverDialog(Context context) {
        super(context);
    }

    public void setOkCall(SecondPopoverDialogCall secondPopoverDialogCall) {
        this.secondPopoverDialogCall = secondPopoverDialogCall;
    }

    protected SecondPopoverDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SecondPopoverDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondpopover_layout);
        // With both turned off, the back key and outside touches do nothing, so the two buttons
        // are the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Objects.requireNonNull(getWindow()).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Uses the full screen width in pixels and a height of 550 dp; at density 2.0 that height
        // is 1100 px.
        setWindowSize(outMetrics.widthPixels,550);
        tvBreak=findViewById(R.id.tvSeBreak);
        tvOk=findViewById(R.id.tvSeOk);
        tvseContent=findViewById(R.id.tvseContent);
        tvContentTitle=findViewById(R.id.tvContentTitle);
        setOclIn();
        setData();
    }

    private void setOclIn() {
        tvBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss; with no callback set, the button only closes
                // the dialog.
                if(secondPopoverDialogCall!=null)secondPopoverDialogCall.BreakCall();
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondPopoverDialogCall!=null)secondPopoverDialogCall.OkCall();
                dismiss();
            }
        });

    }
    private void setData() {
        // The format string takes the app name twice. Each span covers a bracketed title, brackets
        // included, found by its first occurrence in the formatted text. The first two spans open
        // the in-app agreement screen; the last two go through ComplexClickText with a configured
        // URL.
        String string = String.format(getContext().getString(R.string.seeagreement), AdvertConfig.appName,AdvertConfig.appName);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new MyClickText(getContext(),"用户协议"), string.indexOf("《用户协议》"),
                string.indexOf("《用户协议》") + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new MyClickText(getContext(),"隐私政策"), string.indexOf("《隐私政策》"),
                string.indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ComplexClickText(getContext(),URLConfig.userManifestUrl,"个人信息清单"), string.indexOf("《个人信息清单》"),
                string.indexOf("《个人信息清单》") + "《个人信息清单》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ComplexClickText(getContext(),URLConfig.userManifestShareUrl,"第三方信息共享清单"), string.indexOf("《第三方信息共享清单》"),
                string.indexOf("《第三方信息共享清单》") + "《第三方信息共享清单》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvseContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        tvseContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContentTitle.setText("欢迎使用"+AdvertConfig.appName);
    }
    /**
     * Link that opens UserAgreementActivity and passes the title, without brackets, as the "title"
     * extra.
     */
    private class MyClickText extends ClickableSpan {

        private Context context;
        private String title;

        public MyClickText(Context context,String title) {
            this.context = context;
            this.title = title;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn red and without the default underline.
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent=new Intent(context, UserAgreementActivity.class);
            intent.putExtra("title",title);
            context.startActivity(intent);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



    public void setWindowSize(int w, int h) {
        Window window = getWindow();
        if (window == null)
            return;
        Log.d("TTTTTTTTTTTTTT", "w===" + w + "h====" + h);
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the height is converted from dp, because w is already in pixels. The transparent
        // background lets the layout's own shape show in place of the default dialog frame.
        params.height = dp2px(h);
        params.width = w;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 550 dp at density 2.75 is
        // 1512.5, and adding 0.5 gives 1513 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * BreakCall is called from tvSeBreak and OkCall from tvSeOk.
     */
    public interface SecondPopoverDialogCall{
        void BreakCall();
        void OkCall();

    }
}
