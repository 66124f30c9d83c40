/*
 * Pairs a numeric id with an icon string; both can be read and set freely, with id 0 and icon null
 * until set.
 */
package com.alreto.toparent.bean;

public class ActivityItemBean {
    private int id;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
