package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA's StatService (not served by the registry): nothing is tracked.
 */
public class StatService {

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
