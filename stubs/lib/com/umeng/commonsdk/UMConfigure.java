package com.umeng.commonsdk;

/** Stand-in for Umeng's UMConfigure (not served by the registry): no-op. */
public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }
}
