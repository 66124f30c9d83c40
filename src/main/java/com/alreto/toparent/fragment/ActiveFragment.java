/*
 * Shows the parent's home tab: a four-column grid of function entries, a horizontal row of the
 * current child's selected hobbies, a card for the chosen child and an embedded comment web page.
 * getItem fetches the bound-child list and picks which child is current. It writes that choice to
 * sharedHelper and to the studentId, studentName and curChild fields, which the click handlers and
 * the hobby request read. The ImpActive presenter answers through onSuccessTopFunctionsItem and
 * the hobby callbacks, and ImpPayService is asked to set up payment for the current child after
 * each child list arrives. Pull-to-refresh, a return with result code 1000 and the REFRESH_CHILD
 * event all rerun getItem. The web page is reloaded from a URL rebuilt out of the stored child
 * values in onLazyAfterView, on refresh and on REFRESH_CHILD.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.InitWebViewAndCallBack;
import com.alreto.toparent.activity.h5.NativeMethod;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.activity.service.ChildDetailActivity;
import com.alreto.toparent.activity.service.ChildmangerActivity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolAddrActivity;
import com.alreto.toparent.adapter.ActivityItemAdapter;
import com.alreto.toparent.adapter.HobbyActiveAdapter;
import com.alreto.toparent.base.BaseFragment;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpActive;
import com.alreto.toparent.presenter.ImpPayService;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.CircleImageView;
import com.alreto.toparent.weiget.RecycleViewDivider;
import com.alreto.toparent.weiget.WebView;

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
 * Acts as the view for both presenters: IPayService and IActive results come back to the callback
 * methods at the end of the class.
 */
