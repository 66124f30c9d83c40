/*
 * Shows one category of notification messages as a paged, pull-to-refresh list, and opens a
 * matching screen when a message is tapped. The category key arrives through newInstance's
 * arguments and is read in initData. initData also wires the adapter, the click, load-more and
 * refresh listeners, and fires the first request. getMsgList is the single loading path: a refresh
 * call replaces data and a load-more call appends to it. Both kinds of call read the shared page
 * counter, which refresh and the EventBus handler reset to 1 and onLoadMoreRequested advances.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveRecordActivity;
import com.alreto.toparent.activity.home.notify.NotificationManager;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.adapter.NotifyAdapter;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acting as the adapter's load-more listener means reaching the end of the list calls
 * onLoadMoreRequested.
 */
public class NotifyItemFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Backing list handed to NotifyAdapter; the click handler and getMsgList change it in place
     * and then call a notify method on the adapter.
     */
    private List<HomeMsgList.MsgPageBean.ListBean> data = new ArrayList<>();
    private NotifyAdapter notifyAdapter;
    private String keyId;//区分不同消息类型
    /**
     * Page number sent with the next request, starting at 1; load more raises it before asking and
     * a failed load more lowers it again.
     */
    int page = 1;

    /**
     * Storing keyId in the argument bundle lets initData read it back through getArguments.
     */
    public static NotifyItemFragment newInstance(String keyId) {
        Bundle     args = new Bundle();
        NotifyItemFragment fragment = new NotifyItemFragment();
        args.putString("keyId",keyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_notify;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The screen width in pixels is passed to NotifyAdapter along with the list.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        keyId = getArguments().getString("keyId");
        notifyAdapter = new NotifyAdapter(getActivity(),data,width,"");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(layoutManager);
        mRecyclerViewNotify.setAdapter(notifyAdapter);
        notifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an unread item (isread 0) sends the read request, so tapping the same
                // message twice sends it once.
                if (data.get(position).getIsread()==0){
                    setRead(data.get(position).getUuida());
                    data.get(position).setIsread(1);
                    notifyAdapter.notifyDataSetChanged();
                }
                // Message types 23, 13 and 21 open fixed screens; any other type goes to
                // NotificationManager.jump with the category key and the title.
                if (data.get(position).getMsgType() == 23){
                    Intent intent  = new Intent(getActivity(), Ask4LeaveRecordActivity.class);
                    intent.putExtra("type","success");
                    startActivity(intent);
                }else if (data.get(position).getMsgType() == 13){
                    Intent intent = new Intent(getActivity(),HomeWorkActivity.class);
                    startActivity(intent);
                }else if (data.get(position).getMsgType() == 21){
                    Intent intent = new Intent(getActivity(),H5Activity.class);
                    // The URL joins the account's stored base address, the report page path, the
                    // token, receiverIds as the student id and the title without its literal
                    // suffix as the name. For a title "Amy成绩单" the name is "Amy", and a null title
                    // gives an empty name.
                    intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount())+"/cweb/schoolReport.html?token="+sharedHelper.getToken()+"&studentUuid="+data.get(position).getReceiverIds()+"&studentName="+(data.get(position).getTitle() == null ? "" : data.get(position).getTitle().replace("成绩单","")));
                    startActivity(intent);
                }else {
                    new NotificationManager().jump(getActivity(),data.get(position),keyId,data.get(position).getTitle());
                }
            }
        });
        notifyAdapter.setOnLoadMoreListener(this, mRecyclerViewNotify);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
        // The spinner shows before the first request; the refresh branch of getMsgList hides it
        // when a successful response or an error arrives.
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and disabling load more keeps a scroll to the end from requesting
                // a later page of a list that is about to be replaced. Load more is enabled again
                // only when the refresh returns items.
                page = 1;
                notifyAdapter.setEnableLoadMore(false);
                getMsgList(false,keyId);
            }
        });
        getMsgList(false,keyId);
    }

    /**
     * 标记消息为已读
     */
    public void setRead(String uuid){
        Map<String, Object> params = new HashMap<>();
        params.put("token",sharedHelper.getToken());
        params.put("uuid",uuid);
        RequestUtils.setRead(params, getActivity(), new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult result) {
                if (result.isResult()) {

                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        // The count-refresh event is posted as soon as the request is sent, not after the server
        // answers.
        EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");
    }



    //获取用户消息列表
    public void getMsgList(final boolean isLoadMore, String keyId){
        Map<String, Object> params = new HashMap<>();
        params.put("token",sharedHelper.getToken());
        params.put("page",page);
        params.put("msgType",keyId);
        params.put("pageSize","10");
        RequestUtils.getMsgList(params, getActivity(), new Observer<HomeMsgList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMsgList msgList) {
                if (msgList.isResult()){
                    if (isLoadMore){
                        if (msgList != null && msgList.getMsgPage() != null && msgList.getMsgPage().getList() != null && msgList.getMsgPage().getList().size() > 0) {
                            for (int i = 0; i < msgList.getMsgPage().getList().size(); i++) {
                                // Each stored item gets the response's base file URL before it is
                                // added.
                                msgList.getMsgPage().getList().get(i).setBaseurl(msgList.getBASE_FILE_URL());
                                data.add(msgList.getMsgPage().getList().get(i));
                            }
                            notifyAdapter.loadMoreComplete();
                        } else {
                            // An empty or missing page ends paging. For example, with 23 messages,
                            // pages 1 to 3 bring 10, 10 and 3 items, and the request for page 4
                            // comes back empty and lands here.
                            notifyAdapter.loadMoreEnd();
                        }
                        notifyAdapter.notifyDataSetChanged();
                    }else {
                        data.clear();
                        if (msgList != null && msgList.getMsgPage() != null && msgList.getMsgPage().getList() != null && msgList.getMsgPage().getList().size() > 0) {
                            for (int i = 0; i < msgList.getMsgPage().getList().size(); i++) {
                                msgList.getMsgPage().getList().get(i).setBaseurl(msgList.getBASE_FILE_URL());
                                data.add(msgList.getMsgPage().getList().get(i));
                            }
                            notifyAdapter.notifyDataSetChanged();
                            notifyAdapter.setEnableLoadMore(true);
                            mSwipeLayout.setRefreshing(false);
                        } else {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // The empty view is set after every successful refresh response, whether
                        // or not items came back, so the adapter can show it whenever data is
                        // empty.
                        View view =  getLayoutInflater().inflate( R.layout.layout_empty_view, null);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        notifyAdapter.setEmptyView(view);

                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
                if (isLoadMore) {
                    // Undoing the increment makes the retry ask for the same page: if page 2
                    // fails, page drops back to 1 and the next load more asks for 2 again.
                    page -= 1;
                    notifyAdapter.loadMoreFail();
                } else {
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
        // Raising page before the request lets onError roll it back when the request fails.
        page += 1;
        getMsgList(true,keyId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page statistics use onPageStart here and onPageEnd in onPause to bracket the
        // time this page is visible.
        MobclickAgent.onPageStart("NotifyItemFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotifyItemFragment");
    }
    @Override
    public void initImmersionBar() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig config){
        switch (config.getAction()){
            case "REFRESH_NOTIFY_INNER":
                page = 1;
                getMsgList(false,keyId);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the default EventBus stops refresh from being called after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
