/*
 * Read-only display item with an int type and several text and image strings. There are no
 * setters, so every value comes from parsing, and type reads 0 when absent.
 */
package com.alreto.toparent.bean;

public class ServiceItemsBean {
    private int type;
    private String title;
    private String content;
    private String bannerName;
    private String icon;
    private String img;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }
}
