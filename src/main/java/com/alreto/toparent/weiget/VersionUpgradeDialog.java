/*
 * Shows a full-screen, transparent popup that offers an app update described by a
 * VersionUpgradeBean. The constructor inflates the layout, binds its views through ViewHolder, and
 * fills in the title, message and installed version. It then picks the visible exit control and
 * focus mode from the bean's forced flag. The confirm button starts a download of the bean's URL
 * and closes the popup. show places the popup over the activity's decor view, pushed down by the
 * status bar height.
 */
package com.alreto.toparent.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalia.app.android.R;
import com.alreto.toparent.bean.VersionUpgradeBean;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.DownLoadUtil;
import com.alreto.toparent.utils.LogUtil;

public class VersionUpgradeDialog extends PopupWindow {

    /**
     * The host activity: it supplies the inflater, and its decor view both anchors the popup and
     * gives the status bar offset.
     */
    Activity mActivity;
    public static final String TAG = "";
    View mMenuView;
    VersionUpgradeBean versionUpgradeBean;
    ViewHolder viewHolder;

    public VersionUpgradeDialog(final Activity activity, final VersionUpgradeBean versionUpgradeBean) {
        super(activity);
        this.mActivity = activity;
        this.versionUpgradeBean = versionUpgradeBean;
        //允许弹窗超出屏幕范围
        setClippingEnabled(false);
        //设置布局文件
        mMenuView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.dialog_version_upgrade_, null);
        // ViewHolder binds through ButterKnife in its constructor, so all of its view fields are
        // set once this line returns.
        viewHolder = new ViewHolder(mMenuView);
        //导入布局
        setContentView(mMenuView);
        //设置宽度和高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With SOFT_INPUT_ADJUST_NOTHING the popup is neither resized nor panned when the soft
        // keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置内容
        viewHolder.title.setText(versionUpgradeBean.getTitle());
        viewHolder.content.setText(versionUpgradeBean.getMsg());
        // Prefixes the installed version name with "V"; for example, a version name of 2.3.1 is
        // shown as "V2.3.1".
        viewHolder.version.setText("V" + AppTools.getAppVersionName(activity));
        // An isForced of 1 makes the popup non-focusable and shows the cancel button instead of
        // the close icon. Any other value makes it focusable and shows the close icon.
        if (versionUpgradeBean.getApp().getIsForced() == 1) {
            viewHolder.cancelBtn.setVisibility(View.VISIBLE);
            viewHolder.closeBtn.setVisibility(View.GONE);
            setFocusable(false);
            viewHolder.tips.setText("提示：为了给您更好的产品体验，本次为强制更新");
        } else {
            setFocusable(true);
            viewHolder.cancelBtn.setVisibility(View.GONE);
            viewHolder.closeBtn.setVisibility(View.VISIBLE);
            viewHolder.tips.setText("提示：安装后极少用户出现闪退现象，可卸载后重新安装最新版。");
        }
        //强制更新时关闭弹窗会同时结束页面
        viewHolder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both exit controls follow the same rule. For a forced update the host activity
                // is finished as well as the popup being dismissed; otherwise only the popup
                // closes. The flag is read again on each click.
                if (versionUpgradeBean.getApp().getIsForced() == 1) {
                    activity.finish();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionUpgradeBean.getApp().getIsForced() == 1) {
                    activity.finish();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        viewHolder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download starts before anything closes; DialogUtil.dismiss is a separate
                // static call, and this popup's own dismiss runs last.
                DownLoadUtil.startDownLoad(activity, versionUpgradeBean.getApp().getDownUrl());
                DialogUtil.dismiss();
                dismiss();
            }
        });
    }

    /**
     * Hides the progress bar and shows the button row again, putting the bottom area back to its
     * button state.
     */
    public void onRestart() {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.btnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * These field names and ids must match the binding class, which assigns the fields directly by
     * name.
     */
    public class ViewHolder {
        @BindView(R.id.closeBtn)
        ImageView closeBtn;
        @BindView(R.id.top_img)
        ImageView topImg;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.cancel_btn)
        TextView cancelBtn;
        @BindView(R.id.ok_btn)
        TextView okBtn;
        @BindView(R.id.middle_layout)
        LinearLayout middleLayout;
        @BindView(R.id.bottom_img)
        ImageView bottomImg;
        @BindView(R.id.pop_layout)
        RelativeLayout popLayout;
        @BindView(R.id.btn_layout)
        LinearLayout btnLayout;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.version)
        TextView version;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void show() {
        // Anchored to the decor view with no gravity, at x 0 and y equal to the status bar height,
        // so the full-screen popup starts just below the status bar.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, getStatusBarHeight(mActivity));
    }

    public static int getStatusBarHeight(Activity activity) {

        Rect frame = new Rect();
        // The visible display frame starts below the status bar, so its top edge is the bar's
        // height in pixels; for example, a frame whose top is 63 gives 63.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogUtil.d(TAG, "statusBarHeight:" + statusBarHeight + "px");
        return statusBarHeight;
    }

    @Override
    public void showAsDropDown(View parent) {
        // On API 24 only, the height is set to the distance from the anchor's bottom to the bottom
        // of the display. For example, a 1920 px display with the anchor ending at 300 gives 1620
        // px. Other versions keep the MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(parent);
    }
}
