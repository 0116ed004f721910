/*
 * Shows the first image advert of a named slot in a title-less dialog 80% of the screen wide. The
 * constructor looks the advert up, and show() looks again while none was found, so the dialog can
 * be created before the advert list arrives. onCreate puts the image into rl_content and sizes the
 * window from the advert's width and height.
 */
package com.thl.thl_advertlibrary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.AdvertUtils;
import com.thl.thl_advertlibrary.utils.Fhad_DeviceUtil;

/**
 * 广告位弹窗：显示该广告位的图片广告，点击外部关闭
 */
public class AppActiveAdvertDialog extends Dialog {

    private AppCompatActivity activity;
    private String location;
    private AdvertModel model;

    public AppActiveAdvertDialog(AppCompatActivity activity, String location) {
        super(activity);
        this.activity = activity;
        this.location = location;
        // Null while adverts are not loaded or the slot has none; show() then does the lookup
        // again.
        model = AdvertUtils.searchFirstAdvertByLocation(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fhad_dialog_app_active_ad);
        setCanceledOnTouchOutside(true);
        RelativeLayout rl_content = findViewById(R.id.rl_content);
        findViewById(R.id.rl_content1).setOnClickListener(v -> {
            AdvertUtils.clickAdvert(activity, model);
            dismiss();
        });
        AdvertUtils.showAdvert(activity, model, rl_content);

        // 宽为屏幕的 80%，广告图按宽高比，另加顶部 40dp 的“查看详情”条
        Window window = getWindow();
        int width = (int) (Fhad_DeviceUtil.Width(activity) * 0.8f);
        // Example: a 1080 px screen at density 3 gives width 864; a 600x300 advert gives
        // 864*300/600 = 432, plus 120 px for the bar, so 552. A zero advert width falls back to a
        // square image area and avoids dividing by zero.
        int height = (model.getWidth() > 0 ? width * model.getHeight() / model.getWidth() : width)
                + (int) (40 * Fhad_DeviceUtil.Density(activity));
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(width, height);
    }

    /**
     * 广告未加载或该广告位没有广告时不显示，之后可再次调用
     */
    @Override
    public void show() {
        if (model == null) {
            model = AdvertUtils.searchFirstAdvertByLocation(location);
        }
        if (model != null) {
            super.show();
        }
    }
}
