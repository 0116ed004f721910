/*
 * Finds, shows and opens image adverts from the list held in AdvertConfig. showAdvert fills a
 * container with one Glide-loaded image, and taps on that image go to clickAdvert, which opens the
 * advert link in the app's web page activity.
 */
package com.thl.thl_advertlibrary.utils;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

/**
 * 广告查找、展示与点击
 */
public class AdvertUtils {

    /**
     * 已加载广告中该广告位的第一个，没有则为 null
     */
    public static AdvertModel searchFirstAdvertByLocation(String location) {
        // Matching is exact string equality that tolerates nulls; list order decides which advert
        // wins when a slot has several.
        for (AdvertModel model : AdvertConfig.adverts) {
            if (TextUtils.equals(location, model.getAdvert_location())) {
                return model;
            }
        }
        return null;
    }

    /**
     * 在应用内网页打开广告链接，没有链接则不处理
     */
    public static void clickAdvert(AppCompatActivity activity, AdvertModel model) {
        if (!TextUtils.isEmpty(model.getAdvert_url())) {
            Fhad_WebPageActivity.openActivity(activity, model.getAdvert_url(), "");
        }
    }

    /**
     * 把广告图片放进容器，点击打开广告
     */
    public static void showAdvert(AppCompatActivity activity, AdvertModel model, RelativeLayout container) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(v -> clickAdvert(activity, model));
        // Clearing first means a repeated call replaces the image instead of stacking a second
        // one.
        container.removeAllViews();
        container.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(model.getAdvert_img()).into(imageView);
    }
}
