package com.ralrilia.thllibrary.adapter.banner;

import com.ralrilia.thllibrary.bean.BannerModel;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * XBanner item carrying a BannerModel (callers cast getXBannerUrl() back to it).
 */
public class BannerAdvertInfo extends SimpleBannerInfo {
    private final BannerModel model;

    public BannerAdvertInfo(BannerModel model) {
        this.model = model;
    }

    @Override
    public Object getXBannerUrl() {
        // Returns the model itself, not a URL. The image loader must cast it back to BannerModel.
        return model;
    }
}
