/*
 * Shows a paged list of news articles in a RecyclerView, with swipe-to-refresh and
 * scroll-to-load-more. initData sets up the list and sends the first request. A refresh resets
 * page to 1 and replaces the data, while each load-more request increments page and appends. Both
 * paths go through getArticleList, whose isLoadMore flag chooses between replacing and appending
 * results in the shared Cmsdata list the adapter displays. On destroy the activity may post an
 * event asking for the news count to be refreshed.
 */
package com.alreto.toparent.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.NewsAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.RecycleViewDivider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewsListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView_news)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.back)
    TextView back_tv;

    NewsAdapter newsCmsAdapter;

    /**
     * The adapter shares this list, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than replacing the list.
     */
    List<CmsBean.ArticlePageBean.ListBean> Cmsdata = new ArrayList<>(); // 接收数据集

    boolean isClickNews = false;
    private int needCount = 0;

    @Override
    protected void initData() {
        super.initData();
        setTitle("安全资讯");
        newsCmsAdapter = new NewsAdapter(this, Cmsdata,"home");
        LinearLayoutManager manager = new LinearLayoutManager(this.getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerViewNotify.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line)));
        mRecyclerViewNotify.setLayoutManager(manager);
        mRecyclerViewNotify.setAdapter(newsCmsAdapter);
        // Read from the launching intent, defaulting to 0 when absent; onDestroy posts its event
        // only when this is 1 and isClickNews is true.
        needCount = getIntent().getIntExtra("needCount", 0);
        newsCmsAdapter.setOnLoadMoreListener(this, mRecyclerViewNotify);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
        // The spinner is shown before the first request and is stopped by the refresh path's
        // success or error handling.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(() -> {
            page = 1;
            // Load-more is turned off while a refresh runs, so a scroll cannot request page 2
            // before page 1 has been reloaded.
            newsCmsAdapter.setEnableLoadMore(false);
            getArticleList(false);
        });
        getArticleList(false);
    }

    @OnClick({R.id.swipeLayout, R.id.back})
    public void onClick(View view){
        int ids = view.getId();
        // The swipe layout is also bound to this handler, but only the back id has an action.
        if (ids == R.id.back){
            finish();
        }
    }

    /**
     * Page number sent with each request. It starts at 1, refresh resets it and
     * onLoadMoreRequested advances it.
     */
    int page = 1;

    /**
     * Builds the request parameters and calls getNewsList. When the response reports success it
     * either appends the page or replaces the list, depending on isLoadMore.
     */
    private void getArticleList(boolean isLoadMore) {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", "STUDENT");
        map.put("position", "04");
        map.put("page", page);
        map.put("pageSize", "10");
        map.put("unitId", sharedHelper.getUnitId());
        RequestUtils.getNewsList(map, this, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean newsInfo) {
                if (newsInfo.isResult()) {
                    if (isLoadMore) {
                        // An empty or missing page ends paging through loadMoreEnd, so the adapter
                        // stops asking for more.
                        if (newsInfo != null && newsInfo.getArticlePage() != null && newsInfo.getArticlePage().getList() != null && newsInfo.getArticlePage().getList().size() > 0) {
                            CmsBean.ArticlePageBean articlePageBean = newsInfo.getArticlePage();
                            for (int i = 0; i < articlePageBean.getList().size(); i++) {
                                // Each article gets the response's base file URL before it is
                                // added to the list.
                                articlePageBean.getList().get(i).setBaseFilePath(newsInfo.getBASE_FILE_URL());
                            }
                            Cmsdata.addAll(newsInfo.getArticlePage().getList());
                            newsCmsAdapter.loadMoreComplete();
                        } else {
                            newsCmsAdapter.loadMoreEnd();
                        }
                        newsCmsAdapter.notifyDataSetChanged();
                    } else {
                        // On refresh the old items are cleared first, so the list shows only the
                        // newly fetched first page.
                        Cmsdata.clear();
                        CmsBean.ArticlePageBean articlePageBean = newsInfo.getArticlePage();
                        if (articlePageBean != null && articlePageBean.getList() != null) {
                            for (int i = 0; i < articlePageBean.getList().size(); i++) {
                                articlePageBean.getList().get(i).setBaseFilePath(newsInfo.getBASE_FILE_URL());
                            }
                            Cmsdata.addAll(articlePageBean.getList());
                        }
                        newsCmsAdapter.notifyDataSetChanged();
                        newsCmsAdapter.setEnableLoadMore(true);
                        mSwipeLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isLoadMore) {
                    // Rolls the page back so the next attempt asks for the same page. For example,
                    // from page 1 a scroll raises page to 2, the failure sets it back to 1, and a
                    // retry requests 2 again.
                    page--;
                    newsCmsAdapter.loadMoreFail();
                } else {
                    // A failed refresh keeps the current items but turns paging back on and stops
                    // the spinner.
                    newsCmsAdapter.setEnableLoadMore(true);
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so getArticleList sends the next page number.
        page++;
        getArticleList(true);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.black).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isClickNews && needCount == 1) {
            EventBus.getDefault().post(new EventConfig("REFRESH_NEWS_COUNT", ""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newslist;
    }
}
