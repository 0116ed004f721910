/*
 * Read-only order detail whose three media lists share the MediaModel shape; each list needs a
 * null check before it is iterated.
 */
package com.ralrilia.thllibrary.bean;

import java.util.List;

/**
 * 已支付订单详情，附可下载的图片、PNG 与视频（各列表可能为 null）。
 */
public class OrderDetailModel {
    private String trade_no;
    private String pay_time;
    private List<MediaModel> imgs;
    private List<MediaModel> png;
    private List<MediaModel> video;

    public String getTrade_no() {
        return trade_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public List<MediaModel> getImgs() {
        return imgs;
    }

    public List<MediaModel> getPng() {
        return png;
    }

    public List<MediaModel> getVideo() {
        return video;
    }

    /**
     * Public fields with no accessors that give one item's address, display name and digest.
     */
    public static class MediaModel {
        public String url;
        public String name;
        public String md5;
    }
}
