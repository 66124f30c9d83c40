package com.umeng.commonsdk.stateless;

import android.content.Context;

/**
 * Stand-in for Umeng's UMSLEnvelopeBuild (not served by the registry): only the application context
 * field, which the stand-in MobclickAgent.onResume fills in.
 */
public class UMSLEnvelopeBuild {
    public static Context mContext;
}
