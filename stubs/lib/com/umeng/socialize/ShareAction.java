package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's ShareAction (not served by the registry): open() offers the link or image
 * address as text through the system share chooser. The outcome is unknown to it: the listener
 * hears a result only when {@link #reportResult} says the last opened share went through (as the
 * payment stand-in, only a caller's own word).
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMShareListener listener;
    private static ShareAction lastOpened;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        text = web.toString();
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        text = image.toString();
        return this;
    }

    /**
     * The platform list is ignored: the system chooser lists every app that takes text, where
     * Umeng shows a panel of just these platforms.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (text == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
        lastOpened = this;
    }

    /**
     * The share opened last was sent on the platform: its listener, if any, hears the result.
     */
    public static void reportResult(SHARE_MEDIA platform) {
        if (lastOpened != null && lastOpened.listener != null) {
            lastOpened.listener.onResult(platform);
        }
    }
}
