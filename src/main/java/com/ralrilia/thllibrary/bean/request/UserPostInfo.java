/*
 * Holds a user's identity, contact and location fields and turns them into a single-quoted
 * key/value string through toString, which builds each pair with addKeyValue and joins the pairs
 * with commas. The setters store values as given and nothing is escaped or checked until toString
 * runs, so the escaping affects only that output and not what the getters return.
 */
package com.ralrilia.thllibrary.bean.request;

import android.text.TextUtils;

/**
 * 用户信息
 */
public class UserPostInfo {
    private String F_InfoId;
    private String F_AppName;
    /**
     * The only non-String field; toString converts it with F_VersionCode + "", so 12 is written as
     * '12' inside quotes like the text values.
     */
    private int F_VersionCode;
    private String F_Channel;
    private String F_RealName;
    private String F_Mobile;
    /**
     * Declared among the contact fields, but toString writes it last, after F_Language.
     */
    private String F_OICQ;
    private String F_WeChat;
    private String F_MSN;
    private String F_FaceBook;
    private String F_Twitter;
    private String F_Google;

    private String F_Unionid;
    private String F_HeadIcon;
    private String F_Gender;
    private String F_Province;
    private String F_City;
    private String F_Region;
    private String F_Language;

    public String getF_InfoId() {
        return F_InfoId;
    }

    public void setF_InfoId(String value) {
        this.F_InfoId = value;
    }

    public String getF_AppName() {
        return F_AppName;
    }

    public void setF_AppName(String value) {
        this.F_AppName = value;
    }

    public int getF_VersionCode() {
        return F_VersionCode;
    }

    public void setF_VersionCode(int value) {
        this.F_VersionCode = value;
    }

    public String getF_Channel() {
        return F_Channel;
    }

    public void setF_Channel(String value) {
        this.F_Channel = value;
    }

    public String getF_RealName() {
        return F_RealName;
    }

    public void setF_RealName(String value) {
        this.F_RealName = value;
    }

    public String getF_Mobile() {
        return F_Mobile;
    }

    public void setF_Mobile(String value) {
        this.F_Mobile = value;
    }

    public String getF_OICQ() {
        return F_OICQ;
    }

    public void setF_OICQ(String value) {
        this.F_OICQ = value;
    }

    public String getF_WeChat() {
        return F_WeChat;
    }

    public void setF_WeChat(String value) {
        this.F_WeChat = value;
    }

    public String getF_MSN() {
        return F_MSN;
    }

    public void setF_MSN(String value) {
        this.F_MSN = value;
    }

    public String getF_FaceBook() {
        return F_FaceBook;
    }

    public void setF_FaceBook(String value) {
        this.F_FaceBook = value;
    }

    public String getF_Twitter() {
        return F_Twitter;
    }

    public void setF_Twitter(String value) {
        this.F_Twitter = value;
    }

    public String getF_Google() {
        return F_Google;
    }

    public void setF_Google(String value) {
        this.F_Google = value;
    }


    public String getF_Unionid() {
        return F_Unionid;
    }

    public void setF_Unionid(String value) {
        this.F_Unionid = value;
    }

    public String getF_HeadIcon() {
        return F_HeadIcon;
    }

    public void setF_HeadIcon(String value) {
        this.F_HeadIcon = value;
    }

    public String getF_Gender() {
        return F_Gender;
    }

    public void setF_Gender(String value) {
        this.F_Gender = value;
    }

    public String getF_Province() {
        return F_Province;
    }

    public void setF_Province(String value) {
        this.F_Province = value;
    }

    public String getF_City() {
        return F_City;
    }

    public void setF_City(String value) {
        this.F_City = value;
    }

    public String getF_Region() {
        return F_Region;
    }

    public void setF_Region(String value) {
        this.F_Region = value;
    }

    public String getF_Language() {
        return F_Language;
    }

    public void setF_Language(String value) {
        this.F_Language = value;
    }

    /**
     * Builds a JSON-like string with single quotes, such as {'F_InfoId':'7','F_AppName':'',...}.
     * A backslash or quote in a value is escaped with a backslash. F_VersionCode always appears,
     * as '0' when unset. F_Gender is not written at all.
     */
    @Override
    public String toString() {
        // Keys come out in a fixed order that differs from declaration order; a comma follows each
        // pair except the last, F_OICQ, so 18 pairs give 17 commas and no trailing comma.
        StringBuffer mBuffer = new StringBuffer()
                .append("{")
                .append(addKeyValue("F_InfoId", F_InfoId)).append(",")
                .append(addKeyValue("F_AppName", F_AppName)).append(",")
                .append(addKeyValue("F_VersionCode", F_VersionCode + "")).append(",")
                .append(addKeyValue("F_Channel", F_Channel)).append(",")
                .append(addKeyValue("F_RealName", F_RealName)).append(",")

                .append(addKeyValue("F_Mobile", F_Mobile)).append(",")
                .append(addKeyValue("F_WeChat", F_WeChat)).append(",")
                .append(addKeyValue("F_MSN", F_MSN)).append(",")
                .append(addKeyValue("F_FaceBook", F_FaceBook)).append(",")
                .append(addKeyValue("F_Twitter", F_Twitter)).append(",")

                .append(addKeyValue("F_Google", F_Google)).append(",")
                .append(addKeyValue("F_Unionid", F_Unionid)).append(",")
                .append(addKeyValue("F_HeadIcon", F_HeadIcon)).append(",")
                .append(addKeyValue("F_Province", F_Province)).append(",")
                .append(addKeyValue("F_City", F_City)).append(",")

                .append(addKeyValue("F_Region", F_Region)).append(",")
                .append(addKeyValue("F_Language", F_Language)).append(",")
                .append(addKeyValue("F_OICQ", F_OICQ))

                .append("}");
        return mBuffer.toString();
    }

    /**
     * Returns one pair as 'key':'value'; the key goes in without escaping, so this depends on the
     * fixed key names that toString passes in.
     */
    private String addKeyValue(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so an unset field and an empty string
        // both give 'key':'' and cannot be told apart in the output.
        if (TextUtils.isEmpty(value)) {
            // A value made only of spaces is not empty, so "  " is written as '  ' and is not
            // reduced to ''.
            return "'" + key + "':''";
        } else {
            // Backslashes are doubled before quotes are escaped; in the other order, the backslash
            // added before a quote would itself be doubled, turning ' into \\' and closing the
            // string early. Example: a\b'c becomes a\\b\'c.
            return "'" + key + "':'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
        }
    }
}
