package com.ibeiliao.badgenumberlibrary;

import android.content.Context;

/** Stand-in for BadgeNumberManager (not served by the registry): launcher badges are not set. */
public class BadgeNumberManager {

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager();
    }

    public void setBadgeNumber(int number) {
    }
}
