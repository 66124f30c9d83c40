/*
 * Parent home screen that lays out its lists once and then refills them from ImpHome's answers.
 * init binds each RecyclerView to an adapter over a list the fragment owns. initData wires
 * listeners and shows the child and menu saved in sharedHelper. onLazyAfterView starts the network
 * loads. Each IAPI.Home callback clears its list, refills it in place and notifies its adapter, so
 * the adapters never need new list objects. Preference keys shared with other code are "selData",
 * "currentDate4HotDialog" and the per-user sign date. EventBus actions trigger partial reloads.
 */
package com.alreto.toparent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uuch.adlibrary.bean.AdInfo;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.expansion.sign.SignActivity;
import com.alreto.toparent.activity.h5.InitWebViewAndCallBack;
import com.alreto.toparent.activity.h5.NativeMethod;
import com.alreto.toparent.activity.home.NewsListActivity;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.activity.home.notify.NotifyNewActivity;
import com.alreto.toparent.activity.service.ChildmangerActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesActivity;
import com.alreto.toparent.adapter.HomeHorizontalAdapter;
import com.alreto.toparent.adapter.HomeModuleAdapter;
import com.alreto.toparent.adapter.HotModuleAdapter;
import com.alreto.toparent.adapter.NewsAdapter;
import com.alreto.toparent.adapter.SafeStudentMsgAdapter;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpCMS;
import com.alreto.toparent.presenter.ImpHome;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.FloatDragLayout;
import com.alreto.toparent.weiget.WebView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 首页(安全): banners, the daily pop-up ad, the sign-in button, the hot modules and the modules the
 * parent chose, the two newest messages, the on-sale slides, the ad page and the news. ImpHome
 * loads each part and answers through the IAPI.Home callbacks.
 */
