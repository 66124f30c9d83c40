package com.gyf.barlibrary;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Stand-in for the ImmersionBar 2.x library (not served by the registry): every setter is a no-op. */
public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    public ImmersionBar titleBar(int viewId) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        return this;
    }

    public ImmersionBar statusBarColorTransformEnable(boolean enable) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    /**
     * Does nothing here, whereas ImmersionBar's init() applies the chosen bar settings to the
     * window.
     */
    public void init() {
    }
}
