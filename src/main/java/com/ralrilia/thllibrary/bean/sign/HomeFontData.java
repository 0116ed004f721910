/*
 * Public-field holder for home-page font data: one design image plus two lists of HomeFont
 * entries.
 */
package com.ralrilia.thllibrary.bean.sign;

import java.util.List;

public class HomeFontData {

    public String design_img;
    public List<HomeFont> personal_list;
    public List<HomeFont> master_list;

    /**
     * Non-static inner class, so creating an instance needs an enclosing HomeFontData.
     */
    public class HomeFont{
        public String sign_name;
        public String buy_amount;
        public String font_id;
        public String img;
        public String price;
        public String fake_price;
        public String icon;
        public String show_name;
    }


}
