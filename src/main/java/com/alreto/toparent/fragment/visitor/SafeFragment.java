/*
 * Shows the visitor home page: a banner carousel and a short news list fetched from the server,
 * while taps on the service areas, the toolbar and the biz image only bring up the login prompt.
 * init settles a visitor ID, wires the adapter and listeners, then fires the banner and news
 * requests. Both responses write into this fragment's lists and views, and pull-to-refresh fires
 * the two requests again. The static instance field holds the host activity for intents, dialogs
 * and image loading until onDestroy clears it.
 */
package com.alreto.toparent.fragment.visitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.home.NewsListActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesActivity;
import com.alreto.toparent.adapter.News4VistorAdapter;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.WebView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 安全
 */
public class SafeFragment extends BaseFragment {

    private SmartRefreshLayout swipeLayout;

    private ImageView biz;

    private WebView biz_webview;
    private LinearLayout module_view;
    private LinearLayout module_view2;
    private RecyclerView news_recycle;
    private TextView more;
    private LinearLayout interesting_layout;

    /**
     * Static, so it is shared by every SafeFragment; it is set in init and read by listeners and
     * request callbacks that run later.
     */
    public static Activity instance;
    public SharedHelper sharedHelper;

    private Banner mYouthBanner;
    /**
     * bannerList, titleList, imagesList and remarkList are filled in the same item order for each
     * banner reply, so one carousel position indexes the same item in all of them.
     */
    private List<CmsBean.ArticlePageBean.ListBean> bannerList = new ArrayList<>();
    private ArrayList<String> remarkList = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();

    private ArrayList<String> imagesList = new ArrayList<String>();
    private ArrayList imagesListCardID = new ArrayList();
    /**
     * Backing list of newsAdapter; it is changed in place rather than replaced, so the adapter
     * keeps seeing the same list object.
     */
    private List<CmsBean.ArticlePageBean.ListBean> newsList = new ArrayList<>();
    private News4VistorAdapter newsAdapter;
    private Toolbar toolbar;
    private ProgressBar pb;
    /**
     * visitorID
     */
    private String visitorID = "";

    @Override
    protected void initView(View v) {
        biz = v.findViewById(R.id.biz);
        pb = v.findViewById(R.id.pb);
        swipeLayout = v.findViewById(R.id.swipeLayout);
        module_view = v.findViewById(R.id.module_view);
        module_view2 = v.findViewById(R.id.module_view2);
        news_recycle = v.findViewById(R.id.news_recycle);
        mYouthBanner = v.findViewById(R.id.youthBanner);
        more = v.findViewById(R.id.news_lookall);
        interesting_layout = v.findViewById(R.id.interesting_layout);
        toolbar = v.findViewById(R.id.toolbar);
        biz_webview = v.findViewById(R.id.biz_webview);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // SharedHelper is created first because the visitor ID fallback below reads and writes
        // through it.
        sharedHelper = new SharedHelper(getActivity());
        instance = getActivity();
        try {
            // The device-derived ID is tried first. If it throws, a previously saved ID is reused,
            // and only when none is saved is a random UUID created and stored, so later fallbacks
            // on this device get the same value.
            visitorID = AppTools.getUniquePsuedoID();
        } catch (Exception e) {
            String sVisitorID = sharedHelper.getString("visitorID", "");

            if (sVisitorID != null && !sVisitorID.equals("")) {
                visitorID = sVisitorID;
            } else {
                visitorID = UUID.randomUUID().toString();
                sharedHelper.putString("visitorID", visitorID);
            }
        }

        // The adapter must be attached before the requests below, because the news callback writes
        // to newsList and notifies newsAdapter.
        newsAdapter = new News4VistorAdapter(getActivity(), newsList, "visitor");
        news_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        news_recycle.setAdapter(newsAdapter);
        initListener();
        initWebView();
        getBannerList(sharedHelper, instance);
        getNewsList(instance);
    }


    @Override
    protected void initData() {

    }

