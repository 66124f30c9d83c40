/*
 * Lets the user pick one child from a list handed over by the caller, then returns that child and
 * closes. The list arrives in the "list" extra and feeds the adapter. The tapped row's entry is
 * sent back with result code 100 under the "bean" extra.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.LeaveChildListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.Ask4LeaveChildBean;

import java.util.ArrayList;
import java.util.List;

public class Ask4LeaveChildSelectActivity extends BaseActivity {
    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;

    @BindView(R.id.back)
    TextView back_tv;
    LeaveChildListAdapter childAdapter;
    private List<Ask4LeaveChildBean> bindingUserList = new ArrayList<>();

    @Override
    protected void initData() {

        setTitle("请假选择孩子页面");

        // The extra must hold an ArrayList of Ask4LeaveChildBean; it replaces the empty list
        // created with the field.
        bindingUserList = (ArrayList<Ask4LeaveChildBean>) getIntent().getSerializableExtra("list");

        childAdapter = new LeaveChildListAdapter(getApplicationContext(),bindingUserList);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerViewNotify.setLayoutManager(manager);
        mRecyclerViewNotify.setAdapter(childAdapter);



        // i indexes bindingUserList, the same list that was given to the adapter.
        childAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    Intent intent = new Intent();
                    intent.putExtra("bean",bindingUserList.get(i));
                    setResult(100,intent);
                    finish();
        });

        // Back closes without calling setResult, so the caller gets no chosen child.
        back_tv.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask4_leave_child_select;
    }
}
