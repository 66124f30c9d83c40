/*
 * Runs the user's profile screen: name, masked phone number, avatar, VIP state, order count,
 * points and unread-message badge, plus taps that open other screens. An ImpMine presenter,
 * created in initData, sends the order-count, score and parent-detail requests when the view first
 * loads lazily, on pull-to-refresh and on matching EventBus actions. The answers come back through
 * the IAPI.IMine callbacks, which write into the bound views. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView, so the callbacks check views for null before
 * using them.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.expansion.sign.SignActivity;
import com.alreto.toparent.activity.h5.H5ForCustomServiceActivity;
import com.alreto.toparent.activity.h5.H5ForDuiBaStoreActivity;
import com.alreto.toparent.activity.h5.InitWebViewAndCallBack;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.activity.mine.CouponActivity;
import com.alreto.toparent.activity.mine.UserInfoEditActivity;
import com.alreto.toparent.activity.mine.address.AddressListActivity;
import com.alreto.toparent.activity.mine.help.HelpCmsCenterMainActivity;
import com.alreto.toparent.activity.mine.order.OrderFormActivity;
import com.alreto.toparent.activity.mine.service.AllServiceActivity;
import com.alreto.toparent.activity.mine.service.LatestOrderActivity;
import com.alreto.toparent.activity.mine.settings.SettingsActivity;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.ScoreBean;
import com.alreto.toparent.bean.UserInfoBean;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpMine;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.WebView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements IAPI.IMine{


    @BindView(R.id.adBanner)
    Banner adBanner;
    @BindView(R.id.adLayout)
    CardView adLayout;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeLayout;
    /**
     * The unread badge is bound from the read_tv id even though the field is named msg_count.
     */
    @BindView(R.id.read_tv)
    TextView msg_count;
    @BindView(R.id.msg_root)
    FrameLayout msg_root;
    @BindView(R.id.person_layout)
    LinearLayout personLayout;
    @BindView(R.id.username_tv)
    TextView username_tv;
    @BindView(R.id.phoneNum_tv)
    TextView phoneNum_tv;
    @BindView(R.id.order_num)
    TextView order_num;

    @BindView(R.id.all_service)
    TextView all_service;
    @BindView(R.id.recent)
    TextView recent;
    /**
     * The field named frameLayout is in fact the TextView with the address id.
     */
    @BindView(R.id.address)
    TextView frameLayout;
    @BindView(R.id.help_center)
    TextView help_center;
    @BindView(R.id.shop_mail)
    TextView shop_mail;
    @BindView(R.id.custom_service)
    TextView custom_service;
    @BindView(R.id.settings)
    TextView settings;
    @BindView(R.id.user_icon)
    ImageView user_icon;
    @BindView(R.id.vip)
    ImageView vip;

    @BindView(R.id.booklist)
    LinearLayout booklist;
    @BindView(R.id.coupon)
    LinearLayout coupon;
    @BindView(R.id.score)
    LinearLayout score;
    @BindView(R.id.score_tip)
    TextView score_tip;

    @BindView(R.id.linear_recent)
    LinearLayout linear_recent;
    @BindView(R.id.linear_all_service)
    LinearLayout linear_all_service;
    @BindView(R.id.linear_address)
    LinearLayout linear_address;
    @BindView(R.id.linear_help_center)
    LinearLayout linear_help_center;
    @BindView(R.id.linear_shop_mail)
    LinearLayout linear_shop_mail;
    @BindView(R.id.linear_custom_service)
    LinearLayout linear_custom_service;
    @BindView(R.id.linear_settings)
    LinearLayout linear_settings;
    @BindView(R.id.vip_item)
    TextView vip_item;
    @BindView(R.id.vip_layout)
    LinearLayout vip_layout;
    @BindView(R.id.vip_line)
    View vip_line;






    /**
     * Stays null until initData runs; onLazyAfterView, the refresh listener and the EventBus
     * handler all call through it, so they depend on initData having run first.
     */
    private ImpMine p;
    Unbinder unbinder;
    /**
     * Keeps the last parent-detail response that reported success; a failed response leaves the
     * earlier value in place.
     */
    private UserInfoBean userInfos;
    @BindView(R.id.biz_webview)
    WebView biz_webview;
    @BindView(R.id.pb)
    ProgressBar pb;


    private List<String> remarkList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<String> imagesIDList = new ArrayList<>();
    private List<String> imagesList = new ArrayList<>();
    private List<String> remarkList2 = new ArrayList<>();
    private List<String> titleList2 = new ArrayList<>();
    private List<String> imagesIDList2 = new ArrayList<>();
    private List<String> imagesList2 = new ArrayList<>();



    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(Bundle savedInstanceState) {


    }

    /**
     * initListener reads bound views, so this has to run after ButterKnife.bind in onCreateView.
     */
    @Override
    protected void initData() {
        p = new ImpMine(this);
        initListener();

    }

    /**
     * Sends the same three requests as pull-to-refresh, so the first lazy display fills the order
     * count, the points and the profile.
     */
    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        p.getOrderCount(mActivity);
        p.getScore(mActivity);
        p.getParentDetail(sharedHelper,mActivity);
    }

    /**
     * Pads the toolbar below a transparent status bar and switches the status-bar icons to dark;
     * the navigation-bar colour comes from the web-core library's resources.
     */
    @Override
    public void initImmersionBar() {
        //    状态栏透明
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    private void initListener() {
        // Clears any refresh state left from before, and turns off load-more because this screen
        // only refreshes by pulling down.
        mSwipeLayout.finishRefresh(true);
        mSwipeLayout.setEnableLoadMore(false);
        mSwipeLayout.setOnRefreshListener(refreshLayout -> {
            p.getScore(mActivity);
            p.getOrderCount(mActivity);
            p.getParentDetail(sharedHelper,mActivity);
            // The spinner stops as soon as the requests are sent, not when they answer; the
            // callbacks update the views later.
            mSwipeLayout.finishRefresh();
        });

        personLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserInfoEditActivity.class)));


        linear_all_service.setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), AllServiceActivity.class);
            intent.putExtra("title","所有服务");
            mActivity.startActivity(intent);
        });

        linear_recent.setOnClickListener(listener -> {
            Intent intent = new Intent(getActivity(), LatestOrderActivity.class);
            intent.putExtra("title","最近订购");
            mActivity.startActivity(intent);

        });

        linear_address.setOnClickListener(listener->{
            // AppTools.isFastClick screens out rapid repeat taps, so one double tap cannot open
            // the address list twice.
            if (!AppTools.isFastClick()) {
                Intent intent = new Intent(getActivity(), AddressListActivity.class);
                intent.putExtra("action", "add");
                mActivity.startActivity(intent);
            }
        });

        linear_help_center.setOnClickListener(l -> readyGo(HelpCmsCenterMainActivity.class));




        //进入消息通知
        msg_root.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NotifyListActivity.class);
            intent.putExtra("titleName", "消息通知");
            startActivity(intent);
        });
        booklist.setOnClickListener(l -> readyGo(OrderFormActivity.class));
        coupon.setOnClickListener(l -> readyGo(CouponActivity.class));

        linear_shop_mail.setOnClickListener(v -> {
            // The host is looked up in SharedHelper under the user's account and joined with the
            // store auto-login path; the user id comes from a new SharedHelper, and the redirect
            // value is already percent-encoded so it stays a single query parameter.
            String s = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/schoolEcology_c/android/shopping/autologin";
            Intent intent = new Intent(getActivity(), H5ForDuiBaStoreActivity.class);
            intent.putExtra("Url", s + "?userId=" + new SharedHelper(getActivity()).getUserId() + "&type=1&redirect=%2F%2Factivity.m.duiba.com.cn%2Fchw%2Fvisual-editor%2Fskins%3Fid%3D30444");
            intent.putExtra("showBackBar", true);
            intent.putExtra("from", "MineFragment");
            startActivity(intent);
        });
        linear_custom_service.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), H5ForCustomServiceActivity.class);
            intent.putExtra("Url", "https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID");
            startActivity(intent);
        });

        vip_item.setOnClickListener(v->{
            // The VIP row does not open a screen itself; the presenter decides what happens, using
            // the context and SharedHelper.
            p.paySucessForH5(mActivity,sharedHelper);
        });

        score.setOnClickListener(v -> startActivity(new Intent(getActivity(), SignActivity.class)));
        linear_settings.setOnClickListener(v -> {
            readyGo(SettingsActivity.class);
        });
    }


    private void initWebView() {
        InitWebViewAndCallBack.initWebView(biz_webview, pb, getActivity(), (realWidth, realHeight) -> {
            if (realWidth != 0) {
                int divisor2 = realHeight * (getResources().getDisplayMetrics().widthPixels);
                int finalRealHeight = divisor2 / realWidth;
                getActivity().runOnUiThread(() -> {
                    ViewGroup.LayoutParams layoutParams = biz_webview.getLayoutParams();
                    layoutParams.height = finalRealHeight;
                    biz_webview.setLayoutParams(layoutParams);

                });

            }
        });
        String sth = sharedHelper.getSthInfo(sharedHelper.getUserAccount());
        String s = sth + "/cweb/ads/myAds.html" + "?token=" + sharedHelper.getToken() + "&studentUuid=" +
                sharedHelper.getChildId() + "&unitId=" + sharedHelper.getUnitId() + "&schoolCode=" + sharedHelper.getUnitId() +
                "&userId=" + sharedHelper.getUserId() + "&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=" + sharedHelper.getPayable() +
                "&studentName=" + sharedHelper.getChildName();
        biz_webview.loadUrl(s);
    }


    /**
     * Runs on the main thread because EventBus delivers with ThreadMode.MAIN, which lets each case
     * change views directly; actions it does not know fall through to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig event) {
        switch (event.getAction()) {
            case "NOTIFY_NUMBER_CHANGE":
                int Number = event.getTipInt();
                // The badge counts to 99 and then caps: 5 shows "5", 150 shows "99+", and 0 or
                // below hides the badge entirely.
                if (Number > 0) {
                    if (Number > 99) {
                        msg_count.setText("99+");
                    } else {
                        msg_count.setText(Number + "");
                    }
                    msg_count.setVisibility(View.VISIBLE);
                } else {
                    msg_count.setVisibility(View.GONE);
                }
                break;
            case "REFRESH_PARENT_INFO":
                p.getParentDetail(sharedHelper,mActivity);
                break;
            case "REFRESH_ORDER_NUM":
                p.getOrderCount(mActivity);
                break;
            case "REFRESH_SCORE":
                p.getScore(mActivity);
                break;

            case "VIP_ITEM":
                // Shows the VIP rows without checking isVip; this is the only place besides the
                // profile callback that changes their visibility.
                vip_layout.setVisibility(View.VISIBLE);
                vip_item.setVisibility(View.VISIBLE);
                vip_line.setVisibility(View.VISIBLE);
                break;
                default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the name passed here has to match the one given to onPageEnd in
        // onPause, or the page duration is not recorded.
        MobclickAgent.onPageStart("MineFragment"); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is stored so onDestroyView can release the same binding.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound field is null, so presenter answers that arrive later meet null
        // views, which is why the callbacks below check for null.
        unbinder.unbind();

    }

    @Override
    public void oSuccessOrderCount(String tip) {
        // Skips the update when the answer arrives after the view was unbound.
        if (order_num != null) {
            order_num.setText(tip + "");
        }
    }

    @Override
    public void oSuccessGetScore(ScoreBean.DataBean data) {
        if (score_tip != null) {
            // Only the view is checked here; data itself is used as it arrives.
            score_tip.setText(data.getIntegralsValue() + "");
        }
    }

    @Override
    public void onSuccessGetParentDetail(UserInfoBean userInfo) {
        // The progress dialog is dismissed first, so it closes even when the view or the activity
        // is gone and the method returns early.
        dismissProgressDialog();
        if (username_tv == null || getActivity() == null) {
            return;
        }
        // When isResult() is false nothing on screen or in SharedHelper changes.
        if (userInfo.isResult()){
            userInfos = userInfo;
            username_tv.setText(userInfo.getPatriarchInfo().getName());
            String mobile = userInfo.getPatriarchInfo().getMobile();
            // Only 11-character numbers are masked, keeping the first 3 and last 4 characters:
            // 12345678901 becomes 123****8901. Any other length is shown unchanged.
            if (mobile.length() == 11) {
                String phoneSubstring = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                phoneNum_tv.setText(phoneSubstring);
            } else {
                phoneNum_tv.setText(mobile);
            }
            // Circular avatar with the default parent icon as placeholder and on error; the memory
            // cache is skipped while every disk-cache form is kept.
            RequestOptions mRequestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.drawable.user_icon_parent)
                    .error(R.drawable.user_icon_parent)
                    .circleCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The VIP icon is always made visible; isVip == 1 picks the coloured flag and shows
            // the VIP rows, and any other value picks the grey flag and hides them.
            vip.setVisibility(View.VISIBLE);
            if (userInfo.getPatriarchInfo().getIsVip() == 1){
                vip_layout.setVisibility(View.VISIBLE);
                vip_item.setVisibility(View.VISIBLE);
                vip_line.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.drawable.mine_vip_flag).into(vip);
            }else {
                vip_item.setVisibility(View.GONE);
                vip_line.setVisibility(View.GONE);
                vip_layout.setVisibility(View.GONE);
                Glide.with(getActivity()).load(R.drawable.mine_vip_flag_gray).into(vip);
            }

            String baseUrl = userInfo.getBASE_FILE_URL();
            String currentAvatar;
            // Removes the base URL and a fixed file-host prefix from the stored avatar path, then
            // joins the remainder onto baseUrl with "/"; a relative value such as a.png becomes
            // baseUrl/a.png.
            currentAvatar =userInfo.getPatriarchInfo().getAvatarUrl().replace(baseUrl, "").replace("http://files.example/", "");
            Glide.with(getActivity())
                    .load(baseUrl + "/" + currentAvatar)
                    .apply(mRequestOptions)
                    .into(user_icon);
            // The resolved avatar URL and the name are saved to SharedHelper, so screens that read
            // them from there see this latest profile.
            sharedHelper.saveCurrenUserAvatar(baseUrl + "/" + currentAvatar);
            sharedHelper.saveUserNickName(userInfo.getPatriarchInfo().getName());
            if (userInfo != null && userInfo.getPatriarchInfo() != null) {
                // A birthday is saved only when it is non-null, non-empty and not the placeholder
                // text 暂无; otherwise an empty string overwrites any value stored earlier.
                if (userInfo.getPatriarchInfo().getBirthday() != null && !userInfo.getPatriarchInfo().getBirthday().equals("") && !userInfo.getPatriarchInfo().getBirthday().equals("暂无")) {
                    sharedHelper.saveUserBirthDay(userInfo.getPatriarchInfo().getBirthday());
                } else {
                    sharedHelper.saveUserBirthDay("");
                }
                // Job follows the same rule as birthday: a real value is stored, while null, empty
                // or 暂无 store an empty string.
                if (userInfo.getPatriarchInfo().getJob() != null && !userInfo.getPatriarchInfo().getJob().equals("") && !userInfo.getPatriarchInfo().getJob().equals("暂无")) {
                    sharedHelper.saveUserJob(userInfo.getPatriarchInfo().getJob());
                } else {
                    sharedHelper.saveUserJob("");
                }
            }
        }
    }


}
