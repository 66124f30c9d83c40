/*
 * Shows the signed-in parent's children in a pull-to-refresh list and lets the user pick one as
 * the current child, delete one, or open a web page to add one. initData connects the adapter to
 * bindingUserList. getItem refills that list from the server on every onResume and every swipe.
 * The adapter reports row taps and deletes back through onItemClick and onDeleteItem. Both paths
 * write the current-child values kept in sharedHelper and post EventBus refresh events so other
 * screens reload. One ProgressDialog is shared by the load and delete requests.
 */
package com.alreto.toparent.activity.service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.adapter.ChildListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the adapter's listener so that row taps and delete actions from the list reach
 * onItemClick and onDeleteItem.
 */
public class ChildmangerActivity extends BaseActivity implements ChildListAdapter.OnClickListener {
    @BindView(R.id.back)
    TextView back_tv;
    @BindView(R.id.addChild_tv)
    ImageView addChild_tv;

    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.add_child)
    LinearLayout add_child;
    ChildListAdapter childAdapter;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog dialog;
    /**
     * The adapter holds this same list object, and getItem clears and refills it in place.
     * Reassigning the field would leave the adapter showing a stale list.
     */
    private List<ChildList.CardListBean> bindingUserList = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        setTitle("我的孩子");
        // getItem and delect both call show on this dialog and use childAdapter, so initData has
        // to run before the first onResume triggers getItem.
        dialog = new ProgressDialog(this);
        childAdapter = new ChildListAdapter(this, bindingUserList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(manager);
        mRecyclerViewNotify.setAdapter(childAdapter);
        childAdapter.bindToRecyclerView(mRecyclerViewNotify);
        // Shown by the adapter whenever bindingUserList is empty, for example when the server
        // returns no cards.
        childAdapter.setEmptyView(R.layout.layout_empty_fullscreen_view);
        // The swipe spinner is stopped right after the request starts, not when it returns; the
        // progress dialog shows the loading state instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getItem();
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @OnClick({R.id.recyclerView_notify, R.id.back, R.id.addChild_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Any value of the "from" extra, even an empty string, triggers the REFRESH_H5
                // event; only a missing extra skips it.
                if (getIntent().getStringExtra("from") != null) {
                    EventBus.getDefault().post(new EventConfig("REFRESH_H5", ""));
                }
                finish();
                break;
            case R.id.addChild_tv:
                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("title", "");
                // The page URL is a per-account base address from sharedHelper, followed by the
                // addStudent path, with the token as a query parameter. When the user returns,
                // onResume reloads the list.
                intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper
                        .getUserAccount()) + "/cweb/addStudent.html?token=" + sharedHelper.getToken());
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Loads the child list for the current token, replaces bindingUserList with it and refreshes
     * the adapter.
     */
    public void getItem() {
        dialog.setMessage("加载中...");
        dialog.show();
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        RequestUtils.getChildList(map, this, new Observer<ChildList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChildList result) {
                dialog.dismiss();
                // The list is cleared first so a reload replaces the rows instead of appending to
                // them. A null or empty card list leaves it empty, and then the empty view shows.
                bindingUserList.clear();
                if (result.getCardList() != null && result.getCardList().size() > 0) {
                    for (int i = 0; i < result.getCardList().size(); i++) {
                        bindingUserList.add(result.getCardList().get(i));
                    }
                    // The bind-card flag depends only on the first card. If its cardId is null,
                    // "0" is saved; otherwise "1" is saved. When the list is empty the saved flag
                    // is left as it was.
                    if (result.getCardList().get(0).getCardId() == null) {
                        sharedHelper.saveBindCard("0");
                    } else {
                        sharedHelper.saveBindCard("1");
                    }
                }
                childAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list and the adapter stay as they were. The dialog is closed and
                // no message is shown.
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, including the return from the
        // add-student page.
        getItem();
    }

    /**
     * Asks the server to delete the student with this id. On success it clears the current-child
     * values and reloads the list.
     */
    private void delect(String studentUUID) {
        dialog.setMessage("删除中...");
        dialog.show();
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        map.put("stuId", studentUUID);
        RequestUtils.delectStudentCard(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult result) {
                dialog.dismiss();
                if (result.isResult()) {
                    // The stored current child is cleared after any successful delete, whether or
                    // not the deleted child was the selected one.
                    sharedHelper.setChildId("");
                    sharedHelper.setChildName("");
                    sharedHelper.setChildClassId("");
                    sharedHelper.setUnitId("");
                    sharedHelper.saveUnitName("");
                    sharedHelper.saveClassName("");
                    getItem();
                }
                // The server message toast and both refresh events are sent whether the delete
                // succeeded or not.
                ToastHelper.showShortToast(getApplicationContext(), result.getMsg());
                EventBus.getDefault().post(new EventConfig("REFRESH_INDEX_CHILD", ""));
                EventBus.getDefault().post(new EventConfig("REFRESH_CHILD", ""));
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_manger;
    }

    @Override
    public void onDeleteItem(String stuUuid) {
        delect(stuUuid);
    }

    @Override
    public void onItemClick(ChildList.CardListBean data) {
        // Copies the tapped row into the shared current-child values. It then posts the same two
        // refresh events as delete and closes the screen.
        sharedHelper.setChildId(data.getStudentUuid());
        sharedHelper.setUnitId(data.getUnitId());
        sharedHelper.setChildName(data.getStudentName());
        sharedHelper.setChildClassId(data.getClassId());
        sharedHelper.saveUnitName(data.getUnitName());
        sharedHelper.saveClassName(data.getClassName());
        EventBus.getDefault().post(new EventConfig("REFRESH_INDEX_CHILD", ""));
        EventBus.getDefault().post(new EventConfig("REFRESH_CHILD", ""));
        finish();
    }
}
