/*
 * Shows a centred confirmation dialog with a transparent background, built from a fixed layout,
 * and reports the confirm tap through OnConfirmListener.
 */
package com.ralrilia.thllibrary.custom;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrilia.thllibrary.R;

/**
 * 弹窗管理类
 */

public class DialogManager {


    /**
     * Each call shows its own dialog, and its buttons dismiss that dialog.
     */
    public static void showBindAccoutDialog(final Activity context, final OnConfirmListener confirmListener){
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_account,null);
        final Dialog dialog = new Dialog(context, R.style.dialog_from_center_bg_transparent);
        dialog.setContentView(view);
        // The back key and taps outside cannot close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);
        dialog.show();

        // The attributes are changed after show, so the new width applies to the window already on
        // screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow() .getAttributes();
        context.getWindowManager().getDefaultDisplay();
        // getDimension already returns pixels and COMPLEX_UNIT_PX leaves the value unchanged, so
        // the width is the x570 dimension in pixels, truncated to int.
        layoutParams.width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.x570),context.getResources().getDisplayMetrics()));
        dialog.getWindow().setAttributes(layoutParams);
        TextView cancelTextView = view.findViewById(R.id.tv_cancel);
        TextView confirmTextView = view.findViewById(R.id.tv_confirm);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null and runs before the dialog closes.
                confirmListener.confirm();
                dialog.dismiss();
            }
        });

    }

    /**
     * Callback for the confirm button; the cancel button calls nothing.
     */
    public interface OnConfirmListener{
        void confirm ();
    }
}