    /**
     * The biz image, both module views and the toolbar lead to the login prompt; only the more
     * link and pull-to-refresh do something else.
     */
    private void initListener() {
        biz.setOnClickListener(v -> {
            jump2Login();
        });
        more.setOnClickListener(v -> {
            Intent intent = new Intent(instance, NewsListActivity.class);
            intent.putExtra("needCount", 0);

            startActivity(intent);
        });
        module_view.setOnClickListener(v -> {
            jump2Login();
        });
        module_view2.setOnClickListener(v -> {
            jump2Login();
        });
        // finishRefresh is called at once, so the spinner stops without waiting for the two
        // requests it then restarts.
        swipeLayout.setOnRefreshListener(refreshLayout -> {
            swipeLayout.finishRefresh();
            getBannerList(sharedHelper, instance);
            getNewsList(instance);
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2Login();
            }
        });
    }

    /**
     * 引导登录
     */
    public void jump2Login() {
        // Built on the static activity, so it relies on init having run; choosing login starts
        // LoginActivity with from=visitor.
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("温馨提示");
        builder.setMessage("您目前处于游客模式，请您登录后进行查看");
        builder.setNegativeButton("立即登录", (dialog, which) -> {
            Intent intent = new Intent(instance, LoginActivity.class);
            dialog.dismiss();
            intent.putExtra("from", "visitor");
            startActivity(intent);
        });
        builder.setPositiveButton("再考虑下", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * 获取新闻
     */
    public void getNewsList(Activity activity) {

        Map params = new HashMap();
        // Same appType, empty unitId and visitorID as the banner request; this one differs by
        // position "04" and a pageSize of 6.
        params.put("appType", "STUDENT");
        params.put("unitId", "");
        params.put("position", "04");
        params.put("pageSize", "6");
        params.put("visitorID", visitorID);

        RequestUtils.getNewsList(params, activity, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean newsInfo) {
                // The list is replaced only when the call succeeded and returned at least one
                // item, so a failed or empty reply leaves the news shown before.
                if (newsInfo.isResult() && newsInfo.getArticlePage() != null && newsInfo.getArticlePage().getList() != null && newsInfo.getArticlePage().getList().size() > 0) {

                    newsList.clear();
                    for (int i = 0; i < newsInfo.getArticlePage().getList().size(); i++) {

                        CmsBean.ArticlePageBean.ListBean bean = newsInfo.getArticlePage().getList().get(i);
                        bean.setBaseFilePath(newsInfo.getBASE_FILE_URL());
                        newsList.add(bean);
                        newsAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取Banner数据
    public void getBannerList(SharedHelper sharedHelper, Activity activity) {
        Map params = new HashMap();
        params.put("appType", "STUDENT");
        params.put("position", "30");
        params.put("unitId", "");
        params.put("visitorID", visitorID);
        RequestUtils.getBannerList(params, activity, new Observer<CmsBean>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean bannerInfo) {
                // The four parallel lists are cleared before the result check, so a failed reply
                // empties the carousel, whereas bannerList and the news list keep their old items
                // in that case.
                imagesListCardID.clear();
                imagesList.clear();
                remarkList.clear();
                titleList.clear();
                if (bannerInfo.isResult() && bannerInfo.getArticlePage() != null && bannerInfo.getArticlePage().getList() != null) {

                    bannerList.clear();
                    for (int i = 0; i < bannerInfo.getArticlePage().getList().size(); i++) {
                        CmsBean.ArticlePageBean.ListBean bean = bannerInfo.getArticlePage().getList().get(i);
                        bean.setBaseFilePath(bannerInfo.getBASE_FILE_URL());
                        bannerList.add(bean);
                    }

                    CmsBean.ArticlePageBean articlePage = bannerInfo.getArticlePage();
                    for (int i = 0; i < articlePage.getList().size(); i++) {
                        imagesListCardID.add(articlePage.getList().get(i).getUuid());
                        titleList.add(articlePage.getList().get(i).getName() == null ? "" : articlePage.getList().get(i).getName());
                        // The image URL is the base file URL, a slash and the item's image_url, so
                        // base B and image_url p give B/p.
                        imagesList.add(bannerInfo.getBASE_FILE_URL() + "/" + articlePage.getList().get(i).getImage_url());
                        // remarkList holds the click target per slide. It gets an empty string
                        // when there is no link, and the link wrapped in an auto-login redirect
                        // URL when it contains a particular shop domain. Otherwise it gets the
                        // link as is.
                        if (articlePage.getList().get(i).getLink() != null) {
                            if (articlePage.getList().get(i).getLink().contains("duiba.com")) {
                                remarkList.add("https://portal.example//schoolEcology_c/android/shopping/autologin?userId=&type=1&redirect=" + articlePage.getList().get(i).getLink());
                            } else {
                                remarkList.add(articlePage.getList().get(i).getLink() + "");
                            }
                        } else {
                            remarkList.add("");
                        }
                    }
                }
                // The carousel is rebuilt from imagesList on every reply, changing slides every
                // 5000 ms, and start() runs even when the lists are empty.
                mYouthBanner.setImages(imagesList)
                        .setImageLoader(new ImageLoaderInterface() {
                            @Override
                            public void displayImage(Context context, Object path, View imageView) {
                                ImageView imageview_item = (ImageView) imageView;
                                // Rounded 20 px corners, the empty drawable while loading or on
                                // failure, no memory cache and full disk caching.
                                RequestOptions options = RequestOptions
                                        .bitmapTransform(new RoundedCorners(20))
                                        .placeholder(R.drawable.empty)
                                        .error(R.drawable.empty)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                Glide.with(instance).load(path).apply(options).into(imageview_item);
                            }

                            @Override
                            public View createImageView(Context context, Object path) {
                                return null;
                            }
                        })
                        .setDelayTime(5000)
                        .setOnBannerListener(position -> {
                            //如果url没有值则跳转到活动
                            if (remarkList == null || (remarkList != null && remarkList.size() < 1) || (remarkList.get(position) == null) || (!remarkList.get(position).startsWith("http") && !remarkList.get(position).startsWith("https"))) {
                                // Any target not starting with http, a test that also covers
                                // https, opens the school activities screen instead of a web page.
                                // This includes the empty string kept for slides without a link.
                                Intent intent = new Intent(instance, SchoolActivitiesActivity.class);

                                startActivity(intent);
                            } else {
                                // The web page gets the slide's URL, title, image and full bean,
                                // all read at the same position from the parallel lists.
                                Intent intent = new Intent(instance, NewsActivity.class);
                                intent.putExtra("Url", remarkList.get(position));
                                intent.putExtra("topbar", true);
                                intent.putExtra("share", true);
                                intent.putExtra("from", "banner");
                                intent.putExtra("bannerTitle", titleList.get(position));
                                intent.putExtra("image", imagesList.get(position));
                                intent.putExtra("bean", bannerList.get(position));

                                startActivity(intent);
                            }
                        })
                        .start();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_visitor_safe;
    }

    private void initWebView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this fragment's activity, so it is left alone if
        // another instance has since set it to a different one.
        if (instance == getActivity()) {
            instance = null;
        }
    }


}
