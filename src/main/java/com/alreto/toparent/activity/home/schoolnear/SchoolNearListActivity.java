/*
 * Shows a paged list of school-surroundings reports from the server, with pull-to-refresh,
 * load-more, and deletion behind a confirmation dialog. initData builds the adapter from the
 * screen width and a delete callback, installs an empty view, wires up refresh, and requests the
 * first page. getMsgList is the single loading path: it sends the token, child id, user id, the
 * shared page counter and a page size of 10, then either replaces the rows or appends to them.
 * Refresh, a successful delete and a "REFRESH_SAFE" event each reset page to 1 before reloading.
 * onLoadMoreRequested increments page first.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.SchoolNearListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SchoolNearList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolNearListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set in initData. SchoolNearSuccessActivity reads it to finish this screen when the user goes
     * back home.
     */
    static SchoolNearListActivity instance;
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.back)
    TextView back_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.safeFile_up)
    TextView safeFile_up;
    /**
     * The page counter starts at 1 and is shared by every load path. Each reload sets it back to
     * 1. Load-more raises it before the request and lowers it again if that request fails.
     */
    int page = 1;

    /**
     * The adapter holds this same list. getMsgList changes it in place and then calls
     * notifyDataSetChanged, so the field must not be reassigned.
     */
    List<SchoolNearList.DataBean> data = new ArrayList<>();
    SchoolNearListAdapter notifyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safefilelist;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        setTitle("校园周边");
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        title_tv.setText("校园周边");
        SchoolNearListAdapter.ClickListener clickListener = new SchoolNearListAdapter.ClickListener() {
            @Override
            public void onDelClick(String id) {
                // Deletion only runs from the confirm button, and both buttons dismiss the dialog
                // first.
                DialogUtil.showIOSDialog(SchoolNearListActivity.this, "提示", "确定要删除该条消息吗？",
                        "取消", v1 -> {
                            DialogUtil.dismiss();
                        }, "确定", v1 -> {
                            DialogUtil.dismiss();
                            delect(id);
                        });
            }
        };
        notifyAdapter = new SchoolNearListAdapter(this, data,width,clickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewNotify.setLayoutManager(layoutManager);
        mRecyclerViewNotify.setAdapter(notifyAdapter);
        // Binding the adapter to the RecyclerView lets it show the empty view and the load-more
        // footer there.
        notifyAdapter.bindToRecyclerView(mRecyclerViewNotify);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_empty, null);
        TextView tips = view.findViewById(R.id.tips);
        ImageView img = view.findViewById(R.id.img);
        Glide.with(this).load(R.drawable.empty_yh).into(img);// 加载本地图片
        tips.setText("发现校园周边隐患" +"\n    "+ "平台登记上报"+ "\n"+"自动同步主管部门"
                +"\n"+"相关单位协同治理"+"\n"+"净化校园周边环境");
        notifyAdapter.setEmptyView(view);

        notifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        notifyAdapter.setOnLoadMoreListener(this, mRecyclerViewNotify);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
        // The spinner is shown up front because the first load starts at the end of initData.
        // getMsgList stops it on both success and failure of a non-load-more request.
        mSwipeLayout.setRefreshing(true);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more is switched off during a refresh so a page-2 request cannot overlap
                // the page-1 reload. It is turned back on only when the refreshed page returns
                // rows.
                notifyAdapter.setEnableLoadMore(false);
                getMsgList(false);
            }
        });
        getMsgList(false);
    }

    /**
     * Sends the token and the report id to the delete endpoint. The server's message is toasted
     * whatever the outcome. Only a true result reloads from page 1, so the removed row disappears.
     */
    private void delect(String id) {

        showProgressDialog("删除中...");
        Map<String, Object> map = new HashMap<>();
        SharedHelper sharedHelper = new SharedHelper(getApplicationContext());
        map.put("token", sharedHelper.getToken());
        map.put("id", id);
        RequestUtils.schoolNearDel(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

                // On failure only the progress dialog closes, and the list stays as it was.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(DataBean ret) {

                dismissProgressDialog();
                ToastUtils.showShort(ret.getMsg());
                if (ret.isResult()) {
                    page = 1;
                    getMsgList(false);
                }
            }
        });
    }

    /**
     * Four views are bound to this method, but only back and the upload button have cases. Clicks
     * on the list or the refresh layout do nothing.
     */
    @OnClick({R.id.recyclerView_notify, R.id.swipeLayout, R.id.back, R.id.safeFile_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.safeFile_up:
                Map<String, Object> map = new HashMap<>();
                map.put("type", 1);
                startActivity(new Intent(this, SchoolNearAddActivity.class));
                break;
        }
    }

    /**
     * isLoadMore decides whether the returned rows are appended to data or replace it.
     */
    public void getMsgList(final boolean isLoadMore) {
        showProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("studentUuid", sharedHelper.getChildId());
        map.put("userId", sharedHelper.getUserId());
        map.put("page", page);
        map.put("pageSize", "10");
        RequestUtils.shoolNearList(map, this, new Observer<SchoolNearList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {

                dismissProgressDialog();
                // Undoes the increment from onLoadMoreRequested. For example, if page 3 fails,
                // page returns to 2, so the next load-more asks for 3 again.
                if (isLoadMore) {
                    page--;
                    notifyAdapter.loadMoreFail();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
                ToastUtils.showShort("加载失败");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(SchoolNearList ret) {

                dismissProgressDialog();
                if (isLoadMore) {

                    // Each row is stamped with the response's BASE_FILE_URL before it is added. A
                    // null or empty page calls loadMoreEnd, which stops further load-more
                    // requests.
                    if (ret.getData() != null && ret.getData().size() > 0) {
                        for (int i = 0; i < ret.getData().size(); i++) {
                            SchoolNearList.DataBean dataBean = ret.getData().get(i);
                            dataBean.setBaseUrl(ret.getBASE_FILE_URL());
                            data.add(dataBean);
                        }
                        notifyAdapter.loadMoreComplete();
                    } else {
                        notifyAdapter.loadMoreEnd();
                    }
                    notifyAdapter.notifyDataSetChanged();
                } else {
                    // A refresh clears the old rows first. If the response is empty the list stays
                    // empty, the adapter's empty view shows, and load-more stays disabled.
                    data.clear();
                    if (ret.getData() != null && ret.getData().size() > 0) {
                        for (int i = 0; i < ret.getData().size(); i++) {
                            SchoolNearList.DataBean dataBean = ret.getData().get(i);
                            dataBean.setBaseUrl(ret.getBASE_FILE_URL());
                            data.add(dataBean);
                        }
                        notifyAdapter.setEnableLoadMore(true);
                        mSwipeLayout.setRefreshing(false);
                    } else {
                        mSwipeLayout.setRefreshing(false);
                    }
                    notifyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before the request. For example, once page 1 is shown, reaching
        // the end of the list requests page 2.
        page++;
        getMsgList(true);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSubscribe(EventConfig config) {
        if (config != null) {
            switch (config.getAction()) {
                // Posting this action from elsewhere forces a reload from page 1.
                case "REFRESH_SAFE":
                    page = 1;
                    getMsgList(false);
                    break;
            }
        }
    }
}
