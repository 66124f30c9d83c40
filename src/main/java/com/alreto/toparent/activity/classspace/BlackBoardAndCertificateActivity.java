/*
 * Shows one class's blackboard or certificate-wall posts as a paged, pull-to-refresh list, and the
 * "type" intent extra picks which one. initData sets the title, the request type value and the
 * adapter, then loads page 1. The refresh listener, the load-more listener and the event
 * subscriber all load through getSpaceInfo. The page field and dataSpace are shared between those
 * callers and the response callbacks: page 1 replaces the list, later pages append to it, and a
 * failed later page rolls page back.
 */
package com.alreto.toparent.activity.classspace;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.BlackCoardAndCetificateAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackBoardAndCertificateActivity extends BaseActivity implements BlackCoardAndCetificateAdapter.OnClassSpaceListener {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycle_space)
    RecyclerView recycle_space;
    @BindView(R.id.title_)
    TextView title;
    /**
     * Created in initData only for the "blackboard" and "cert" types, so the "type" extra must
     * hold one of those two values.
     */
    private BlackCoardAndCetificateAdapter adapter;

    /**
     * The list handed to the adapter; getSpaceInfo writes each response into it and then calls
     * notifyDataSetChanged.
     */
    private List<ClassSpaceList.DataBean> dataSpace = new ArrayList<>();
    /**
     * Sent as the "type" request parameter; initData sets it from the type extra.
     */
    private String typeParams = "";
    private String type = "";
    /**
     * Number of the last page asked for. Load-more raises it before the request, and the callbacks
     * step it back when that page fails.
     */
    private int page = 1;

    @Override
    public void onLikeClickListener(ClassSpaceList.DataBean item) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_board_and_certificate;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // There is no default branch, so any other value leaves adapter and typeParams unset.
        type = getIntent().getStringExtra("type");
        if (type.equals("blackboard")) {
            title.setText("黑板报");
            typeParams = "3";
            adapter = new BlackCoardAndCetificateAdapter(dataSpace, this, "黑板报", this);
        }
        if (type.equals("cert")) {
            title.setText("奖状墙");
            typeParams = "2";
            adapter = new BlackCoardAndCetificateAdapter(dataSpace, this, "奖状墙", this);
        }
        recycle_space.setLayoutManager(new LinearLayoutManager(this));
        recycle_space.setAdapter(adapter);
        adapter.bindToRecyclerView(recycle_space);
        adapter.setEmptyView(R.layout.layout_empty_classhonor_withoutbar);
        recycle_space.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#FFE7E7E7")));
        // The first load runs only after the adapter and empty view are attached, so its results
        // have a view to go into.
        getSpaceInfo(page);
        ImmersionBar.with(this)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void setListener() {
        // A refresh resets page so that the next load-more continues from page 2.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getSpaceInfo(1);
        });
        // Example: with pages 1 and 2 shown, load-more sets page to 3 and requests it; if that
        // fails, page goes back to 2.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getSpaceInfo(page);
        });

        back.setOnClickListener(v -> finish());
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Builds the request from the stored token, the child's class id, the page number, a fixed
     * page size of 15, typeParams and scope "1". The parameter page hides the field, so the
     * callbacks test the page that was requested, while rollbacks write the field through the
     * outer this.
     */
    public void getSpaceInfo(final int page) {

        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(this).getToken());
        map.put("classId", sharedHelper.getChildClassId());
        map.put("page", page + "");
        map.put("pageSize", "15");
        map.put("type", typeParams);
        map.put("scope", "1");
        RequestUtils.getClassSpaceList(this, map)
                .subscribe(new BaseSubscriber<ClassSpaceList>() {
                    @Override
                    public void onNext(ClassSpaceList bean) {
                        // If the response is null or not a success, the list is left as it was
                        // and only the indicator ends.
                        dismissProgressDialog();
                        if (bean != null && bean.isResult()) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (page == 1) {
                                    dataSpace.clear();
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        ClassSpaceList.DataBean data = bean.getData().get(i);
                                        // Each item is given the base file path of the response it
                                        // came in.
                                        data.setBaseUrl(bean.getBaseFilePath());
                                        dataSpace.add(data);
                                    }
                                    refreshLayout.finishRefresh();
                                } else {
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        ClassSpaceList.DataBean data = bean.getData().get(i);
                                        data.setBaseUrl(bean.getBaseFilePath());
                                        dataSpace.add(data);
                                    }
                                    refreshLayout.finishLoadMore();
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                dismissProgressDialog();
                                // An empty page 1 clears the list. An empty later page leaves both
                                // the list and page as they are, so the next load-more asks for
                                // the page after it: an empty page 3 leaves page at 3, and the
                                // next request is for 4.
                                if (page == 1) {
                                    dataSpace.clear();
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } else if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            // A non-success later page is rolled back like a failed one, so the
                            // next load-more asks for the same page again.
                            BlackBoardAndCertificateActivity.this.page--;
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh or load-more indicator is ended, and a
                        // failed later page is asked for again by the next load-more. The list is
                        // not changed.
                        dismissProgressDialog();

                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            BlackBoardAndCertificateActivity.this.page--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });

    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig eventConfig) {
        // Reloads from page 1.
        if (eventConfig.getAction().equals("REFRESH_BLACKBOARD_CERT")) {
            page = 1;
            getSpaceInfo(page);
        }
    }
}
