/*
 * Builds and shows the app's modal dialogs: a plain AlertDialog with confirm and cancel, plus
 * several custom layouts inflated into a ProgressDialog styled as a bare window. Every custom
 * dialog is held in the single static mProgressDialog, so each show call replaces the field, and
 * dismiss() and the button listeners act on whichever dialog was created last. Each custom builder
 * inflates a layout, fills its views, wires the buttons, calls show() and only then
 * setContentView, so the inflated view replaces the progress content that ProgressDialog installs
 * when it is first shown. Callers pass the click listeners, and closing is left to them except
 * where a built-in cancel or close control calls dismiss().
 */
package com.alreto.toparent.weiget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.AppTools;

public class DialogUtil {
    /**
     * The one dialog shared by every custom builder; it is set back to null only when dismiss()
     * closes a dialog that is showing.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Uses the system AlertDialog with fixed confirm and cancel labels; the cancel button has no
     * listener, so clicking it only closes the dialog, while clicLisner runs for confirm.
     * mProgressDialog is not touched here.
     */
    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener clicLisner) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确认", clicLisner)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Two-button dialog from dialog_my: cancel closes it through dismiss(), while the confirm
     * listener must close it itself, as the denied-permission path in callDialog does. The back
     * key cancels it, but an outside touch does not.
     */
    public static void showMyDialog(final Context mContext, String title, String msg, View.OnClickListener clicLisner) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_my, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button cancelBtn = view.findViewById(R.id.cancle_btn);
        Button sureBtn = view.findViewById(R.id.sure_btn);

        tvTitle.setText(title);
        tvMsg.setText(msg);
        // The text is compared after setText, so a null title reads as empty and never matches;
        // only this one title gets left-aligned message text.
        if (tvTitle.getText().toString().equals("更新提示")){
            tvMsg.setGravity(Gravity.LEFT);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(clicLisner);
        mProgressDialog = new ProgressDialog(mContext, R.style.Custom_Progress);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // show() must come before setContentView: ProgressDialog installs its own progress content
        // when it is created on the first show, and the call below then swaps in the inflated view
        // at full size.
        mProgressDialog.show();

        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same layout and flow as showMyDialog, but with the cancel button hidden. Its listener is
     * still attached, but it cannot be clicked while the button is GONE.
     */
    public static void showforceDialog(final Context mContext, String title, String msg, View.OnClickListener clicLisner) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_my, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button cancelBtn = view.findViewById(R.id.cancle_btn);
        Button sureBtn = view.findViewById(R.id.sure_btn);

        tvTitle.setText(title);
        tvMsg.setText(msg);
        // Only the confirm button stays, and setCancelable(false) below keeps the back key from
        // closing the dialog.
        cancelBtn.setVisibility(View.GONE);
        if (tvTitle.getText().toString().equals("更新提示")){
            tvMsg.setGravity(Gravity.LEFT);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(clicLisner);
        mProgressDialog = new ProgressDialog(mContext, R.style.Custom_Progress);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the shared dialog only if it is showing; a dialog that exists but is not showing
     * stays in the field. A second call does nothing, because the first call nulls the field.
     */
    public static void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 首页加载优惠弹窗
     */
    public static void showHomeDialog(Context mContext, String imgPath, String msg, View.OnClickListener clicLisner) {
        // Full-screen promotion dialog: the image works as the action button and the close icon
        // calls dismiss(). Neither the back key nor an outside touch closes it.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_home_youhui, null);

        ImageView imageView = view.findViewById(R.id.imageview);
        ImageView imageClose = view.findViewById(R.id.imageclose);
        // Falls back to the bundled home_youhui image when the path is null, empty, the text null,
        // or either of two file-server base URLs, bare or followed by null. For example, a path
        // equal to a base URL plus null takes the else branch.
        if (imgPath != null && !imgPath.equals("") && !imgPath.equals("null") && !imgPath.equals("http://filecdn.school-files.example/null") && !imgPath.equals("http://file.school-files.example/null") && !imgPath.equals("http://filecdn.school-files.example/") && !imgPath.equals("http://file.school-files.example/")) {
            // For a remote image, the bundled image shows while loading and on error. The memory
            // cache is skipped, but the disk cache keeps both the source and the resized result.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.mipmap.home_youhui)
                    .error(R.mipmap.home_youhui)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(imgPath).apply(options).into(imageView);
        } else {
            Glide.with(mContext).load(R.mipmap.home_youhui).into(imageView);
        }


        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imageView.setOnClickListener(clicLisner);
        mProgressDialog = new ProgressDialog(mContext, R.style.Custom_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Two-button dialog: cancel closes the dialog and finishes the activity, while OK only closes
     * it. Both listeners dismiss whatever mProgressDialog holds when clicked, which is this dialog
     * unless another one was shown since.
     */
    public static void showIOSDialog(Activity activity, String titletips, String msg, String cancelButtonTip,
                                     String okButtonTip) {
                // The new dialog is shown on this activity, so its state decides whether
                // dismissing is safe.
                Context otherContext=activity;
                showIOSDialog(activity, titletips, msg, cancelButtonTip,
                        (v) -> {
                            if (otherContext instanceof Activity) {
                                Activity otherActivity = (Activity) otherContext;
                                if (!otherActivity.isFinishing() && !otherActivity.isDestroyed()) {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                mProgressDialog.dismiss();
                            }

                            // Runs even when the dismiss above was skipped because the activity
                            // was already finishing or destroyed.
                            activity.finish();
                        },
                        okButtonTip,
                        (v) -> {
                            if (otherContext instanceof Activity) {
                                Activity otherActivity = (Activity) otherContext;
                                if (!otherActivity.isFinishing() && !otherActivity.isDestroyed()) {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                mProgressDialog.dismiss();
                            }
                        });
    }

    /**
     * One-button variant: the cancel label and the divider line are hidden. With a null okListener
     * the OK text gets no listener at all, and the dialog is not cancelable.
     */
    public static void showIOSDialog(Activity activity, String titletips, String msg, String okButtonTip,
                                     View.OnClickListener okListener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_ios_dialog, null);
        LinearLayout line=layout.findViewById(R.id.line);
        TextView tvTitle = layout.findViewById(R.id.title);
        TextView tvTip = layout.findViewById(R.id.tip);
        TextView tvCancel = layout.findViewById(R.id.cancel);
        TextView tvOk = layout.findViewById(R.id.ok);

        tvTitle.setText(titletips);
        tvTip.setText(msg);
        tvOk.setText(okButtonTip);
        tvCancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        // An empty or null title hides the title view and sets the message to 16sp.
        if (tvTitle.getText().toString().equals("")) {
            tvTip.setTextSize(16);
            tvTitle.setVisibility(View.GONE);
        }

        if (okListener != null) {
            tvOk.setOnClickListener(okListener);
        }

        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // A Dialog built with a theme wraps its context in a ContextThemeWrapper, so
        // getBaseContext returns the activity passed in. show() is skipped for a finishing or
        // destroyed activity, where adding the window would fail, but the content view is still
        // set either way.
        Context otherContext=((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
        if (otherContext instanceof Activity) {
            Activity otherActivity = (Activity) otherContext;
            if (!otherActivity.isFinishing() && !otherActivity.isDestroyed()) {
                mProgressDialog.show();
            }
        } else {
            mProgressDialog.show();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mProgressDialog.setContentView(layout, layoutParams);
    }

    /**
     * Two-button dialog; each button gets its listener only when that listener is non-null. The
     * dialog is not cancelable, so the listeners have to dismiss it.
     */
    public static void showIOSDialog(Activity activity, String titletips, String msg, String cancelButtonTip,
                                     View.OnClickListener cancelListener, String okButtonTip,
                                     View.OnClickListener okListener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_ios_dialog, null);
        TextView tvTitle = layout.findViewById(R.id.title);
        TextView tvTip = layout.findViewById(R.id.tip);
        TextView tvCancel = layout.findViewById(R.id.cancel);
        TextView tvOk = layout.findViewById(R.id.ok);

        tvTitle.setText(titletips);
        tvTip.setText(msg);
        tvCancel.setText(cancelButtonTip);
        tvOk.setText(okButtonTip);

        if (tvTitle.getText().toString().equals("")) {
            tvTip.setTextSize(16);
            tvTitle.setVisibility(View.GONE);
        }


        if (cancelListener != null) {
            tvCancel.setOnClickListener(cancelListener);
        }

        if (okListener != null) {
            tvOk.setOnClickListener(okListener);
        }

        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Applies the same activity-state check as the one-button variant before showing.
        Context otherContext=((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
        if (otherContext instanceof Activity) {
            Activity otherActivity = (Activity) otherContext;
            if (!otherActivity.isFinishing() && !otherActivity.isDestroyed()) {
                mProgressDialog.show();
            }
        } else {
            mProgressDialog.show();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mProgressDialog.setContentView(layout, layoutParams);
    }

    /**
     * Same flow as the two-button showIOSDialog, but it inflates layout_color_block_dialog, so
     * only the look differs.
     */
    public static void showColorBlockDialog(Activity activity, String titletips, String msg, String cancelButtonTip,
                                            View.OnClickListener cancelListener, String okButtonTip,
                                            View.OnClickListener okListener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_color_block_dialog, null);
        TextView tvTitle = layout.findViewById(R.id.title);
        TextView tvTip = layout.findViewById(R.id.tip);
        TextView tvCancel = layout.findViewById(R.id.cancel);
        TextView tvOk = layout.findViewById(R.id.ok);

        tvTitle.setText(titletips);
        tvTip.setText(msg);
        tvCancel.setText(cancelButtonTip);
        tvOk.setText(okButtonTip);

        if (tvTitle.getText().toString().equals("")) {
            tvTip.setTextSize(16);
            tvTitle.setVisibility(View.GONE);
        }


        if (cancelListener != null) {
            tvCancel.setOnClickListener(cancelListener);
        }

        if (okListener != null) {
            tvOk.setOnClickListener(okListener);
        }

        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        Context otherContext=((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
        if (otherContext instanceof Activity) {
            Activity otherActivity = (Activity) otherContext;
            if (!otherActivity.isFinishing() && !otherActivity.isDestroyed()) {
                mProgressDialog.show();
            }
        } else {
            mProgressDialog.show();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mProgressDialog.setContentView(layout, layoutParams);
    }

    /**
     * Asks the user to confirm a call to phone; here both the back key and an outside touch close
     * the dialog.
     */
    public static void callDialog(Activity activity, final String phone) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_layout, null);
        TextView tvTips = layout.findViewById(R.id.tips);
        Button cancelBtn = layout.findViewById(R.id.cancel);
        Button okBtn = layout.findViewById(R.id.ok);
        // The number is shown as given and passed unchanged to AppTools.dail.
        tvTips.setText("确认拨打：" + phone);
        cancelBtn.setOnClickListener(l -> {
            mProgressDialog.dismiss();
        });

        okBtn.setOnClickListener(l -> {
            // OK requests CALL_PHONE at runtime. If granted, it dials through AppTools. If denied,
            // showMyDialog replaces mProgressDialog with a prompt whose confirm button opens the
            // app settings and then dismisses.
            RxPermissions permissions = new RxPermissions(activity);
            permissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            AppTools.dail(phone, activity);
                        } else {
                            DialogUtil.showMyDialog(activity, "权限未打开", "拨打电话权限未开启，请在设置里面开启此权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppTools.openSetting(activity);
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                    });
            mProgressDialog.dismiss();
        });

        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        mProgressDialog.setContentView(layout, layoutParams);
    }
}
