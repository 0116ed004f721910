/*
 * Integer codes naming app events such as payment results, login outcomes and a shopping prompt;
 * each constant has a distinct value, so codes can be compared directly.
 */
package com.ralrilia.thllibrary.config;

public class MessageId {
    /**
     * 去逛逛
     */
    public static final int GO_SHOPPING = 0;
    /**
     * 支付宝支付成功
     */
    public static final int ALI_PAY_SUCCESS = 2;
    /**
     * 微信支付成功
     */
    public static final int WX_PAY_SUCCESS = 1;
    /**
     * 支付失败
     */

    public static final int PAY_FAIL = 3;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 4;
    /**
     * 重新登陆
     */
    public static final int LOGIN_AGAIN = 5;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 6;


}
