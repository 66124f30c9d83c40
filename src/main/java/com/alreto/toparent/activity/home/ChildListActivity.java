/*
 * Shows the children passed in the "childList" extra in a vertical list and, when one is tapped,
 * reopens InOutSchoolActivity for that child. The back view closes the screen.
 */
package com.alreto.toparent.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.ChildListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ChildList;

import java.util.ArrayList;
import java.util.List;

public class ChildListActivity extends BaseActivity implements ChildListAdapter.OnClickListener {
    @BindView(R.id.back)
    TextView back_tv;

    private List<ChildList.CardListBean> bindingUserList = new ArrayList<>();
    ChildListAdapter childAdapter;
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be an ArrayList of CardListBean, or this cast fails.
        bindingUserList = (ArrayList<ChildList.CardListBean>) getIntent().getSerializableExtra("childList");
        childAdapter = new ChildListAdapter(this, bindingUserList, this);
        //设置layoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(manager);
        mRecyclerViewNotify.setAdapter(childAdapter);
    }

    /**
     * Bound to both views, but only the back view has a case; taps on the list itself do nothing
     * here.
     */
    @OnClick({R.id.back, R.id.recyclerView_notify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    public void onDeleteItem(String uuid) {

    }

    @Override
    public void onItemClick(ChildList.CardListBean data) {
        // The running InOutSchoolActivity is finished through its static instance before a new one
        // is started with the chosen child under "child". This screen then closes too, so only the
        // new one remains.
        InOutSchoolActivity.instance.finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("child",data);
        Intent intent = new Intent(this,InOutSchoolActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
