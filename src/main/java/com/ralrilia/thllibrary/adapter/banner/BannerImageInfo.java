/*
 * Banner item that holds one image URL string and returns it to XBanner through getXBannerUrl.
 */
package com.ralrilia.thllibrary.adapter.banner;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * XBanner item for one image URL.
 */
public class BannerImageInfo extends SimpleBannerInfo {
    private final String url;

    public BannerImageInfo(String url) {
        this.url = url;
    }

    @Override
    public String getXBannerUrl() {
        return url;
    }
}
