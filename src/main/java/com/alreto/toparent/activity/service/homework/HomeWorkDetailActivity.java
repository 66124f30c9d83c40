/*
 * Shows one homework item passed in as "detail": its title, time, text and an image grid, plus a
 * list of parent replies. initView fills the header, marks the task as read and loads the replies.
 * initData sets up the reply adapter and list. Replies are reloaded after returning from
 * HomeWorkReplyActivity and after a delete succeeds. Tapping an image opens a viewer with every
 * image path and the tapped index.
 */
package com.alreto.toparent.activity.service.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.adapter.ClassSpaceItemAdapter;
import com.alreto.toparent.adapter.HomeWorkReplyAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.HomeWorkBean;
import com.alreto.toparent.bean.HomeWorkReplyListBean;
import com.alreto.toparent.bean.SpacePicsBean;
import com.alreto.toparent.bean.TaskReadBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing the reply adapter's listener lets a delete in the list come back here as onDel.
 */
public class HomeWorkDetailActivity extends BaseActivity implements HomeWorkReplyAdapter.onDataChangeLisenter {
    private TextView titleSub, starttime, send, content;
    private RecyclerView recyclerView_img, lyrecycle;
    private ClassSpaceItemAdapter adapter;
    private LinearLayout reply;
    private TextView back;
    HomeWorkBean.DataBean workbean;
    /**
     * One entry per name in the item's comma-separated imgs string, each holding a full path.
     */
    private ArrayList<SpacePicsBean> picsList = new ArrayList<>();
    private InputMethodManager imm;
    private HomeWorkReplyAdapter replyAdapter;
    /**
     * Reply rows shown by replyAdapter. getPatrReply clears and refills this same list instance,
     * so the adapter sees the changes.
     */
    List<HomeWorkReplyListBean.DataBean> replyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_detail;
    }

    @Override
    public void initView() {
        setTitle("作业详情");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The "detail" extra must be present, because its getters are called a few lines below
        // with no null check.
        workbean = (HomeWorkBean.DataBean) getIntent().getSerializableExtra("detail");
        back = findViewById(R.id.back);
        recyclerView_img = findViewById(R.id.recycles);
        reply = findViewById(R.id.reply);
        titleSub = findViewById(R.id.title_work);
        titleSub.setText(workbean.getTitle());
        starttime = findViewById(R.id.time);
        starttime.setText(workbean.getCreatetime());
        content = findViewById(R.id.content);
        content.setText(workbean.getContent());
        lyrecycle = findViewById(R.id.recycle);
        send = findViewById(R.id.send);
        // An imgs value of "a.jpg,b.jpg" with base URL B gives the paths "B/a.jpg" and "B/b.jpg".
        // A null or empty imgs hides the grid, and the image adapter is never created.
        if (workbean.getImgs() != null&&workbean.getImgs().length()>0){
            String[] ss = workbean.getImgs().split(",");
            for (int i = 0; i < ss.length; i++) {
                SpacePicsBean sp = new SpacePicsBean();
                sp.setPath(workbean.getBaseUrl()+"/"+ss[i]);
                picsList.add(sp);
            }
            adapter = new ClassSpaceItemAdapter(this, picsList);
            // The images are shown in a grid four columns wide.
            recyclerView_img.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView_img.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every image path is sent, not just the tapped one, so the viewer can page
                    // through them starting at position.
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < picsList.size(); i++) {
                        images.add(picsList.get(i).getPath());
                    }
                    Intent intent = new Intent(HomeWorkDetailActivity.this, ShowSigleImgActivity.class);
                    intent.putStringArrayListExtra("picture", images);
                    intent.putExtra("currentPos", position);
                    startActivity(intent);
                }
            });
        }else{
            recyclerView_img.setVisibility(View.GONE);
        }
        // These calls use workbean and the views found above, so they must come after this setup.
        setRead();
        initListener();
        getPatrReply();
    }

    @Override
    public void initData() {
        // setStatusBarColor needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // the colour to apply.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
        replyAdapter = new HomeWorkReplyAdapter(replyList, this, this);
        // lyrecycle is assigned in initView, so this line relies on initView having run first.
        lyrecycle.setLayoutManager(new LinearLayoutManager(this));
        lyrecycle.setAdapter(replyAdapter);
    }

    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeWorkDetailActivity.this, HomeWorkReplyActivity.class);
                intent.putExtra("uuid", workbean.getUuid());
                // Request code 110, although onActivityResult below does not check it.
                startActivityForResult(intent, 110);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are reloaded on every return, whatever the request or result code, so a reply
        // added on the other screen shows up.
        getPatrReply();
    }

    public void hideSoftInput(EditText edit) {
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private void setRead() {
        Map map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("taskId", workbean.getUuid());
        // The student id comes from the stored child id, not from the intent that opened the list
        // screen.
        map.put("studentId", sharedHelper.getChildId());
        RequestUtils.setWorkRead(map, this, new Observer<TaskReadBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TaskReadBean baseBean) {
                // The result flag is read but not acted on; on failure only the error message is
                // logged.
                baseBean.isResult();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("--", String.valueOf(e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches every reply for this task and rebuilds replyList. A response with a false result
     * leaves the current rows in place, and errors are ignored.
     */
    private void getPatrReply() {
        Map map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("taskId", workbean.getUuid());
        RequestUtils.getPatrReply(map, this, new Observer<HomeWorkReplyListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeWorkReplyListBean replyBean) {
                if (replyBean.isResult()) {
                    replyList.clear();
                    if (replyBean.getData() != null && replyBean.getData().size() > 0) {
                        for (int i = 0; i < replyBean.getData().size(); i++) {
                            HomeWorkReplyListBean.DataBean bean = replyBean.getData().get(i);
                            // BASE_FILE_URL is joined to the avatar with no separator. For
                            // example, "B/" and "u/1.png" give "B/u/1.png", while the image paths
                            // above insert their own "/".
                            bean.setBaseUrl(replyBean.getBASE_FILE_URL());
                            bean.setAvatarUrl(replyBean.getBASE_FILE_URL() + replyBean.getData().get(i).getAvatarUrl());
                            replyList.add(bean);
                        }
                        replyAdapter.notifyDataSetChanged();
                    } else {
                        replyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the server to delete the reply by its uuid. On success it reloads the list and shows
     * the server's message. On a false result it only shows that message. A null response or a
     * request error shows a fixed failure toast.
     */
    @Override
    public void onDel(HomeWorkReplyListBean.DataBean item) {

        Map map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("replyId", item.getUuid());
        RequestUtils.deleteTaskReply(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                if (bean != null && bean.isResult()) {
                    getPatrReply();
                    Toast.makeText(HomeWorkDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (bean != null && !bean.isResult()) {
                    Toast.makeText(HomeWorkDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeWorkDetailActivity.this, "删除失败,请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(HomeWorkDetailActivity.this, "删除失败,请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
