// Stand-in for XBanner's banner entity base (com.stx.xhb.xbanner.entity.SimpleBannerInfo).
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    /** What the page shows: an image URL or the model behind it. */
    public abstract Object getXBannerUrl();
}
