/*
 * Read-only payment order. The WeChat fields are all strings, timestamp included, so they are
 * passed on exactly as received, with no number conversion.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 下单结果：link 为支付宝订单串，其余为微信 PayReq 参数。
 */
public class ToPayModel {
    private String link;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Holds the PayReq package value; package is a Java keyword and cannot be used as a field
     * name.
     */
    private String packagestr;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getLink() {
        return link;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackagestr() {
        return packagestr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
