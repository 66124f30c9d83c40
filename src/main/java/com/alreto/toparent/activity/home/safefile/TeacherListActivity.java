/*
 * Shows a checkable list of teachers passed in as the "teacherList" Parcelable array extra and
 * returns the ones the user picks. TeacherListAdapter keeps one Boolean selection flag per row.
 * The finish button collects every teacher whose flag is true and posts that list as a sticky
 * EventBus event, then closes the screen. No activity result is set, so a receiver gets the choice
 * only from the bus.
 */
package com.alreto.toparent.activity.home.safefile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.TeacherListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.TeacherListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherListActivity extends BaseActivity {


    @BindView(R.id.back)
    TextView mBack;


    @BindView(R.id.finish)
    TextView mFinish;
    @BindView(R.id.main_recycler)
    RecyclerView mMainRecycler;

    private TeacherListAdapter adapter;
    /**
     * List received from the caller; the adapter's selection flags are matched to it by index.
     */
    private ArrayList<TeacherListBean.DataBean> teacherList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_list;
    }

    @Override
    protected void initView() {
        super.initView();

    }
    @Override
    protected void initData() {
        super.initData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mMainRecycler.setLayoutManager(layoutManager);
        teacherList=getIntent().getParcelableArrayListExtra("teacherList");
        // If the extra is missing, no adapter is created and the list stays empty.
        if (teacherList!=null){
             adapter = new TeacherListAdapter(teacherList, getApplicationContext());
            mMainRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.back, R.id.finish, R.id.main_recycler})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.finish:
                // Flag i belongs to teacherList entry i. For example, flags [false, true, true]
                // send entries 1 and 2.
                List<Boolean> selecList=adapter.getSelecList();
                List<TeacherListBean.DataBean> different=new ArrayList<>();
                for (int i = 0; i <selecList.size() ; i++) {
                   if (selecList.get(i)) {
                       different.add(teacherList.get(i));
                   }
                }
                // A sticky post keeps the most recent event of this class (ArrayList), so a
                // subscriber that registers after this screen closes still receives it.
                EventBus.getDefault().postSticky(different);
                finish();
                break;
        }
    }
}
