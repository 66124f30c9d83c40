/*
 * Shows a list of areas loaded from the server and hands the chosen one to listeners on the
 * default EventBus. initData wires the adapter to areaData, installs the click handler and then
 * starts the request; the response appends into areaData and refreshes the adapter. A tap posts an
 * EventConfig tagged "REGISTER_AREA" with the item's name and bean, then closes the screen, while
 * the back view closes it without posting.
 */
package com.alreto.toparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.AreaListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.RecycleViewDivider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterAreaListActivity extends BaseActivity {
    @BindView(R.id.recyclerView_area)
    RecyclerView mRecyclerViewArea;

    @BindView(R.id.back)
    TextView back_tv;

    AreaListAdapter areaAdapter;
    /**
     * Shared by the request callback, which appends to it, and the click handler, which reads item
     * i from it; it starts empty, so nothing shows until onNext runs.
     */
    List<RegisterAreaBean.DataBean> areaData = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();

        areaAdapter = new AreaListAdapter(getApplicationContext(), areaData);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerViewArea.addItemDecoration(new RecycleViewDivider(this, 1, 1, getResources().getColor(R.color.line)));
        mRecyclerViewArea.setLayoutManager(manager);
        mRecyclerViewArea.setAdapter(areaAdapter);

        areaAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The event is posted before finish() and carries both the display name and the whole
            // bean for the tapped position.
            EventBus.getDefault().post(new EventConfig("REGISTER_AREA", areaData.get(i).getName(), areaData.get(i)));
            finish();
        });

        // Requested only after the adapter and listener are in place, so a fast response already
        // has somewhere to render.
        getAreaList();
    }

    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Sends an empty parameter map with the request.
     */
    private void getAreaList() {
        Map params = new HashMap<>();
        RequestUtils.getAreaList(params, this, new Observer<RegisterAreaBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RegisterAreaBean areaBeanInfo) {
                // When isResult() is false, the list and adapter are left untouched.
                if (areaBeanInfo.isResult()) {
                    // Null or empty data still reaches notifyDataSetChanged below, which just
                    // redraws the current list; rows are appended, not replaced.
                    if (areaBeanInfo.getData() != null && areaBeanInfo.getData().size()>0) {
                        areaData.addAll(areaBeanInfo.getData());
                    }
                    areaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps the title view clear of the status bar and uses dark status-bar text.
        ImmersionBar.with(this)
                .titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerarea;
    }
}
