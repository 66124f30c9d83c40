/*
 * Shows the user's leave records as a paged list with pull-to-refresh and load-more. Both gestures
 * wait 2000 ms and then call setOnRefreshData or setOnLoadMoreData, which set the shared static
 * page counter and call getData. getData requests that page on an IO thread and handles the reply
 * on the main thread. There, page 1 replaces the list, later pages append to it, and the adapter
 * is then notified. An EventBus string event "REFRESH_RECORD" also reloads page 1, and the add
 * button may open Ask4LeaveActivity before closing this screen.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.Ask4LeaveRecordAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.Ask4LeaveRecordBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ask4LeaveRecordActivity extends BaseActivity {
    /**
     * Static, so every instance of this activity shares one counter. Refresh sets it to 1 and
     * load-more increments it before fetching. After a refresh, the first load-more requests page
     * 2 and the next one page 3.
     */
    static int page = 1;
    public RefreshLayout refreshView;

    public Ask4LeaveRecordAdapter adapter;
    private View footer;
    private MaterialHeader header;
    private RecyclerView mRecyclerView;
    private List<Ask4LeaveRecordBean> list = new ArrayList<>();
    private ImageView back;
    private TextView add;
    private String type;
    private MaterialHeader mMaterialHeader;

    @Override
    protected void initView() {
        refreshView = findViewById(R.id.refresh);
        mRecyclerView = findViewById(R.id.recycleview);
        footer = findViewById(R.id.footer);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        add = findViewById(R.id.add);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask4_leave_record;
    }

    @Override
    protected void initData() {
        setTitle("请假记录");
        // type is null when the caller sends no "type" extra, and the add button checks for that.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void setListener() {
        // The adapter is created first because the reply handled in getData calls
        // adapter.notifyDataSetChanged.
        initOnRefresh();
        setOnRefreshData();
    }

    private void initOnRefresh() {

        adapter = new Ask4LeaveRecordAdapter(list, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);

        // The empty view is inflated with no parent and handed to the adapter, with its tip text
        // set here.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_empty,null);
        TextView tips = view.findViewById(R.id.tips);
        tips.setText("        暂无请假\n请继续保持哦");
        adapter.setEmptyView(view);

        mMaterialHeader = (MaterialHeader) refreshView.getRefreshHeader();
        header.setColorSchemeColors(Color.RED);
        // finishRefresh runs right after setOnRefreshData starts the request, so the refresh
        // indicator stops before the reply arrives, and the list updates later in onNext.
        refreshView.setOnRefreshListener(refreshlayout -> refreshlayout.getLayout().postDelayed(() -> {
            setOnRefreshData();
            refreshlayout.finishRefresh();//传入false表示刷新失败
        }, 2000));
        refreshView.setOnLoadMoreListener(refreshlayout -> refreshlayout.getLayout().postDelayed(() -> {
            setOnLoadMoreData();
            refreshlayout.finishLoadMore();
        }, 2000));

        back.setOnClickListener(l -> finish());
        // Only a type of "success" opens a new Ask4LeaveActivity, and this screen finishes in
        // either case.
        add.setOnClickListener(v -> {
            if (type != null && type.equals("success")) {
                Intent intent = new Intent(this, Ask4LeaveActivity.class);
                startActivity(intent);
            }
            finish();
        });
    }

    protected void setOnLoadMoreData() {
        ++page;
        getData(page);
    }

    protected void setOnRefreshData() {
        page = 1;
        getData(1);
    }

    /**
     * The parameter shadows the static page field, so the page-1 checks below use the requested
     * page. Example: a call of getData(1) checks the argument, not the field.
     */
    public void getData(int page) {
        showProgressDialog("加载中...");
        // The page number goes to leaveList as a string, so 2 becomes "2".
        RequestUtils.leaveList(this, page + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<Ask4LeaveRecordBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<Ask4LeaveRecordBean> bean) {
                dismissProgressDialog();
                // Only a successful reply with non-null data changes the list, and a failed reply
                // leaves it as it is.
                if (bean != null && bean.getResult() && bean.getData() != null) {
                    if (page == 1) {
                        list.clear();
                    }
                    // An empty page shows a different toast for page 1 than for later pages. It
                    // leaves the list either cleared or as it was.
                    if (bean.getData().size() == 0){
                        if (page != 1){
                            Toast.makeText(Ask4LeaveRecordActivity.this, "暂无更多记录", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(Ask4LeaveRecordActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Each record gets the reply's BASE_FILE_URL before all of them are
                        // appended with one addAll.
                        List<Ask4LeaveRecordBean> temp = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            Ask4LeaveRecordBean data = bean.getData().get(i);
                            data.setBaseUrl(bean.getBASE_FILE_URL());
                            temp.add(data);
                        }
                        list.addAll(temp);
                    }
                }

                if (bean != null && !bean.getResult() ){
                    Toast.makeText(Ask4LeaveRecordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // Runs for every reply, including failed or null ones.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                // An error only hides the progress dialog, and the list and page counter keep
                // their values.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * "REFRESH_RECORD" reloads page 1 and resets the static page field to 1. The next
     * load-more then continues from page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String event) {
        // Other event strings fall through the switch and are ignored.
        switch (event) {
            case "REFRESH_RECORD":
                setOnRefreshData();
                break;
        }
    }
}
