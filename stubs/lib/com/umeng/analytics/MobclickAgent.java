package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

/**
 * Stand-in for Umeng's MobclickAgent (not served by the registry): nothing is tracked. onResume
 * keeps the application context in UMSLEnvelopeBuild.mContext, as the real SDK has it once running.
 */
public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
        if (UMSLEnvelopeBuild.mContext == null) {
            UMSLEnvelopeBuild.mContext = context.getApplicationContext();
        }
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }
}
