/*
 * Shows a paged feed of class-space posts for the currently selected child's class and lets the
 * user switch between the whole class's posts and their own. Pull-to-refresh, load-more, the two
 * tabs and EventBus events all reset or advance the shared page counter and call getSpaceInfo.
 * getSpaceInfo fills the shared dataSpace list that the adapter displays. Events also refresh the
 * child/class header, the banner image and the unread-message badge. Like callbacks from the
 * adapter update the matching item locally. Other header entries open the album, blackboard,
 * certificate, notification, compose and child-management screens.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.classspace.AddClassSpaceActivity;
import com.alreto.toparent.activity.classspace.BlackBoardAndCertificateActivity;
import com.alreto.toparent.activity.classspace.ClassAlbumActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.activity.service.ChildmangerActivity;
import com.alreto.toparent.adapter.ClassSpaceNewAdapter;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.FloatDragLayout;
import com.alreto.toparent.weiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassSpaceFragment extends BaseFragment implements ClassSpaceNewAdapter.OnClassSpaceListener {

    @BindView(R.id.recycle_space)
    RecyclerView mRecyclerViewSpace;
    @BindView(R.id.banner_bg)
    ImageView banner_bg;
    @BindView(R.id.type_mine)
    TextView type_mine;
    @BindView(R.id.type_class)
    TextView type_class;
    @BindView(R.id.child_tv)
    TextView child_tv;
    @BindView(R.id.album)
    TextView album;
    @BindView(R.id.blackboard)
    TextView blackboard;
    @BindView(R.id.cert)
    TextView cert;
    @BindView(R.id.classMaster)
    TextView classMaster;
    @BindView(R.id.className)
    TextView className;
    @BindView(R.id.write_layout)
    FloatDragLayout write_layout;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.msg_root)
    FrameLayout msg_root;
    @BindView(R.id.read_tv)
    TextView msg_count;
    @BindView(R.id.cl_layout)
    CollapsingToolbarLayout cl_layout;


    private int TYPE_DATA_CLASS = 0;//班级数据
    private int TYPE_DATA_MINE = 1;//我的数据
    /**
     * Starts as class mode; only the two tab handlers change it. getSpaceInfo turns class mode
     * into scope "1" and any other value into scope "2".
     */
    private int CURRENT_DATA_MODE = 0;//当前数据
    private ClassSpaceNewAdapter adapterSpace;
    /**
     * The same list object is handed to the adapter, so every change made here must be followed by
     * a notify call on adapterSpace before the list redraws.
     */
    private List<ClassSpaceList.DataBean> dataSpace = new ArrayList<>();
    /**
     * Highest page requested so far. Refresh, tab switches and events reset it to 1, load-more
     * raises it, and failed later pages lower it again.
     */
    private int page = 1;


    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
    }


    @Override
    protected void initData() {
        // The adapter shows the layout given to setEmptyView whenever dataSpace is empty, for
        // example after a page-1 response with no posts.
        adapterSpace = new ClassSpaceNewAdapter(dataSpace, getActivity(), this, 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewSpace.setLayoutManager(linearLayoutManager);
        mRecyclerViewSpace.setAdapter(adapterSpace);
        adapterSpace.bindToRecyclerView(mRecyclerViewSpace);
        adapterSpace.setEmptyView(R.layout.layout_empty_classhonor_withoutbar);
        mRecyclerViewSpace.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, Color.parseColor("#FFE7E7E7")));

        // Refresh always restarts from page 1 and load-more advances before asking. For example,
        // with page at 2 a load-more requests page 3 in the current mode.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getSpaceInfo(page, CURRENT_DATA_MODE);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getSpaceInfo(page, CURRENT_DATA_MODE);
        });


        // The label decides the destination. When it shows the text set in the no-child branch of
        // the event handler, a web page for adding a child opens. Its URL is built from the stored
        // base address for the user account plus the token. Otherwise the child-management screen
        // opens. Both use request code 1000.
        child_tv.setOnClickListener(v -> {
            if (child_tv.getText().toString().equals("添加孩子")) {
                Intent i = new Intent(getActivity(), H5Activity.class);
                i.putExtra("title", "");
                String url = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/addStudent.html?token=" + sharedHelper.getToken();
                i.putExtra("Url", url);
                startActivityForResult(i, 1000);
            } else {
                Intent i = new Intent(getActivity(), ChildmangerActivity.class);
                startActivityForResult(i, 1000);
            }


        });

        album.setOnClickListener(v -> {
            ClassAlbumActivity.startActivity(getActivity(), "班级相册", sharedHelper.getChildClassId());

        });
        write_layout.setOnClickListener(v -> {
            // The warning appears only when the stored child id is exactly the empty string. Any
            // other value, including null, opens the compose screen with the child's class id.
            if (new SharedHelper(getActivity()).getChildId() != null && new SharedHelper(getActivity()).getChildId().equals(""))
                Toast.makeText(getActivity(), "未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", Toast.LENGTH_SHORT).show();
            else {
                Intent intent = new Intent(getActivity(), AddClassSpaceActivity.class);
                intent.putExtra("classId", sharedHelper.getChildClassId());
                startActivity(intent);
            }
        });

        msg_root.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NotifyListActivity.class);
            intent.putExtra("titleName", "消息通知");
            startActivity(intent);

        });
        blackboard.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BlackBoardAndCertificateActivity.class);
            intent.putExtra("type", "blackboard");
            startActivity(intent);
        });
        cert.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BlackBoardAndCertificateActivity.class);
            intent.putExtra("type", "cert");
            startActivity(intent);
        });

        // Switching tabs resets to page 1, stores the new mode and reloads before restyling. The
        // selected tab becomes bold, 15sp and darker, and the other becomes normal, 13sp and
        // lighter.
        type_class.setOnClickListener(v -> {
            page = 1;
            CURRENT_DATA_MODE = TYPE_DATA_CLASS;
            getSpaceInfo(page, CURRENT_DATA_MODE);

            type_class.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            type_mine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            type_class.setTextSize(15);
            type_mine.setTextSize(13);

            type_mine.setTextColor(Color.parseColor("#666666"));
            type_class.setTextColor(Color.parseColor("#333333"));


        });

        type_mine.setOnClickListener(v -> {
            page = 1;
            CURRENT_DATA_MODE = TYPE_DATA_MINE;
            getSpaceInfo(page, CURRENT_DATA_MODE);


            type_class.setTextSize(13);
            type_mine.setTextSize(15);

            type_class.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            type_mine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            type_class.setTextColor(Color.parseColor("#666666"));
            type_mine.setTextColor(Color.parseColor("#333333"));


        });


    }

    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        page = 1;
        getSpaceInfo(page, CURRENT_DATA_MODE);
    }

    /**
     * The parameter page shadows the field. Inside the callbacks, page is the page that was
     * requested, while ClassSpaceFragment.this.page is the counter that later calls read. Each
     * request asks for 15 posts of type "1" for the child's stored class id.
     */
    public void getSpaceInfo(int page, int type) {
        Map<String, String> map = new HashMap<>();
        if (type == TYPE_DATA_CLASS) {
            map.put("scope", "1");
        } else {
            map.put("scope", "2");
        }
        map.put("token", new SharedHelper(getActivity()).getToken());
        map.put("classId", sharedHelper.getChildClassId());
        map.put("page", "" + page);
        map.put("pageSize", "15");
        map.put("type", "1");

        // Page 1 replaces the list and ends the refresh indicator; a later page appends and ends
        // load-more. Every post is given the response's base file path so its file URLs can be
        // resolved.
        RequestUtils.getClassSpaceList(getActivity(), map).subscribe(new BaseSubscriber<ClassSpaceList>() {
            @Override
            public void onNext(ClassSpaceList bean) {
                dismissProgressDialog();
                // A null response, or one whose result is false, leaves the list unchanged and
                // only ends the indicator.
                if (bean != null && bean.isResult()) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        if (page == 1) {
                            dataSpace.clear();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                ClassSpaceList.DataBean dataBean = bean.getData().get(i);
                                dataBean.setBaseUrl(bean.getBaseFilePath());
                                dataSpace.add(dataBean);
                            }
                            refreshLayout.finishRefresh();

                        } else {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                ClassSpaceList.DataBean dataBean = bean.getData().get(i);
                                dataBean.setBaseUrl(bean.getBaseFilePath());
                                dataSpace.add(dataBean);
                            }
                            refreshLayout.finishLoadMore();
                        }
                        adapterSpace.notifyDataSetChanged();
                    } else {
                        // An empty page 1 clears the list, so the empty view appears. An empty
                        // later page leaves the list and the advanced counter as they are, so the
                        // next load-more asks for the page after it.
                        if (page == 1) {
                            dataSpace.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        adapterSpace.notifyDataSetChanged();
                    }
                } else if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // Lowering the counter means the next load-more requests the same page again.
                    // For example, a failed page 3 returns the counter to 2, and the next
                    // load-more asks for 3.
                    ClassSpaceFragment.this.page--;
                    refreshLayout.finishLoadMore();
                }


            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                // A failed later page is asked for again by the next load-more.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    ClassSpaceFragment.this.page--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void initImmersionBar() {
        // The toolbar is used as the title bar for status-bar spacing, and status-bar icons are
        // drawn dark.
        ImmersionBar.with(this).statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_class_space;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusSubscribe(EventConfig eventConfig) {
        // Re-reads the selected child from SharedHelper into the header, then reloads from page 1
        // in the current mode.
        if (eventConfig.getAction().equals("REFRESH_INDEX_CHILD")) {
            // The header shows the stored child name. Teacher and class names come from the
            // current child record and fall back to blank text when missing. Without a stored
            // name, the header shows the add-child label that the child_tv click handler checks
            // for.
            if (sharedHelper.getChildName() != null && !sharedHelper.getChildName().equals("")) {
                child_tv.setText(sharedHelper.getChildName());
                if (sharedHelper.getCurrenChild(getActivity()) != null) {
                    // A null teacher name yields an empty string, so the label prefix is only
                    // shown together with an actual name.
                    String classMasterStr = sharedHelper.getCurrenChild(getActivity()).getTeacherName() == null ? "" : "班主任:" + sharedHelper.getCurrenChild(getActivity()).getTeacherName();
                    if (classMasterStr != null && !classMasterStr.equals(""))
                        classMaster.setText(classMasterStr);
                    else
                        classMaster.setText("");

                    String classNameStr = sharedHelper.getCurrenChild(getActivity()).getClassName();
                    if (classNameStr != null && !classNameStr.equals(""))
                        className.setText(classNameStr);
                    else
                        className.setText("");
                }

            } else {
                child_tv.setText("添加孩子");
            }

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.banner_bg);
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

            String classSpaceImg = sharedHelper.getClassSpaceImg();
            // The stored banner address is skipped when it is empty or the literal text "null".
            // Either load cross-fades over 300 ms from the default banner placeholder.
            if (classSpaceImg != null && !classSpaceImg.equals("") && !classSpaceImg.equals("null"))
                Glide.with(getActivity()).load(classSpaceImg).transition(DrawableTransitionOptions.with(factory)).apply(requestOptions)
                        .into(banner_bg);
            else
                Glide.with(getActivity()).load(R.drawable.banner_bg).transition(DrawableTransitionOptions.with(factory)).apply(requestOptions)
                        .into(banner_bg);

            page = 1;
            getSpaceInfo(page, CURRENT_DATA_MODE);


        }

        // Reloads page 1 of the current tab without touching the header.
        if (eventConfig.getAction().equals("REFRESH_CLASSSPACE")) {
            page = 1;
            getSpaceInfo(page, CURRENT_DATA_MODE);
        }


        // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". Zero or a negative count
        // hides the badge.
        if (eventConfig.getAction().equals("NOTIFY_NUMBER_CHANGE")) {
            int number = eventConfig.getTipInt();
            if (number > 0) {
                if (number > 99) {
                    msg_count.setText("99+");
                } else {
                    msg_count.setText("" + number);
                }
                msg_count.setVisibility(View.VISIBLE);
            } else {
                msg_count.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onLikeClickListener(ClassSpaceList.DataBean item) {
        // Only the first post with the same uuid is changed. It is marked liked, its count goes up
        // by one and just that row is redrawn. The loop stops there, and nothing changes when no
        // post matches.
        for (int i = 0; i < dataSpace.size(); i++) {
            if (item.getUuid().equals(dataSpace.get(i).getUuid())) {
                dataSpace.get(i).setIsLike("1");
                dataSpace.get(i).setLikeNum(dataSpace.get(i).getLikeNum() + 1);
                adapterSpace.notifyItemChanged(i);
                break;
            }
        }
    }


}
