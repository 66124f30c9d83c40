package com.alreto.toparent.activity.h_base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.jallalia.app.android.R;

import java.util.List;

/**
 * 自定义主题的弹框工具
 */
public class DialogUtil {
    public static AlertDialog.Builder getBuilder(Context mContext) {
        // Every dialog in this class goes through here, so all of them get CustomDialogTheme.
        return new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
    }

    /**
     * 弹框，只供提示内容，样式为“确定”
     *
     * @param mContext 上下文环境
     * @param message 提示信息
     * @param listener 点击确定响应的点击事件
     */
    public static void showHintDialog(Context mContext, CharSequence message,
                                      final DialogInterface.OnClickListener listener) {
        // A null listener still shows the button, which just dismisses the dialog.
        getBuilder(mContext).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", listener).show();
    }

    /***
     * 弹框，样式为“确定”，“取消”
     *
     * @param mContext 上下文环境
     * @param message 提示信息
     * @param listener 点击确定响应的点击事件
     */
    public static void showConfirmDialog(Context mContext, CharSequence message,
                                         final DialogInterface.OnClickListener listener) {
        // The cancel button has no listener and only dismisses the dialog.
        getBuilder(mContext).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /***
     * 弹框，样式为“确定”，“取消”
     *
     * @param mContext 上下文环境
     * @param title 标题
     * @param message 提示信息
     * @param listener 点击确定响应的点击事件
     */
    public static void showConfirmDialog(Context mContext, CharSequence title, CharSequence message,
                                         final DialogInterface.OnClickListener listener) {
        getBuilder(mContext).setTitle(title).setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }

    /***
     * 弹框，可自定义提示信息和按钮名字
     *
     * @param mContext 上下文环境
     * @param message 提示信息
     * @param positiveButton 点击确定按钮的文字
     * @param negaButton 点击取消按钮的文字
     * @param pListener 点击确定响应的点击事件
     * @param nListener 点击取消响应的点击事件
     */
    public static void showConfirmDialog(Context mContext, CharSequence message,
                                         String positiveButton, String negaButton,
                                         final DialogInterface.OnClickListener pListener,
                                         final DialogInterface.OnClickListener nListener) {
        // Both the button texts and both listeners come from the caller. A null listener only
        // dismisses the dialog.
        getBuilder(mContext).setTitle("提示").setMessage(message)
                .setPositiveButton(positiveButton, pListener)
                .setNegativeButton(negaButton, nListener).show();
    }

    /**
     * 弹框，列表单选
     *
     * @param mContext 上下文环境
     * @param title 标题
     * @param dataList 数据列表
     * @param checkedItem 默认选中哪一行，从0算起
     * @param listener 选择某行列表项响应的点击事件
     * @param listenerPositive 点击确定响应的点击事件
     */
    public static void showSingleChoiceDialog(final Context mContext, String title, List<String> dataList,
                                              int checkedItem, final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener listenerPositive) {
        // A null dataList throws NullPointerException.
        showSingleChoiceDialog(mContext, title, dataList.toArray(new String[dataList.size()]), checkedItem, listener, listenerPositive);
    }

    public static void showSingleChoiceDialog(final Context mContext, String title, List<?> dataList, int checkedItem,
                                              OnGenerateTextsListener onGenerateTextsListener, final DialogInterface.OnClickListener listener,
                                              final DialogInterface.OnClickListener listenerPositive) {
        // The callback must fill texts[i] for each item. Any slot it leaves unset stays null in
        // the list.
        String[] texts = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            onGenerateTextsListener.onGenerateTexts(dataList.get(i), texts, i);
        }
        showSingleChoiceDialog(mContext, title, texts, checkedItem, listener, listenerPositive);
    }

