/*
 * Read-only order row: all ten fields are filled by deserialization and exposed through getters,
 * with no setters.
 */
package com.ralrilia.thllibrary.bean;

/**
 * 订单列表项；order_status：1 待支付，2 制作中，3 已完成，4 已关闭。
 */
public class OrderModel {
    private String order_id;
    /**
     * Compared against the codes 1 to 4; when unset it reads 0, which matches none of them.
     */
    private int order_status;
    private String complete_time;
    private String img;
    private String trade_no;
    private String title;
    private String des;
    /**
     * The price comes as display text rather than a number, so it is shown exactly as delivered.
     */
    private String show_price;
    private String sign_name;
    private String option_str;

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public String getImg() {
        return img;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getShow_price() {
        return show_price;
    }

    public String getSign_name() {
        return sign_name;
    }

    public String getOption_str() {
        return option_str;
    }
}
