/*
 * Loads the school-surroundings categories once in initData and shows them in a two-column grid.
 * Tapping a category posts an EventConfig with action "CLOSE_LOGIN", the item's key name and the
 * item itself, then closes this screen. The list-link text opens SchoolNearListActivity. Rows are
 * written into the shared dataBean list in place and the adapter is refreshed. The static instance
 * lets SchoolNearSuccessActivity finish this screen.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.SchoolNearTypeAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.SafeAddTypeBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SchoolNearTypeActivity extends BaseActivity {

    /**
     * Set in initData and read by SchoolNearSuccessActivity's back-home button.
     */
    public static SchoolNearTypeActivity instance;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.recyclerView_safeaddtype)
    RecyclerView mRecyclerViewSafeaddtype;
    @BindView(R.id.safeFile_list)
    TextView mSafeFileList;

    /**
     * The adapter's backing list. onNext clears and refills it rather than replacing it.
     */
    List<SafeAddTypeBean.DataBean> dataBean = new ArrayList<>();
    private SchoolNearTypeAdapter adapter;
    private String comefrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safeaddtype;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        mSafeFileList.setText("校园周边安全");
        comefrom = getIntent().getStringExtra("comefrom");
        adapter = new SchoolNearTypeAdapter(dataBean, getApplicationContext());
        mRecyclerViewSafeaddtype.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecyclerViewSafeaddtype.setAdapter(adapter);
        getSafeFileTYpe();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is delivered through the event bus instead of a result intent.
                // position indexes dataBean, which holds the same rows the adapter shows.
                EventBus.getDefault().post(new EventConfig("CLOSE_LOGIN", dataBean.get(position).getKeyname(),dataBean.get(position)));
                finish();
            }
        });
    }

    /**
     * The grid's id is bound here but has no case, so clicking it does nothing.
     */
    @OnClick({R.id.back, R.id.safeFile_list, R.id.recyclerView_safeaddtype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.safeFile_list:
                startActivity(new Intent(this,SchoolNearListActivity.class));
                break;
        }
    }

    private void getSafeFileTYpe() {
        showProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        RequestUtils.schoolNearTypeList(map, this, new Observer<SafeAddTypeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only closes the dialog, leaving the grid unchanged with no
                // message.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(SafeAddTypeBean ret) {

                dismissProgressDialog();
                dataBean.clear();
                if (ret.isResult()) {
                    if (ret.getData() != null && ret.getData().size() > 0) {
                        // Each category is stamped with the response's BASE_FILE_URL before it is
                        // added. The adapter is notified only when the result flag is true.
                        for (int i = 0; i < ret.getData().size(); i++) {
                            ret.getData().get(i).setBaseUrl(ret.getBASE_FILE_URL());
                            dataBean.add(ret.getData().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