    /**
     * 弹框，列表单选
     *
     * @param mContext 上下文环境
     * @param title 列表标题
     * @param texts 文字列表
     * @param checkedItem 默认选中哪一行，从0算起
     * @param listener 选择某行列表项响应的点击事件
     * @param listenerPositive 点击确定响应的点击事件
     */
    public static void showSingleChoiceDialog(final Context mContext, String title, String[] texts, int checkedItem,
                                              final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener listenerPositive) {
        AlertDialog.Builder builder = getBuilder(mContext);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        // A checkedItem of -1 preselects nothing. The cancel button is always added, and it only
        // dismisses.
        builder.setSingleChoiceItems(texts, checkedItem, listener).setNegativeButton("取消", null);
        // The confirm button appears only when listenerPositive is non-null.
        if (listenerPositive != null)
            builder.setPositiveButton("确定", listenerPositive);
        builder.show();
    }

    /**
     * 弹框，列表
     *
     * @param mContext 上下文环境
     * @param title 列表标题
     * @param dataList 数据列表
     * @param listener 列表项响应的点击事件
     */
    public static void showListDialog(Context mContext, String title, List<String> dataList,
                                      final DialogInterface.OnClickListener listener) {
        showListDialog(mContext, title, dataList.toArray(new String[dataList.size()]), listener);
    }

    public static void showListDialog(Context mContext, String title, List<?> dataList,
                                      OnGenerateTextsListener onGenerateTextsListener, final DialogInterface.OnClickListener listener,
                                      final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener cancelListener) {
        String[] texts = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            onGenerateTextsListener.onGenerateTexts(dataList.get(i), texts, i);
        }
        showListDialog(mContext, title, texts, listener, positiveListener, cancelListener);
    }

    /**
     * 弹框，列表
     *
     * @param mContext 上下文环境
     * @param title 列表标题
     * @param texts 文字列表
     * @param listener 列表项响应的点击事件
     */
    public static void showListDialog(Context mContext, String title, String[] texts,
                                      final DialogInterface.OnClickListener listener) {
        showListDialog(mContext, title, texts, listener, null, null);
    }

    /**
     * 弹框，列表
     *
     * @param mContext 上下文环境
     * @param title 列表标题
     * @param texts 文字列表
     * @param listener 列表项响应的点击事件
     * @param positiveListener 点击确定响应的点击事件
     * @param cancelListener 点击取消响应的点击事件
     */
    public static void showListDialog(Context mContext, String title, String[] texts,
                                      final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener positiveListener,
                                      final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = getBuilder(mContext);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        // Tapping a setItems entry runs the listener and dismisses the dialog. Buttons are added
        // only for non-null listeners, so the four-argument overload shows a bare list.
        builder.setItems(texts, listener);
        if (positiveListener != null)
            builder.setPositiveButton("确定", positiveListener);
        if (cancelListener != null)
            builder.setNegativeButton("取消", cancelListener);
        builder.show();
    }

    /**
     * 弹框，多选
     *
     * @param mContext 上下文环境
     * @param title 标题
     * @param dataList 数据列表
     * @param checkedItems 已经选中的位置，从0算起
     * @param listener 列表项响应的点击事件
     * @param okListener 点击确定响应的点击事件
     */
    public static void showMultiChoiceDialog(final Context mContext, String title, List<String> dataList,
                                             boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener,
                                             final DialogInterface.OnClickListener okListener) {
        showMultiChoiceDialog(mContext, title, dataList.toArray(new String[dataList.size()]), checkedItems, listener, okListener);
    }

    /**
     * 弹框，多选
     *
     * @param mContext 上下文环境
     * @param title 标题
     * @param texts 文字列表
     * @param checkedItems 已经选中的位置，从0算起
     * @param listener 列表项响应的点击事件
     * @param okListener 点击确定响应的点击事件
     */
    public static void showMultiChoiceDialog(final Context mContext, String title, String[] texts,
                                             boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener,
                                             final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = getBuilder(mContext);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        // checkedItems may be null for no preselection. Otherwise its length must match texts. The
        // dialog writes each toggle back into the array, so okListener can read the final choices
        // from it.
        builder.setMultiChoiceItems(texts, checkedItems, listener).setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null).show();
    }

    /**
     * Turns one list item into its display text by writing texts[position]. The dialog helpers
     * call it once per position, in order.
     */
    public interface OnGenerateTextsListener {
        void onGenerateTexts(Object item, String[] texts, int position);
    }
}
