package com.uuch.adlibrary.bean;

import java.io.Serializable;

/** Stand-in for the uuch adlibrary's AdInfo bean (not served by the registry): one pop-up ad. */
public class AdInfo implements Serializable {

    private String uuid;
    private String title;
    private String activityImg;
    private int showTitleBar;
    private int showShare;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public int getShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(int showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public int getShowShare() {
        return showShare;
    }

    public void setShowShare(int showShare) {
        this.showShare = showShare;
    }
}
