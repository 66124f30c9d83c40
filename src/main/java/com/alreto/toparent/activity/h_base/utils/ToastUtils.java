/*
 * Shows short toasts, by default through the application context.
 */
package com.alreto.toparent.activity.h_base.utils;

import android.content.Context;
import android.widget.Toast;

import com.alreto.toparent.APPAplication;

/**
 * 短提示
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        // Depends on APPAplication.getInstance, which is null until the application's onCreate has
        // run.
        showShortToast(APPAplication.getInstance().getApplicationContext(), msg);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