public class ActiveFragment extends BaseFragment implements IAPI.IPayService, IAPI.IActive {
    /**
     * Backing list of topListAdapter; it is shared by reference, so it is cleared and refilled in
     * place and never reassigned.
     */
    private List<HomeMoudleInfo.DataBean> itemList = new ArrayList<>();
    private ActivityItemAdapter topListAdapter;
    @BindView(R.id.items)
    RecyclerView items;
    private List<ChildList.CardListBean> bindingUserList = new ArrayList<>();
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.childinfo_layout)
    RelativeLayout childinfo_layout;
    /**
     * Created in initData; onLazyAfterView and the refresh listener call it, so both depend on
     * initData having run first.
     */
    private ImpActive p;
    private ImpPayService payService;
    @BindView(R.id.child_tv)
    TextView child_tv;
    @BindView(R.id.child_layout)
    LinearLayout child_layout;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    private String curClassId;
    //调用H5接口
    private NativeMethod nativeMethod;
    /**
     * Identity of the child currently shown, filled only by getItem's success path; it stays null
     * until the first child list arrives, and string concatenation then turns it into "null".
     */
    private String studentId;
    private String studentName;
    /**
     * Null until getItem applies a card; the user_icon tap checks for null, while the edit tap
     * passes it to ChildDetailActivity as-is.
     */
    private ChildList.CardListBean curChild;
    @BindView(R.id.user_icon)
    CircleImageView user_icon;

    @BindView(R.id.edit)
    ImageView edit;
    @BindView(R.id.username_tv)
    TextView username_tv;
    @BindView(R.id.className_tv)//班级
            TextView className_tv;

    @BindView(R.id.schoolName_tv)//学校
            TextView schoolName_tv;
    @BindView(R.id.name_tv)//姓名
            TextView name_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.phoneNum_tv)
    TextView phoneNum_tv;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeLayout;
    @BindView(R.id.layout_layout)
    LinearLayout layout_layout;
    HobbyActiveAdapter hobbyadapter;
    @BindView(R.id.homehorizontal_view)
    RecyclerView homehorizontal_view;
    /**
     * Unread-message badge; its text and visibility are driven only by the NOTIFY_NUMBER_CHANGE
     * event in refresh.
     */
    @BindView(R.id.read_tv)
    TextView msg_count;
    @BindView(R.id.msg_root)
    FrameLayout msg_root;
    @BindView(R.id.img_recyclerView)
    RecyclerView img_recyclerView;

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Holds only the hobbies whose selected flag is "1"; hobbyadapter reads this same list
     * instance.
     */
    ArrayList<HobbyBean> hobbyList = new ArrayList<>();

    /**
     * Sets up the four-column function grid; its click handler reads sharedHelper and the
     * current-child fields at tap time, not at setup time.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        nativeMethod = new NativeMethod(mActivity);
        topListAdapter = new ActivityItemAdapter(mActivity, itemList);
        items.setLayoutManager(new GridLayoutManager(mActivity, 4));
        items.setAdapter(topListAdapter);
        topListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An empty stored child id means no child is bound yet, so every grid entry is blocked
            // until one is added.
            if (sharedHelper.getChildId().equals("")) {
                ToastUtils.showShort("请先添加孩子！");
                return;
            }
            // Entries whose goods UUID equals this constant open the native homework screen. All
            // other entries open their link in H5Activity with token, student id and name appended
            // as-is, e.g. link "L" gives "L?token=T&studentUuid=S&studentName=N".
            if (itemList.get(position).getGoods_uuid().equals("30c97daa94dc47da8314965a9dc00001")) {
                Intent intent = new Intent(getActivity(), HomeWorkActivity.class);
                intent.putExtra("studentId", studentId);
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(getActivity(), H5Activity.class);
                intent1.putExtra("Url", itemList.get(position).getLink_url() + "?token=" + sharedHelper.getToken() + "&studentUuid=" + studentId + "&studentName=" + studentName);
                startActivity(intent1);
            }
        });
    }

    /**
     * Creates both presenters before getItem is called, since getItem's onNext calls
     * payService.initPayable and would fail on a null field.
     */
    @Override
    protected void initData() {
        p = new ImpActive(this);
        payService = new ImpPayService(this);
        // img_recyclerView gets a three-column grid with nested scrolling off, so it takes its
        // height from the enclosing NestedScrollView.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSmoothScrollbarEnabled(true);
        img_recyclerView.setLayoutManager(manager);
        img_recyclerView.setHasFixedSize(true);
        img_recyclerView.setNestedScrollingEnabled(false);
        // The hobby row scrolls horizontally, with a 10-unit white divider between items.
        hobbyadapter = new HobbyActiveAdapter(hobbyList, null);
        LinearLayoutManager manager1 = new LinearLayoutManager(mActivity);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        homehorizontal_view.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 10,
                getResources().getColor(R.color.white)));
        homehorizontal_view.setLayoutManager(manager1);
        homehorizontal_view.setAdapter(hobbyadapter);
        // Listeners are attached before the first child-list request, so pull-to-refresh is live
        // while that request is in flight.
        initListener();
        getItem();
        // Stops any refresh indicator from the start; load-more is turned off, so the layout
        // offers pull-down refresh only.
        mSwipeLayout.finishRefresh();
        mSwipeLayout.setEnableLoadMore(false);
    }

    /**
     * Configures the web view with its progress bar and loads the in-app comment page. The host
     * comes from sharedHelper keyed by the user account, and the stored unit id is sent as both
     * unitId and schoolCode.
     */
    private void initWebView() {

        InitWebViewAndCallBack.initWebView(webView, pb, getActivity());
        String url = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/commentInApp.html" +
                "?token=" + sharedHelper.getToken()
                + "&studentUuid=" + sharedHelper.getChildId()
                + "&unitId=" + sharedHelper.getUnitId()
                + "&schoolCode=" + sharedHelper.getUnitId()
                + "&studentName=" + sharedHelper.getChildName();
        // 预先加载页面
        webView.loadUrl(url);
    }

    /**
     * Always reloads the top functions. The hobby request runs only when child_tv no longer shows
     * the "添加孩子" text that getItem sets for an empty list, and its progress dialog is closed by
     * onSuccessHobbyItems or onErrorHobbyItems.
     */
    @Override
    public void onLazyAfterView() {
        super.onLazyAfterView();
        p.getTopFunctionsItem(mActivity, sharedHelper);
        if (!child_tv.getText().toString().equals("添加孩子")) {
            showProgressDialog("加载中...");
            // studentId is whatever getItem last assigned; if the child list has not yet arrived
            // it is still null here.
            p.getHobbyItems(mActivity, studentId);
        }
        initWebView();
    }


    private void initListener() {
        // Opens the school address screen only when a current child is saved and it has a unit id;
        // otherwise the tap does nothing.
        schoolName_tv.setOnClickListener(v -> {
            if ((sharedHelper.getCurrenChild(getActivity())) != null) {
                if ((sharedHelper.getCurrenChild(getActivity()).getUnitId() != null)) {
                    Intent intent = new Intent(getActivity(), SchoolAddrActivity.class);
                    intent.putExtra("unitId", sharedHelper.getCurrenChild(getActivity()).getUnitId());
                    startActivity(intent);
                }
            }

        });
        msg_root.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NotifyListActivity.class);
            intent.putExtra("titleName", "消息通知");
            startActivity(intent);
        });
        // A refresh repeats the whole load: top functions, the child list, payment setup and the
        // web page. getItem's onNext also calls initPayable once its response arrives.
        mSwipeLayout.setOnRefreshListener(refreshLayout -> {
            p.getTopFunctionsItem(mActivity, sharedHelper);
            getItem();
            // A null or empty stored child id is sent as "", so initPayable always receives a
            // non-null string here.
            if (sharedHelper != null && sharedHelper.getChildId() != null
                    && !sharedHelper.getChildId().equals("")) {
                payService.initPayable(sharedHelper.getChildId(), mActivity, sharedHelper);
            } else {
                payService.initPayable("", mActivity, sharedHelper);
            }

            // Logs the comment-page URL without token and studentName; the URL actually loaded is
            // built next.
            LogUtil.e(
                    sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/commentInApp.html" +
                            "?studentUuid=" + sharedHelper.getChildId()
                            + "&unitId=" + sharedHelper.getUnitId()
                            + "&schoolCode=" + sharedHelper.getUnitId());
            String url = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/commentInApp.html" +
                    "?token=" + sharedHelper.getToken()
                    + "&studentUuid=" + sharedHelper.getChildId()
                    + "&unitId=" + sharedHelper.getUnitId()
                    + "&schoolCode=" + sharedHelper.getUnitId()
                    + "&studentName=" + sharedHelper.getChildName();
            // Makes the web view visible before reloading, in case it was hidden.
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);

        });

        //查看学生详情
        childinfo_layout.setOnClickListener((View v) -> {
            // Works only when username_tv has text, which getItem sets once a child is applied.
            // unitId and childId stay "" unless a class id is stored, and a null class id sends
            // both as empty.
            if (!TextUtils.isEmpty(username_tv.getText())) {
                String unitId = "";
                if (sharedHelper.getChildClassId() != null) {
                    unitId = sharedHelper.getUnitId();
                }
                String childId = "";
                if (sharedHelper.getChildClassId() != null) {
                    childId = sharedHelper.getChildId();
                }
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) +
                        "/cweb/studentDetail.html?token=" + sharedHelper.getToken() +
                        "&studentUuid=" + childId + "&unitId=" + unitId);
                startActivity(intent);
            }
        });

    }

    /**
     * The status bar uses dark icons on a light background (0.2 is the alpha given for that
     * option), and R.id.toolbar is used as the title bar that ImmersionBar pads below the status
     * bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .titleBar(R.id.toolbar)
                .keyboardEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_active;
    }

    /**
     * 获取绑定卡列表
     */
    public void getItem() {
        // The child-list request carries only the token; which child becomes current is decided
        // from the response alone, together with the stored child id.
        Map map = new HashMap();
        map.put("token", sharedHelper.getToken());
        // The result arrives in onNext or onError; onSubscribe and onComplete do nothing.
        RequestUtils.getChildList(map, getActivity(), new Observer<ChildList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChildList childList) {
                // Stops the refresh spinner first, so it ends whichever branch below runs.
                mSwipeLayout.finishRefresh();
                // A null list and an empty list are handled alike by the else branch at the end:
                // the "no child" state.
                if (childList.getCardList() != null && childList.getCardList().size() > 0) {
                    head_img.setVisibility(View.VISIBLE);
                    child_layout.setVisibility(View.VISIBLE);
                    add_img.setVisibility(View.GONE);
                    // No stored child yet: the first card becomes current, and all its details are
                    // saved so later calls take the stored-child branch.
                    if (sharedHelper.getChildId().equals("")) {

                        ChildList.CardListBean item = childList.getCardList().get(0);
                        schoolName_tv.setText(item.getUnitName());
                        className_tv.setText(item.getClassName());
                        // A sex value of "男" picks the boy placeholder and error image; any other
                        // value, including null, picks the girl images.
                        RequestOptions cropOptions;
                        if (item.getSex() != null && item.getSex().equals("男")) {
                            cropOptions = new RequestOptions()
                                    .fitCenter()
                                    .placeholder(R.drawable.boy_img)
                                    .error(R.drawable.boy_img)
                                    .skipMemoryCache(false)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                        } else {
                            cropOptions = new RequestOptions()
                                    .fitCenter()
                                    .placeholder(R.drawable.girle_img)
                                    .error(R.drawable.girle_img)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                        }
                        // The avatar URL is used only if it is non-null, not "", not the text
                        // "null", and not one of four host-only or ".../null" URLs. Anything else
                        // falls back to the bundled default icon.
                        if (item.getImg() != null &&
                                !item.getImg().equals("null") &&
                                !item.getImg().equals("") &&
                                !item.getImg().equals("http://filecdn.example/null") &&
                                !item.getImg().equals("http://filecdn.example/") &&
                                !item.getImg().equals("http://file.example/null") &&
                                !item.getImg().equals("http://file.example/")) {
                            // "11" and "12" only mark in the log which avatar branch ran.
                            LogUtil.e("11");

                            Glide.with(getActivity())
                                    .load(item.getImg())//原图
                                    .apply(cropOptions)
                                    .into(user_icon);
                        } else {
                            LogUtil.e("12");

                            Glide.with(getActivity())
                                    .load(R.drawable.icon_child_boy)
                                    .into(user_icon);
                        }

                        username_tv.setText(item.getStudentName());
                        child_tv.setText(item.getStudentName());
                        // Saving the student UUID here makes getChildId non-empty, so the next
                        // getItem looks this child up instead of taking card 0 again.
                        sharedHelper.setChildId(item.getStudentUuid());
                        sharedHelper.setChildName(item.getStudentName());
                        sharedHelper.setChildClassId(item.getClassId());
                        sharedHelper.saveUnitName(item.getUnitName());
                        sharedHelper.setUnitId(item.getUnitId());
                        sharedHelper.saveClassName(item.getClassName());
                        // Stores the device flag as its string form, e.g. true becomes "true".
                        sharedHelper.saveDevice("" + item.getHasDevice());
                        // Joins the base file URL and the relative image path directly; base "B/"
                        // with path "x.png" gives "B/x.png", and a null part shows as "null".
                        sharedHelper.saveClassSpaceImg(childList.getBASE_FILE_URL() + item.getClassSpaceImage());
                        // A null card id means no wristband: the label shows "unbound" and the
                        // stored flag is "0"; otherwise the id is shown and "1" is stored.
                        if (item.getCardId() == null) {
                            phoneNum_tv.setText("手环未绑定");
                            sharedHelper.saveBindCard("0");
                        } else {
                            phoneNum_tv.setText("手环id:" + item.getCardId());
                            sharedHelper.saveBindCard("1");
                        }
                        // These fields are what the grid click, the hobby request and the
                        // user_icon/edit taps read.
                        curClassId = item.getClassId();
                        studentId = item.getStudentUuid();
                        studentName = item.getStudentName();
                        curChild = item;
                        sharedHelper.saveCurrenChild(curChild);
                    } else {
                        // A child is already stored: look for its card in the fresh list.
                        for (int i = 0; i < childList.getCardList().size(); i++) {
                            // A substring test on the whole list's string form. It does not depend
                            // on i, so every pass of the loop takes the same branch.
                            if (childList.getCardList().toString()
                                    .contains(sharedHelper.getChildId())) {
                                // Only the card whose UUID equals the stored id is applied. This
                                // branch refreshes the display, the device flag, the card flag,
                                // the class image and the current child, but leaves the stored id,
                                // name, class id, unit id/name and class name unchanged.
                                if (childList.getCardList().get(i).getStudentUuid()
                                        .equals(sharedHelper.getChildId())) {
                                    // skipMemoryCache(true) makes Glide bypass its memory cache
                                    // for these loads, while the ALL disk strategy still caches.
                                    RequestOptions cropOptions;
                                    if (childList.getCardList() != null &&
                                            childList.getCardList().get(i).getSex() != null &&
                                            childList.getCardList().get(i).getSex().equals("男")) {
                                        cropOptions = new RequestOptions()
                                                .fitCenter()
                                                .placeholder(R.drawable.boy_img)
                                                .error(R.drawable.boy_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    } else {
                                        cropOptions = new RequestOptions()
                                                .fitCenter()
                                                .placeholder(R.drawable.girle_img)
                                                .error(R.drawable.girle_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    }
                                    schoolName_tv.setText(childList.getCardList().get(i).getUnitName());
                                    className_tv.setText(childList.getCardList().get(i).getClassName());
                                    if (childList.getCardList().get(i).getImg() != null &&
                                            !childList.getCardList().get(i).getImg().equals("null") &&
                                            !childList.getCardList().get(i).getImg().equals("") &&
                                            !childList.getCardList().get(i).getImg().equals("http://filecdn.example/null") &&
                                            !childList.getCardList().get(i).getImg().equals("http://filecdn.example/") &&
                                            !childList.getCardList().get(i).getImg().equals("http://file.example/null") &&
                                            !childList.getCardList().get(i).getImg().equals("http://file.example/")) {
                                        LogUtil.e("21");

                                        Glide.with(getActivity())
                                                .load(childList.getCardList().get(i).getImg())//原图
                                                .apply(cropOptions)
                                                .into(user_icon);
                                    } else {
                                        // With no usable URL, the bundled boy or girl drawable is
                                        // loaded, chosen by the same "男" test.
                                        LogUtil.e("22");

                                        if (childList.getCardList() != null &&
                                                childList.getCardList().get(i).getSex() != null &&
                                                childList.getCardList().get(i).getSex().equals("男")) {
                                            RequestOptions options = new RequestOptions()
                                                    .fitCenter()
                                                    .placeholder(R.drawable.boy_img)
                                                    .error(R.drawable.boy_img)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                                            Glide.with(getActivity())
                                                    .load(R.drawable.boy_img)
                                                    .apply(options)
                                                    .into(user_icon);
                                        } else {
                                            RequestOptions options = new RequestOptions()
                                                    .fitCenter()
                                                    .placeholder(R.drawable.girle_img)
                                                    .error(R.drawable.girle_img)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                                            Glide.with(getActivity())
                                                    .load(R.drawable.girle_img)
                                                    .apply(options)
                                                    .into(user_icon);
                                        }


                                    }
                                    username_tv.setText(childList.getCardList().get(i).getStudentName());
                                    child_tv.setText(childList.getCardList().get(i).getStudentName());
                                    if (childList.getCardList().get(i).getCardId() == null) {
                                        phoneNum_tv.setText("手环未绑定");
                                        sharedHelper.saveBindCard("0");
                                    } else {
                                        phoneNum_tv.setText("手环id:" + childList.getCardList().get(i).getCardId());
                                        sharedHelper.saveBindCard("1");
                                    }
                                    curClassId = childList.getCardList().get(i).getClassId();
                                    studentId = childList.getCardList().get(i).getStudentUuid();
                                    studentName = childList.getCardList().get(i).getStudentName();
                                    curChild = childList.getCardList().get(i);
                                    sharedHelper.saveDevice("" + childList.getCardList().get(i).getHasDevice());
                                    sharedHelper.saveCurrenChild(curChild);
                                    sharedHelper.saveClassSpaceImg(childList.getBASE_FILE_URL() + childList.getCardList().get(i).getClassSpaceImage());
                                }
                            } else {
                                // Reached when the stored id does not appear in the list. Card 0
                                // is applied and saved, replacing the stored child; with three
                                // cards the same assignment runs three times, once per pass.
                                ChildList.CardListBean item = childList.getCardList().get(0);
                                schoolName_tv.setText(item.getUnitName());
                                className_tv.setText(item.getClassName());
                                RequestOptions cropOptions;
                                if (item.getSex() != null && item.getSex().equals("男")) {
                                    cropOptions = new RequestOptions()
                                            .fitCenter()
                                            .placeholder(R.drawable.boy_img)
                                            .error(R.drawable.boy_img)
                                            .skipMemoryCache(false)
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                } else {
                                    cropOptions = new RequestOptions()
                                            .fitCenter()
                                            .placeholder(R.drawable.girle_img)
                                            .error(R.drawable.girle_img)
                                            .skipMemoryCache(false)
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                }
                                if (item.getImg() != null &&
                                        !item.getImg().equals("null") &&
                                        !item.getImg().equals("") &&
                                        !item.getImg().equals("http://filecdn.example/null") &&
                                        !item.getImg().equals("http://filecdn.example/") &&
                                        !item.getImg().equals("http://file.example/null") &&
                                        !item.getImg().equals("http://file.example/")) {

                                    Glide.with(getActivity())
                                            .load(item.getImg())//原图
                                            .apply(cropOptions)
                                            .into(user_icon);
                                } else {
                                    if (childList.getCardList() != null &&
                                            childList.getCardList().get(i).getSex() != null &&
                                            childList.getCardList().get(i).getSex().equals("男")) {
                                        RequestOptions options = new RequestOptions()
                                                .fitCenter()
                                                .placeholder(R.drawable.boy_img)
                                                .error(R.drawable.boy_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                        Glide.with(getActivity())
                                                .load(R.drawable.boy_img)
                                                .apply(options)
                                                .into(user_icon);
                                    } else {
                                        RequestOptions options = new RequestOptions()
                                                .fitCenter()
                                                .placeholder(R.drawable.girle_img)
                                                .error(R.drawable.girle_img)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                                        Glide.with(getActivity())
                                                .load(R.drawable.girle_img)
                                                .apply(options)
                                                .into(user_icon);
                                    }
                                }

                                username_tv.setText(item.getStudentName());
                                child_tv.setText(item.getStudentName());
                                // Overwrites every stored child field with card 0's values, so the
                                // next getItem finds this child.
                                sharedHelper.setChildId(item.getStudentUuid());
                                sharedHelper.setChildName(item.getStudentName());
                                sharedHelper.setChildClassId(item.getClassId());
                                sharedHelper.saveUnitName(item.getUnitName());
                                sharedHelper.setUnitId(item.getUnitId());
                                sharedHelper.saveClassName(item.getClassName());
                                sharedHelper.saveDevice("" + item.getHasDevice());
                                sharedHelper.saveClassSpaceImg(childList.getBASE_FILE_URL() + item.getClassSpaceImage());
                                if (item.getCardId() == null) {
                                    phoneNum_tv.setText("手环未绑定");
                                    sharedHelper.saveBindCard("0");
                                } else {
                                    phoneNum_tv.setText("手环id:" + item.getCardId());
                                    sharedHelper.saveBindCard("1");
                                }
                                curClassId = item.getClassId();
                                studentId = item.getStudentUuid();
                                studentName = item.getStudentName();
                                curChild = item;
                                sharedHelper.saveCurrenChild(curChild);
                            }
                        }
                    }

                } else {
                    // Empty or null list: hides the child panels, shows the add button and sets
                    // the "添加孩子" text that onLazyAfterView and onClick test. Stored child fields
                    // are reset to "" and the card flag to "0".
                    layout_layout.setVisibility(View.GONE);
                    child_tv.setText("添加孩子");
                    add_img.setVisibility(View.VISIBLE);
                    childinfo_layout.setVisibility(View.GONE);
                    head_img.setVisibility(View.GONE);
                    child_layout.setVisibility(View.GONE);
                    sharedHelper.setChildId("");
                    sharedHelper.setChildName("");
                    sharedHelper.setChildClassId("");
                    sharedHelper.setUnitId("");
                    sharedHelper.saveUnitName("");
                    sharedHelper.saveClassName("");
                    sharedHelper.saveBindCard("0");
                }

                // Runs after both branches with the id just stored, which is "" when no child
                // exists.
                payService.initPayable(sharedHelper.getChildId(), mActivity, sharedHelper);
                //切换孩子 请求H5
                EventBus.getDefault().post(new EventConfig("REFRESH_AD", ""));
                EventBus.getDefault().post(new EventConfig("REFRESH_BANNER", ""));
                EventBus.getDefault().post(new EventConfig("REFRESH_INDEX_CHILD", ""));
            }

            @Override
            public void onError(Throwable e) {
                // On failure the stored child and the fields keep their previous values; only the
                // spinner stops and layout_layout is hidden.
                mSwipeLayout.finishRefresh();
                layout_layout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick({2131296877, R.id.child_tv, R.id.edit, R.id.user_icon, R.id.add_img})
    public void onClick(View view) {
        // Both add paths open the add-student page with request code 1000; onActivityResult
        // reloads the child list only when the result code is also 1000.
        switch (view.getId()) {
            case R.id.add_img:
                Intent intent1 = new Intent(getActivity(), H5Activity.class);
                intent1.putExtra("title", "");
                intent1.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/addStudent.html?token=" + sharedHelper.getToken());
                startActivityForResult(intent1, 1000);
                break;
            case R.id.child_tv:
                // The text is the sentinel getItem sets when there is no child; otherwise the tap
                // opens the child manager screen.
                if (child_tv.getText().toString().equals("添加孩子")) {

                    Intent intent2 = new Intent(getActivity(), H5Activity.class);
                    intent2.putExtra("title", "");
                    intent2.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/addStudent.html?token=" + sharedHelper.getToken());
                    startActivityForResult(intent2, 1000);
                } else {
                    Intent intent = new Intent(getActivity(), ChildmangerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.edit:
                // curChild is passed as the extra even when still null, i.e. before any child has
                // been applied.
                Intent intent3 = new Intent(getContext(), ChildDetailActivity.class);
                intent3.putExtra("obj", curChild);
                startActivityForResult(intent3, 1000);
                break;
            case R.id.user_icon:
                // Without a current child the detail page is not opened.
                if (curChild == null) {
                    ToastUtils.showShort("请先添加孩子");
                    return;
                }
                // classId holds the unit id and is sent as unitId. Both values stay "" when no
                // class id is stored.
                String classId = "";
                if (sharedHelper.getChildClassId() != null) {
                    classId = sharedHelper.getUnitId();
                }
                String childId = "";
                if (sharedHelper.getChildClassId() != null) {
                    childId = sharedHelper.getChildId();
                }
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/studentDetail.html?token=" +
                        sharedHelper.getToken() + "&studentUuid=" + childId +
                        "&unitId=" + classId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so it may touch the views directly; unknown
     * actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig tag) {
        switch (tag.getAction()) {
            case "NOTIFY_NUMBER_CHANGE":
                // Example: 5 shows "5", 120 shows "99+", and 0 or a negative count hides the
                // badge.
                int mUnReadCount = tag.getTipInt();
                if (mUnReadCount > 0) {
                    if (mUnReadCount > 99) {
                        msg_count.setText("99+");
                    } else {
                        msg_count.setText("" + mUnReadCount);
                    }
                    msg_count.setVisibility(View.VISIBLE);
                } else {
                    msg_count.setVisibility(View.GONE);
                }
                break;
            case "REFRESH_CHILD":
                // getItem is asynchronous, so the URL below uses the stored child values from
                // before the new list arrives; it also omits studentName.
                getItem();
                String url = sharedHelper.getSthInfo(sharedHelper.getUserAccount()) + "/cweb/commentInApp.html" +
                        "?token=" + sharedHelper.getToken()
                        + "&studentUuid=" + sharedHelper.getChildId()
                        + "&unitId=" + sharedHelper.getUnitId()
                        + "&schoolCode=" + sharedHelper.getUnitId();
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1000; any other pair is ignored.
        if (requestCode == 1000 && resultCode == 1000) {
            getItem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page timing under this name; onPause ends it with the same name, so the two
        // must stay paired.
        MobclickAgent.onPageStart("ActiveFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActiveFragment");
    }

    @Override
    public void onSuccessTopFunctionsItem(List<HomeMoudleInfo.DataBean> mainModuleList, String BASE_URL) {
        // Clears first and notifies even when the new list is empty, so the grid never shows stale
        // entries; mainModuleList must not be null.
        itemList.clear();
        if (mainModuleList.size() > 0) {
            List<HomeMoudleInfo.DataBean> item = new ArrayList<>();
            for (int i = 0; i < mainModuleList.size(); i++) {
                // Each entry gets the response's base URL set on it before being added.
                mainModuleList.get(i).setBaseUrl(BASE_URL);
                item.add(mainModuleList.get(i));
            }
            itemList.addAll(item);
        }
        topListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessHobbyItems(BaseResponse<HobbyBean> response) {
        hobbyList.clear();
        // Only a non-null, successful response is read; each item must have a non-null selected
        // value.
        if (response != null && response.getResult()) {
            if (response.getData().size() > 0) {
                for (int i = 0; i < response.getData().size(); i++) {
                    if (response.getData().get(i).getSelected().equals("1")) {
                        HobbyBean bean = response.getData().get(i);
                        // Records each kept hobby's index in the full response; for items [a:"0",
                        // b:"1", c:"1"], b gets 1 and c gets 2.
                        bean.setIndex(i);
                        hobbyList.add(bean);
                    }
                }
                hobbyadapter.notifyDataSetChanged();
            }
        }
        // Closes the dialog that onLazyAfterView opened, whatever the response held.
        dismissProgressDialog();
    }

    @Override
    public void onErrorHobbyItems() {
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Releases the web view through the shared helper before the base class tears down the
        // fragment.
        InitWebViewAndCallBack.destoryH5WebView(webView);
        super.onDestroy();
    }
}
