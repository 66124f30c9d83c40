/*
 * Builds the settings screen: three saved on/off toggles, rows for password, about, feedback and
 * version check, a logout button, and a child fragment that shows account info. The child fragment
 * is chosen by the stored loginType. onActivityCreated must run before getData in onResume,
 * because it creates the child fragments that getData forwards to. A CheckUpload instance reports
 * version results to the inner myHandler, which shows a label and, for checks the user started, an
 * update dialog. Activity results with request codes 30, 111 and 222 are forwarded to the matching
 * child fragment.
 */
package com.jallalia.app.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.AboutActivity;
import com.jallalia.app.android.LoginActivity;
import com.jallalia.app.android.PasswordActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.SettingHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.service.DownloadService;
import com.jallalia.app.android.service.TimingService;
import com.jallalia.app.android.util.CheckUpload;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.view.LoadingDialog;

public class ConfigFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = "ConfigFragment";

    /**
     * Given to both child fragments as their parent handler. The parent fragment sends -1 before a
     * head image upload and -2 after it, and this handler ignores every message it receives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private ConfigParentFragment parentFrag;
    private ConfigTeacherFragment teacherFrag;
    private Button exitBtn;

    private LoadingDialog loadingDialog;

    private SettingHelper settingHelper;

    private FragmentManager fm;

    private ImageView setting1Img;
    private View setting1Area;

    private ImageView setting2Img;
    private View setting2Area;

    private ImageView setting3Img;
    private View setting3Area;

    private View passwordArea;

    private View aboutArea;
    private View setfeedback;

    private CheckUpload mchup;

    private TextView checkversionText;

    private RelativeLayout checkversion;

    /**
     * Set only by a tap on the version row, so myHandler can tell a user-started check from the
     * automatic one run at view creation; it is cleared after each new-version result.
     */
    private boolean isClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.activity_main_fragment_config, null);

        exitBtn = view.findViewById(R.id.exitBtn);
        setfeedback = view.findViewById(R.id.feedbackArea);
        setting1Area = view.findViewById(R.id.setting1Area);
        setting2Area = view.findViewById(R.id.setting2Area);
        setting3Area = view.findViewById(R.id.setting3Area);
        // Update results arrive on myHandler. This first check runs with isClick false, so a new
        // version only reveals the label and opens no dialog.
        mchup = new CheckUpload(getActivity(), new myHandler());
        passwordArea = view.findViewById(R.id.passwordArea);
        aboutArea = view.findViewById(R.id.aboutArea);
        checkversionText = view.findViewById(R.id.checkversionText);
        setting1Img = view.findViewById(R.id.setting1Img);
        setting2Img = view.findViewById(R.id.setting2Img);
        setting3Img = view.findViewById(R.id.setting3Img);
        checkversion = view.findViewById(R.id.checkversion);
        checkversion.setOnClickListener(this);

        setting1Area.setOnClickListener(this);
        setting2Area.setOnClickListener(this);
        setting3Area.setOnClickListener(this);
        setfeedback.setOnClickListener(this);
        passwordArea.setOnClickListener(this);
        aboutArea.setOnClickListener(this);
        mchup.checkUpdate();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        settingHelper = new SettingHelper(activity);
        loadingDialog = new LoadingDialog(activity);

        // Saved values for keys 1 to 3 set the selected state of the matching images; after this,
        // onClick reads the current setting from those images.
        boolean setting1Value = settingHelper.getSetting(1);
        boolean setting2Value = settingHelper.getSetting(2);
        boolean setting3Value = settingHelper.getSetting(3);

        setting1Img.setSelected(setting1Value);
        setting2Img.setSelected(setting2Value);
        setting3Img.setSelected(setting3Value);

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage("您退出后将无法收到学校通知。确认退出吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both stored flags are set to "0" before the login screen is launched.
                        // The push alias and tags are emptied, push is stopped and the timing
                        // service is stopped, and then this activity finishes.
                        ConfigHelper.putString(activity, "logined", "0");
                        ConfigHelper.putString(activity, "isAuto", "0");
                        JPushInterface.setAliasAndTags(activity, "",null,null);
                        JPushInterface.stopPush(activity);
                        L.e(">>>>>>ConfigFragment"+":"+"stop");
                        Intent service = new Intent(activity, TimingService.class);
                        activity.stopService(service);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Both child fragments are created on each call but only one is attached; getData and
        // onActivityResult read loginType again to pick the same one.
        parentFrag = new ConfigParentFragment();
        teacherFrag = new ConfigTeacherFragment();

        parentFrag.setParentHandler(handler);
        teacherFrag.setParentHandler(handler);

        fm = getChildFragmentManager();

        // A loginType of "1" selects the teacher view; any other value, including a missing one,
        // selects the parent view. commitAllowingStateLoss avoids the exception a plain commit
        // throws once the activity's state is saved, but the transaction may then be lost on
        // restore.
        if("1".equals(ConfigHelper.getString(activity, "loginType"))){
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.infoArea, teacherFrag);
            ft.commitAllowingStateLoss();
        }
        else{
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.infoArea, parentFrag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Called from onResume. It relies on onActivityCreated having created both fragments and
     * delegates loading to the one that matches the current loginType.
     */
    public void getData() {
        if("1".equals(ConfigHelper.getString(activity, "loginType"))){
            teacherFrag.getData();
        }
        else{
            parentFrag.getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its image's selected state first and then saves that new state, so the
        // stored value matches what is shown. For example, a selected setting2Img becomes
        // unselected and false is saved under key 2.
        if (v == setting1Area) {
            setting1Img.setSelected(!setting1Img.isSelected());
            settingHelper.saveSetting(1, setting1Img.isSelected());
        } else if (v == setting2Area) {
            setting2Img.setSelected(!setting2Img.isSelected());
            settingHelper.saveSetting(2, setting2Img.isSelected());
        } else if (v == setting3Area) {
            setting3Img.setSelected(!setting3Img.isSelected());
            settingHelper.saveSetting(3, setting3Img.isSelected());
        } else if (v == passwordArea) {
            Intent intent = new Intent(activity, PasswordActivity.class);
            activity.startActivity(intent);
        } else if (v == aboutArea) {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        } else if (v == setfeedback) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The web view receives its address under "StartUrl".
            intent.putExtra("StartUrl", RequestImpl.requestAboutUrl(activity));
            activity.startActivity(intent);
        } else if (v == checkversion) {
            // Marks this check as user-started so that a found update opens the dialog.
            isClick = true;
            mchup.checkUpdate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 30 with result 1 comes from the parent-info editor started by ConfigParentFragment.
        // Codes 111 and 222, which ConfigParentFragment uses for picking and taking a head photo,
        // are routed by loginType to the attached child.
        if(requestCode==30 && resultCode==1){
            parentFrag.onActivityResult(requestCode, resultCode, data);
        }
        else if(requestCode==111 || requestCode==222){
            if("1".equals(ConfigHelper.getString(activity, "loginType"))){
                teacherFrag.onActivityResult(requestCode, resultCode, data);
            }
            else{
                parentFrag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, ">>>>>>>>>>getDatagetData");
        getData();
        // The page name here must match the one in onPause so the analytics library pairs the
        // start and end of this page view.
        MobclickAgent.onPageStart("设置页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页");
    }

    /**
     * Handles version-check results. what 1 carries HTML release notes in obj and the download URL
     * in the "updateUrl" bundle entry; what 2 only reveals the version label.
     */
    class myHandler extends Handler {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                checkversionText.setVisibility(View.VISIBLE);
                String msgStr = String.valueOf(msg.obj);
                final Bundle msg_bu = msg.getData();
                checkversionText.setText("新版本");
                // Falls back to a fixed URL when the bundle has no updateUrl entry.
                final String updateUrl = msg_bu.getString("updateUrl","http:\\baidu.com");

                // The screen size in pixels sets the dialog size further down.
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeigh = dm.heightPixels;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final AlertDialog mWin = builder.create();

                // The update dialog is only shown when the check was started by the user
                if(isClick){
                    mWin.show();
                }
                // Reset after every new-version result, so a later automatic check does not act on
                // an earlier tap.
                isClick = false;

                // The content view is built and attached even when the dialog is not shown.
                View showtext = View.inflate(getActivity(), R.layout.update_mess,null);
                TextView textmsg = showtext.findViewById(R.id.textmsg);
                textmsg.setText(Html.fromHtml(msgStr));
                Button cancel_bt = showtext.findViewById(R.id.cancelbu);

                cancel_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mWin.dismiss();
                    }
                });

                Button sure_bt = showtext.findViewById(R.id.surebu);

                sure_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Confirming dismisses the dialog and passes the download URL to
                        // DownloadService under "DownloadUrl".
                        mWin.dismiss();
                        Intent intent = new Intent(activity, DownloadService.class);
                        intent.putExtra("DownloadUrl", updateUrl);
                        activity.startService(intent);
                    }
                });

                mWin.getWindow().setContentView(showtext);
                // Integer division runs before the multiplication, so a 1080 by 1920 screen gives
                // 1080/3*2 = 720 wide and 1920/3*2 = 1280 high.
                mWin.getWindow().setLayout(screenWidth / 3 * 2, screenHeigh / 3 * 2);
            }else if(msg.what == 2){
                checkversionText.setVisibility(View.VISIBLE);
            }
        }
    }
}
