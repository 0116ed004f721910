/*
 * Static helpers that build Android dialogs: alerts with default title and button texts, a
 * full-width dialog pinned to the bottom from a layout, a loading dialog from a shared layout, and
 * a progress dialog through CustomDialog. Every alert overload funnels into the seven-argument
 * showAlertDialog, which gets its builder from getDialog(Context), so all alerts share the
 * centered style. No state is kept between calls; each call makes a new dialog.
 */
package com.ralrilia.thllibrary.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrilia.thllibrary.R;
import com.ralrilia.thllibrary.custom.CustomDialog;

/**
 * Description:Dialog相关的帮助类
 */
public class DialogMaker {

    /**
     * Only a positive listener is given; the title and button texts fall back to defaults and the
     * cancel button gets a null listener, so tapping it just dismisses the alert.
     */
    public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(context, "", msg, "", positiveListener, "", null);
    }

    public static void showAlertDialog(Context context, String msg, String positiveText, DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(context, "", msg, positiveText, positiveListener, "", null);
    }

    public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(context, "", msg, "", positiveListener, "", negativeListener);
    }

    /**
     * Empty or null title and button texts fall back to defaults; for example title "" shows "提示"
     * and negativeText "" shows R.string.dialog_cancel. Both buttons are always added, and the
     * dialog is created and shown at once, so nothing is returned for a later dismiss.
     */
    public static void showAlertDialog(Context context, String title, String msg, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        getDialog(context).setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                .setMessage(msg)
                .setNegativeButton(TextUtils.isEmpty(negativeText) ? context.getString(R.string.dialog_cancel) : negativeText, negativeListener)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? context.getString(R.string.dialog_ok) : positiveText, positiveListener)
                .create().show();
    }

    /**
     * Shared builder for all alerts, using the centered dialog style; callers can chain more
     * settings before create().
     */
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.dialog_from_center);
    }

    /**
     * Returns the dialog unshown, so the caller must call show(); with setCancelable(false)
     * neither back nor an outside touch closes it.
     */
    public static Dialog getDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.dialog_from_bottom);
        dialog.setCancelable(false);
        // Window features must be requested before setContentView, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width is set to the full display width in pixels so the bottom dialog spans the screen;
        // height keeps what the layout and style give.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = outMetrics.widthPixels;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * 得到自定义的进度dialog
     */
    public static AlertDialog showLoadingDialog(Context context, String text) {
        // Delegates with the centered style as the theme.
        return showLoadingDialog(context, text, R.style.dialog_from_center);
    }

    /**
     * 得到自定义的进度dialog
     */
    public static AlertDialog showLoadingDialog(Context context, String text, int loading_theme) {
        // The dialog is only created here, not shown; the caller shows and dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, loading_theme);
        View v = LayoutInflater.from(context).inflate(R.layout.pub_loading_view, null);// 得到加载view
        ImageView img = v.findViewById(R.id.iv_loading);
        TextView hint = v.findViewById(R.id.loading_hint);
        // An empty or null text hides the hint instead of showing an empty label, leaving only the
        // loading image.
        if (!TextUtils.isEmpty(text))
            hint.setText(text);
        else
            hint.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        builder.setView(v);
        AlertDialog loadingDialog = builder.create();
        // Outside touches do not close it, but setCancelable keeps its default, so the back key
        // still can.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public static ProgressDialog showProgress(
            final Context context, CharSequence title, CharSequence message,
            boolean indeterminate) {
        // A null context yields null instead of a dialog, so callers must null-check the result.
        if (context == null) {
            return null;
        }

        // Any exception while building or showing the dialog is swallowed and null is returned.
        try {
            final CustomDialog pd = new CustomDialog(context, message, indeterminate);
            pd.show();
            return pd;
        } catch (Exception e) {
        }

        return null;
    }


    public interface OnInputListener {
        void onConfirmString(String s);
    }


}
