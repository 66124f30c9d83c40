package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the old (4.x) Umeng social SDK's share service: it keeps the content and platforms
 * set; openShare shares to no outside service and records that the share panel was asked for.
 */
public class UMSocialService {

    public String shareContent;
    public UMImage shareMedia;
    public int openCount;
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        openCount++;
    }

    public static class Config {
        public final List<SHARE_MEDIA> platforms = new ArrayList<>();
        public final List<UMSsoHandler> ssoHandlers = new ArrayList<>();

        public void setPlatforms(SHARE_MEDIA... medias) {
            platforms.clear();
            platforms.addAll(Arrays.asList(medias));
        }

        public void setSsoHandler(UMSsoHandler handler) {
            ssoHandlers.add(handler);
        }
    }
}