public class SafeFragment extends BaseFragment implements IAPI.Home {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.news_recycle)
    RecyclerView news_recycle;
    @BindView(R.id.news_lookall)
    TextView news_lookall;
    @BindView(R.id.biz_webview)
    WebView biz_webview;
    @BindView(R.id.safe_msg_enter)
    ImageView safe_msg_enter;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.safe_msg_recycle)
    RecyclerView safe_msg_recyclerView;
    @BindView(R.id.linear_msg_root)
    LinearLayout linear_msg_root;
    @BindView(R.id.normal_module)
    RecyclerView normal_module;
    @BindView(R.id.hot_module)
    RecyclerView hot_module;
    /**
     * Holds the sign-in button; the click handler and HotPopWindow change its visibility.
     */
    @BindView(R.id.sign_layout)
    FloatDragLayout sign;
    @BindView(R.id.child_tv)
    TextView child_tv;
    @BindView(R.id.school)
    TextView school;
    /**
     * Badge that shows the unread count carried by NOTIFY_NUMBER_CHANGE events.
     */
    @BindView(R.id.read_tv)
    TextView notifyNumber;
    @BindView(R.id.notify_layout)
    FrameLayout notify_layout;
    @BindView(R.id.sign_img)
    ImageView sign_img;
    /**
     * Found in initView rather than bound by annotation, and it must be set before init gives it a
     * layout manager.
     */
    private RecyclerView homehorizontal_view;

    /**
     * Created in init with this fragment as its IAPI.Home callback; every load and every dialog
     * goes through it.
     */
    private ImpHome p;
    /**
     * These lists are owned here and passed once to the adapters. Callbacks only clear and refill
     * them, so each adapter keeps seeing the same list object.
     */
    private List<CmsBean.ArticlePageBean.ListBean> bannerList = new ArrayList<>();
    private List<CmsBean.ArticlePageBean.ListBean> newsList = new ArrayList<>();
    private List<CmsBean.ArticlePageBean.ListBean> saleList = new ArrayList<>();
    private List<HomeMsgList.MsgPageBean.ListBean> msgList = new ArrayList<>();
    private List<HomeMoudleInfo.DataBean> moduleList = new ArrayList<>();
    private List<HomeMoudleInfo.DataBean> hotList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private HomeHorizontalAdapter saleAdapter;
    private SafeStudentMsgAdapter msgAdapter;
    private HomeModuleAdapter moduleAdapter;
    private HotModuleAdapter hotAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_safe;
    }

    @Override
    protected void initView(View view) {
        homehorizontal_view = view.findViewById(R.id.homehorizontal_view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        p = new ImpHome(this);
        hotAdapter = new HotModuleAdapter(mActivity, hotList);
        // Both module grids have four columns. Nested scrolling is off, so the grids move with the
        // outer page instead of scrolling on their own.
        hot_module.setLayoutManager(new GridLayoutManager(mActivity, 4));
        hot_module.setNestedScrollingEnabled(false);
        hot_module.setAdapter(hotAdapter);
        moduleAdapter = new HomeModuleAdapter(mActivity, moduleList);
        normal_module.setLayoutManager(new GridLayoutManager(mActivity, 4));
        normal_module.setNestedScrollingEnabled(false);
        normal_module.setAdapter(moduleAdapter);
        msgAdapter = new SafeStudentMsgAdapter(mActivity, msgList);
        safe_msg_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        safe_msg_recyclerView.setNestedScrollingEnabled(false);
        safe_msg_recyclerView.setAdapter(msgAdapter);
        saleAdapter = new HomeHorizontalAdapter(mActivity, saleList);
        // A horizontal strip for the on-sale slides; unlike the other lists, it keeps its own
        // nested scrolling.
        homehorizontal_view.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        homehorizontal_view.setAdapter(saleAdapter);
        newsAdapter = new NewsAdapter(mActivity, newsList, "home");
        news_recycle.setLayoutManager(new LinearLayoutManager(mActivity));
        news_recycle.setNestedScrollingEnabled(false);
        news_recycle.setAdapter(newsAdapter);
    }

    @Override
    protected void initData() {
        // showMenu notifies moduleAdapter, so this step depends on init having built the adapters
        // first.
        initListener();
        showChild();
        // The saved choice shows at once; the module answer then refreshes it.
        showMenu();
        // Sets up the web view here, so it is ready when loadBiz first loads the ad page.
        InitWebViewAndCallBack.initWebView(biz_webview, pb, mActivity);
    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        // Network loads start here, not in initData; the view is already built, so every callback
        // can touch its widgets.
        loadAll();
        loadBiz();
        // Shows the sign button unless signed today, and the pop-up ad once a day.
        p.HotPopWindow(mActivity, sharedHelper, sign);
    }

    /**
     * Sends six independent requests, each answered through its own IAPI.Home callback. None of
     * those callbacks uses data from another, so the order in which they arrive does not matter.
     */
    private void loadAll() {
        p.getBannerList(sharedHelper, mActivity);
        p.getOnSaleItems(mActivity, sharedHelper);
        p.getModuleList(mActivity, sharedHelper);
        p.getMsgList(mActivity, sharedHelper);
        p.getNewsList(mActivity, sharedHelper);
        p.getSignIMG(mActivity, sharedHelper);
    }

    private void loadBiz() {
        // The host comes from getSthInfo for the stored account, and the other values are appended
        // as query parameters. The same unit id fills both unitId and schoolCode; the bind flag
        // and getPayable are sent in their string form.
        biz_webview.loadUrl(sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/ads/myAds.html?token=" + sharedHelper.getToken()
                + "&studentUuid=" + sharedHelper.getChildId() + "&unitId=" + sharedHelper.getUnitId() + "&schoolCode=" + sharedHelper.getUnitId()
                + "&userId=" + sharedHelper.getUserId() + "&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=" + sharedHelper.getPayable()
                + "&studentName=" + sharedHelper.getChildName());
    }

    private void initListener() {
        // Only pull-to-refresh is used; load-more is turned off.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner closes at once, before any reload answers; the content updates later as
            // each callback arrives.
            swipeLayout.finishRefresh();
            loadAll();
            loadBiz();
        });
        news_lookall.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, NewsListActivity.class);
            // needCount is set to 1 in the extras for NewsListActivity.
            intent.putExtra("needCount", 1);
            startActivity(intent);
        });
        notify_layout.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, NotifyListActivity.class);
            intent.putExtra("titleName", "消息通知");
            startActivity(intent);
        });
        safe_msg_enter.setOnClickListener(v -> readyGo(NotifyNewActivity.class));
        sign.setOnClickListener(v -> {
            // Today counts as signed, so HotPopWindow keeps the button hidden until tomorrow.
            sharedHelper.putString(sharedHelper.getUserId() + "currentDate", DateTimeUtil.getDateTime(new Date(), "yyyy-MM-dd"));
            sign.setVisibility(View.GONE);
            readyGo(SignActivity.class);
        });
        child_tv.setOnClickListener(v -> {
            // A bound child opens child management; otherwise NativeMethod starts binding, using
            // the stored token.
            if (sharedHelper.getBindChild()) {
                readyGo(ChildmangerActivity.class);
            } else {
                new NativeMethod(mActivity).bandChild(sharedHelper.getToken());
            }
        });
    }

    private void showChild() {
        // Without a bound child, the header shows the prompt "添加孩子" and an empty school line.
        child_tv.setText(sharedHelper.getBindChild() ? sharedHelper.getChildName() : "添加孩子");
        school.setText(sharedHelper.getBindChild() ? sharedHelper.getUnitName() : "");
    }

    /**
     * The modules chosen in MoreActivity, in their saved order.
     */
    private void showMenu() {
        // Refills the existing list instead of replacing it, so moduleAdapter still points to the
        // list it shows.
        moduleList.clear();
        moduleList.addAll(sharedHelper.getSelectFunctionItem());
        moduleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list for a null bean, a failed result, or a missing page or list, so
     * callers can loop without checks. Because every caller reads resultBean only inside the loop
     * or after a size check, a null reply is never dereferenced.
     */
    private static List<CmsBean.ArticlePageBean.ListBean> listOf(CmsBean bean) {
        if (bean == null || !bean.isResult() || bean.getArticlePage() == null || bean.getArticlePage().getList() == null) {
            return Collections.emptyList();
        }
        return bean.getArticlePage().getList();
    }

    @Override
    public void onSuccessBannerList(CmsBean resultBean) {
        // bannerList is rebuilt in the same order as images, so a click position indexes the
        // matching item.
        bannerList.clear();
        List<String> images = new ArrayList<>();
        for (CmsBean.ArticlePageBean.ListBean bean : listOf(resultBean)) {
            bean.setBaseFilePath(resultBean.getBASE_FILE_URL());
            bannerList.add(bean);
            // The banner adds "/" itself: a base "B" and an image_url "x.png" give "B/x.png".
            images.add(resultBean.getBASE_FILE_URL() + "/" + bean.getImage_url());
        }
        // Slides change every 5000 ms. Each load sets the images, loader and listener again, then
        // calls start.
        banner.setImages(images)
                .setImageLoader(new ImageLoaderInterface() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        // Corners are rounded with a radius of 20; the same empty drawable stands
                        // in while loading and on error, and every image is kept in the disk
                        // cache.
                        RequestOptions options = RequestOptions
                                .bitmapTransform(new RoundedCorners(20))
                                .placeholder(R.drawable.empty)
                                .error(R.drawable.empty)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(mActivity).load(path).apply(options).into((ImageView) imageView);
                    }

                    @Override
                    public View createImageView(Context context, Object path) {
                        return null;
                    }
                })
                .setDelayTime(5000)
                .setOnBannerListener(position -> {
                    // A banner without a web link opens the school activities, as for visitors.
                    CmsBean.ArticlePageBean.ListBean bean = bannerList.get(position);
                    // startsWith("http") also accepts "https" links. A null link, an empty link or
                    // a relative path opens SchoolActivitiesActivity instead.
                    if (bean.getLink() == null || !bean.getLink().startsWith("http")) {
                        readyGo(SchoolActivitiesActivity.class);
                    } else {
                        // The ints htmlHead and isShard become booleans through != 0: 0 is false,
                        // and any other value is true.
                        new ImpCMS().redirectUrl(mActivity, bean.getUuid(), "01", bean.getHtmlHead() != 0, bean.getIsShard() != 0, sharedHelper, bean);
                    }
                })
                .start();
    }

    @Override
    public void onSuccessSignImg(CmsBean resultBean) {
        List<CmsBean.ArticlePageBean.ListBean> list = listOf(resultBean);
        // Uses only the first item's image. An empty answer leaves the current sign image as it
        // is.
        if (list.size() > 0) {
            Glide.with(mActivity).load(resultBean.getBASE_FILE_URL() + "/" + list.get(0).getImage_url()).into(sign_img);
        }
    }

    @Override
    public void onSuccessNewsList(CmsBean resultBean) {
        // Each news item takes the reply's base path before it goes into the list.
        newsList.clear();
        for (CmsBean.ArticlePageBean.ListBean bean : listOf(resultBean)) {
            bean.setBaseFilePath(resultBean.getBASE_FILE_URL());
            newsList.add(bean);
        }
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessOnSaleItems(CmsBean resultBean) {
        saleList.clear();
        // HomeHorizontalAdapter loads image_url as it is, so it gets the full address.
        for (CmsBean.ArticlePageBean.ListBean bean : listOf(resultBean)) {
            bean.setImage_url(resultBean.getBASE_FILE_URL() + bean.getImage_url());
            saleList.add(bean);
        }
        saleAdapter.notifyDataSetChanged();
        // Hides the strip when no slides arrive, so an empty answer leaves no blank row.
        homehorizontal_view.setVisibility(saleList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * moduleId is ImpHome's showtype: 0 when the ad was not shown today yet.
     */
    @Override
    public void onSuccessHotDialog(CmsBean resultBean, int moduleId) {
        // Builds the pop-up entries from the reply. The image gets the base path with a "/", and
        // the title-bar and share flags are copied as ints.
        List<AdInfo> advList = new ArrayList<>();
        for (CmsBean.ArticlePageBean.ListBean bean : listOf(resultBean)) {
            AdInfo info = new AdInfo();
            info.setUuid(bean.getUuid());
            info.setTitle(bean.getName());
            info.setActivityImg(resultBean.getBASE_FILE_URL() + "/" + bean.getImage_url());
            info.setShowTitleBar(bean.getHtmlHead());
            info.setShowShare(bean.getIsShard());
            advList.add(info);
        }
        // The ad shows only when moduleId is 0 and at least one ad arrived. The date is saved
        // before the dialog opens. Unlike the sign date, this key is not tied to a user.
        if (moduleId == 0 && advList.size() > 0) {
            sharedHelper.putString("currentDate4HotDialog", DateTimeUtil.getDateTime(new Date(), "yyyy-MM-dd"));
            p.showDialog(mActivity, advList, sharedHelper);
        }
    }

    @Override
    public void onSuccessMsgList(HomeMsgList resultBean) {
        msgList.clear();
        // The list is cleared first, so a failed or empty answer leaves the section empty and
        // hidden.
        if (resultBean.isResult() && resultBean.getMsgPage() != null && resultBean.getMsgPage().getList() != null) {
            for (HomeMsgList.MsgPageBean.ListBean item : resultBean.getMsgPage().getList()) {
                item.setBaseurl(resultBean.getBASE_FILE_URL());
                msgList.add(item);
            }
        }
        msgAdapter.notifyDataSetChanged();
        linear_msg_root.setVisibility(msgList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onErrorMsgList() {
        // Hides the section but keeps the old items; the next success clears them before
        // refilling.
        linear_msg_root.setVisibility(View.GONE);
    }

    /**
     * data holds the modules the parent may choose (saved as allData for MoreActivity),
     * mainModuleList the hot ones, "更多" among them. The saved choice keeps its order and takes
     * each module's new state; before any choice is saved, the first four modules are chosen.
     */
    @Override
    public void onSuccessModuleList(HomeMoudleInfo resultBean) {
        // Missing data counts as no modules, so no saved choice can be matched and the selection
        // ends up empty.
        List<HomeMoudleInfo.DataBean> all = resultBean.getData() == null ? new ArrayList<>() : resultBean.getData();
        hotList.clear();
        // The hot grid is replaced completely on each answer, and every hot module gets the base
        // address.
        if (resultBean.getMainModuleList() != null) {
            hotList.addAll(resultBean.getMainModuleList());
        }
        for (HomeMoudleInfo.DataBean bean : hotList) {
            bean.setBaseUrl(resultBean.getBASE_FILE_URL());
        }
        hotAdapter.notifyDataSetChanged();
        List<HomeMoudleInfo.DataBean> sel = new ArrayList<>();
        // Goes through the saved choices in their saved order and takes the fresh bean with the
        // same goods_uuid. Example: saved [B, A] and answer [A, B, C] give [B, A] with their new
        // state. A saved module the answer no longer offers is dropped.
        for (HomeMoudleInfo.DataBean old : sharedHelper.getSelectFunctionItem()) {
            for (HomeMoudleInfo.DataBean bean : all) {
                if (bean.getGoods_uuid().equals(old.getGoods_uuid())) {
                    sel.add(bean);
                }
            }
        }
        // sel holds the same objects as all, so setting the base address here also reaches modules
        // already chosen above.
        for (HomeMoudleInfo.DataBean bean : all) {
            bean.setBaseUrl(resultBean.getBASE_FILE_URL());
            // Applies only while the preferences hold no "selData" key. For example, with no key
            // and six modules, the first four are chosen in answer order; once the key exists,
            // nothing is added.
            if (!sharedHelper.contains("selData") && sel.size() < 4) {
                sel.add(bean);
            }
        }
        // Both lists are saved before showMenu, because showMenu reads the selection back from
        // storage and not from sel.
        sharedHelper.saveAllFunctionWithState(all);
        sharedHelper.saveSelectFunctionItem(sel);
        showMenu();
    }

    @Override
    public void onEventBusSubscribe(EventConfig event) {
        switch (event.getAction()) {
            case "NOTIFY_NUMBER_CHANGE":
                int number = event.getTipInt();
                // 120 shows "99+", 7 shows "7", and 0 hides the badge.
                notifyNumber.setText(number > 99 ? "99+" : number + "");
                notifyNumber.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                break;
            case "REFRESH_MENU":
                showMenu();
                break;
            // A child change redraws the header, reloads the modules and reloads the ad page,
            // whose address carries the child's id and name.
            case "REFRESH_INDEX_CHILD":
                showChild();
                p.getModuleList(mActivity, sharedHelper);
                loadBiz();
                break;
            // A notification refresh reloads both the message list and the modules.
            case "REFRESH_NOTIFY":
                p.getMsgList(mActivity, sharedHelper);
                p.getModuleList(mActivity, sharedHelper);
                break;
            case "REFRESH_BANNER":
                p.getBannerList(sharedHelper, mActivity);
                break;
            case "REFRESH_AD":
                loadBiz();
                break;
            case "REFRESH_NEWS_COUNT":
                p.getNewsList(mActivity, sharedHelper);
                break;
            default:
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text fits a light toolbar. keyboardEnable(false) leaves keyboard
        // resizing alone, and the navigation bar colour comes from another library's resources.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the fragment still holds it.
        InitWebViewAndCallBack.destoryH5WebView(biz_webview);
        super.onDestroy();
    }
}
