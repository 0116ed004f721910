/*
 * Serializable banner data: a resource URL and a type string, plus a ClickEvent that holds what to
 * do when the banner is tapped.
 */
package com.ralrilia.thllibrary.bean;

import java.io.Serializable;

public class BannerModel implements Serializable{

    private String resource_url;

    private ClickEvent click_event;//点击事件

    private String resource_type;

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }


    public ClickEvent getClick_event() {
        return click_event;
    }

    public void setClick_event(ClickEvent click_event) {
        this.click_event = click_event;
    }

    public String getResource_type() {
        return resource_type;
    }

    /**
     * 点击事件
     */
    public class ClickEvent implements Serializable {
        /**
         * ClickEvent is a non-static inner class, so each instance keeps a reference to its
         * enclosing BannerModel, and serializing it also serializes that banner.
         */
        public String url;
        public String wx_id;
        public String wx_path;

        public int plate_id;
        public String plate;
        public String mode;
    }
}
