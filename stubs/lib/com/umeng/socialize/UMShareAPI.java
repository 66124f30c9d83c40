package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Umeng's UMShareAPI (not served by the registry): no platform results to handle. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
