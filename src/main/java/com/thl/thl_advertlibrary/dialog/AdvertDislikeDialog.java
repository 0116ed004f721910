/*
 * A TTDislikeDialogAbstract whose whole content is one centered text item built in code. Tapping
 * the item dismisses the dialog and then notifies the optional OnDislikeItemClick listener.
 * setOnDislikeItemClick returns this so it can be chained after the constructor.
 */
package com.thl.thl_advertlibrary.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.thl.thl_advertlibrary.utils.Fhad_DeviceUtil;

/**
 * 穿山甲模板广告的“不感兴趣”弹窗
 */
public class AdvertDislikeDialog extends TTDislikeDialogAbstract {

    private OnDislikeItemClick onDislikeItemClick;

    public AdvertDislikeDialog(AppCompatActivity activity) {
        super(activity);
    }

    public AdvertDislikeDialog setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView item = new TextView(getContext());
        // The padding is 16 times the Fhad_DeviceUtil.Density value, truncated by the cast; a
        // value of 1.33 gives 21.28 and so 21 px.
        int padding = (int) (16 * Fhad_DeviceUtil.Density(getContext()));
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText("不感兴趣");
        item.setOnClickListener(v -> {
            dismiss();
            // The listener is optional; without one a tap only dismisses the dialog.
            if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick();
            }
        });
        setContentView(item);
    }

    public interface OnDislikeItemClick {
        void onItemClick();
    }
}
