package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the old (4.x) Umeng social SDK's UMQQSsoHandler (app id and key kept, nothing signed in).
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public final String appId;
    public final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
