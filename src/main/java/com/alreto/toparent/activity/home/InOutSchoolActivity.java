/*
 * Shows today's drop-off and pick-up records for one bound child, and lets the parent confirm the
 * child's arrival at school or at home. initData shows the stored current child's avatar and name,
 * attaches the adapter to the shared data list and calls getItem. getItem loads the bound children
 * and picks the current student, saving its id in currentStuId and uuid. It then calls getMsgList
 * to fill data, and getTeacherInfo to fill phone, which the call buttons and the history screen
 * use. Pull-to-refresh and the "REFRESH_IN_OUT_SCHOOL" event reset page to 1 and reload the
 * records, but only once getItem has set uuid.
 */
package com.alreto.toparent.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.adapter.InOutItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.InOutList;
import com.alreto.toparent.bean.TeacherInfoBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.CircleImageView;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.FloatDragLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 接送记录界面
 */

public class InOutSchoolActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.top_img)
    CircleImageView top_img;
    @BindView(R.id.back)
    TextView back_tv;

    @BindView(R.id.recyclerView_notify)
    RecyclerView mRecyclerViewNotify;
    @BindView(R.id.lyaout_index)
    LinearLayout lyaout_index;

    @BindView(R.id.name_tv)
    TextView name_tv;

    @BindView(R.id.className)
    TextView className;

    /**
     * Both call controls run the same handler, and getTeacherInfo hides both when no teacher data
     * arrives.
     */
    @BindView(R.id.dall_phone1)
    ImageView phone1;

    @BindView(R.id.dall_phone2)
    TextView phone2;

    @BindView(R.id.arrive_school)
    TextView arrive_school;

    @BindView(R.id.arrive_home)
    TextView arrive_home;

    /**
     * A floating entry that opens detail_url in H5Activity and hides itself after the tap.
     */
    @BindView(R.id.buy_layout)
    FloatDragLayout buy_layout;


    /**
     * Used only for pull-to-refresh; setListener turns load-more off.
     */
    @BindView(R.id.swipe)
    SmartRefreshLayout swipe;

    private InOutItemAdapter inOutAdapter;
    /**
     * Sent as pageNum; getMsgList replaces the list only when this is 1, and every refresh path
     * sets it to 1 first.
     */
    int page = 1;
    /**
     * Id of the student whose records are listed; it stays empty until getItem picks a child, and
     * pull-to-refresh does nothing while it is null or empty.
     */
    private String uuid = "";
    /**
     * Set together with uuid to the same id, and sent to confirmArrive, getTeachersByStu and the
     * history screen.
     */
    private String currentStuId;
    private String currentImg;
    private String currentName;
    private String goods_uuid = "";
    private String detail_url = "";
    ProgressDialog dialog ;
    /**
     * Cleared and refilled on every getChildList response, so repeated getItem calls never stack
     * duplicates.
     */
    private List<ChildList.CardListBean> bindingUserList = new ArrayList<>();

    /**
     * Set in initData to the most recently created screen.
     */
    public static InOutSchoolActivity instance;

    /**
     * Runs the setup in order: read the extras, build the adapter over data, draw the header,
     * attach the list, then start loading with getItem.
     */
    @Override
    protected void initData() {
        setTitle("家校交接");
        instance = this;
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        goods_uuid = getIntent().getStringExtra("goods_uuid");
        detail_url = getIntent().getStringExtra("detail_url");
        // Optional child passed by the caller; getItem uses it only when more than one child is
        // bound.
        chilidInfo = (ChildList.CardListBean) getIntent().getSerializableExtra("child");
        inOutAdapter = new InOutItemAdapter(this,data,"InOutSchoolActivity");
        // The header avatar and name come from the child stored in SharedHelper, not from the
        // getItem response.
        ChildList.CardListBean childInfo = sharedHelper.getCurrenChild(getApplicationContext());
        // Skips the memory cache but keeps disk caching; both placeholder and error show the
        // default avatar.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.boy_img)
                .error(R.drawable.boy_img)
                .skipMemoryCache(true)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the URL only when it is not null, the text "null", empty, or one of the two
        // image-host prefixes on its own or followed by "null"; every other case shows the default
        // avatar.
        if(childInfo.getImg()!=null && !childInfo.getImg().equals("null") && !"".equals(childInfo.getImg()) && !"http://file.school-app.example/".equals(childInfo.getImg())&& !"http://file.school-app.example/null".equals(childInfo.getImg())&& !"http://filecdn.school-app.example/".equals(childInfo.getImg())&& !"http://filecdn.school-app.example/null".equals(childInfo.getImg())) {
            Glide.with(getApplicationContext()).load(childInfo.getImg()).apply(requestOptions).into(top_img);
        }else {
            Glide.with(getApplicationContext()).load(R.drawable.boy_img).into(top_img);
        }
        name_tv.setText(childInfo.getStudentName());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        //设置RecyclerView对象的布局为LinearLayoutManager布局
        mRecyclerViewNotify.setLayoutManager(linearLayoutManager);
        mRecyclerViewNotify.setAdapter(inOutAdapter);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding has to
        // happen first.
        inOutAdapter.bindToRecyclerView(mRecyclerViewNotify);
        inOutAdapter.setEmptyView(R.layout.layout_empty_fullscreen_view);
        getItem();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_out_school;
    }

    @Override
    protected void setListener() {
        swipe.setEnableLoadMore(false);
        swipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without a chosen student there is nothing to request, so the gesture only closes
                // the refresh header.
                if(uuid!=null && !uuid.equals("")){
                    page = 1;
                    getMsgList(uuid, page);
                }
                // This runs at once, so the header closes before getMsgList's response arrives,
                // whatever that response is.
                swipe.finishRefresh(false);//传入false表示刷新失败
            }
        });
        phone1.setOnClickListener(v-> {
            // phone stays "" until getTeacherInfo finds a head teacher; the literal text "null" is
            // also treated as missing.
            if(phone==null||phone.equals("")||phone.equals("null")){
                Toast.makeText(InOutSchoolActivity.this,"未加载到电话，请您重新进入此页面",Toast.LENGTH_SHORT).show();
            }else {
                DialogUtil.callDialog(InOutSchoolActivity.this,phone);
            }
        });
        phone2.setOnClickListener(v-> {
            if(phone==null||phone.equals("")||phone.equals("null")){
                Toast.makeText(InOutSchoolActivity.this,"未加载到电话，请您重新进入此页面",Toast.LENGTH_SHORT).show();
            }else {
                DialogUtil.callDialog(InOutSchoolActivity.this,phone);
            }
        });
        back_tv.setOnClickListener(v-> {
            finish();
        });
        // Passes whatever getItem and getTeacherInfo have set so far; these extras are null or
        // empty if the history screen opens before they finish.
        findViewById(R.id.inout_history).setOnClickListener(v-> {
            Intent intent = new Intent(InOutSchoolActivity.this,InOutHistoryActivity.class);
            intent.putExtra("studentId",currentStuId);
            intent.putExtra("currentImg",currentImg);
            intent.putExtra("currentName",currentName);
            intent.putExtra("masterPhone",phone);
            startActivity(intent);
        });
        // Sends status code "3" for the student to confirmArrive; the HashMap built here is not
        // passed on.
        arrive_home.setOnClickListener(v-> {
            Map<String,Integer> map = new HashMap<>();
            map.put("type",2);
            Observable<DataBean> observable = RequestUtils.confirmArrive(this,sharedHelper.getToken(),currentStuId,"3");//到家接口
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onNext(DataBean bean) {
                            // A successful result shows the server's message, and a null bean
                            // shows nothing.
                            if(bean!=null && bean.isResult()){
                                Toast.makeText(InOutSchoolActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                            }else if(bean!=null && !bean.isResult()) {
                                Toast.makeText(InOutSchoolActivity.this,"确认失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) { Toast.makeText(InOutSchoolActivity.this,"确认失败，请重试",Toast.LENGTH_SHORT).show(); }

                        @Override
                        public void onComplete() { }
                    });
            // getItem runs right after subscribing and does not wait for the confirmation. A false
            // result or an error shows a failure message.
            getItem();
        });
        // Same flow as arrive_home, but sends code "2"; the getItem call afterwards reloads the
        // children, the records and the teacher phone.
        arrive_school.setOnClickListener(v-> {
            Map<String,Integer> map = new HashMap<>();
            map.put("type",1);
            Observable<DataBean> observable = RequestUtils.confirmArrive(this,sharedHelper.getToken(),currentStuId,"2");//到校接口
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onNext(DataBean bean) {
                            if(bean!=null && bean.isResult()){
                                Toast.makeText(InOutSchoolActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                            }else if(bean!=null && !bean.isResult()) {
                                Toast.makeText(InOutSchoolActivity.this,"确认失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) { Toast.makeText(InOutSchoolActivity.this,"确认失败，请重试",Toast.LENGTH_SHORT).show(); }

                        @Override
                        public void onComplete() { }
                    });
            getItem();
        });

        // Opens detail_url, then hides the floating entry for the rest of this screen's life.
        buy_layout.setOnClickListener(v-> { //跳详情
            Intent intent = new Intent(InOutSchoolActivity.this, H5Activity.class);
            intent.putExtra("Url", detail_url);
            startActivity(intent);

            buy_layout.setVisibility(View.GONE);
        });
    }

    /**
     * Fetches the account's bound children and picks the current one. With one child it uses that
     * child. With several it uses chilidInfo when present, otherwise the child whose id matches
     * sharedHelper.getChildId(). With none it sends the user to the add-student page.
     */
    private void getItem() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // Dismissed in onNext or onError, so it stays up until the child list request finishes.
        dialog.show();
        Observer<ChildList> observer = new Observer<ChildList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChildList obj) {

                dialog.dismiss();
                bindingUserList.clear();
                if(obj.getCardList()!=null && obj.getCardList().size()>0){
                    bindingUserList.addAll(obj.getCardList());
                }

                // With exactly one child, that child is used even if it differs from the saved
                // child id or chilidInfo.
                if (bindingUserList.size()==1){
                    currentStuId = bindingUserList.get(0).getStudentUuid();
                    uuid = bindingUserList.get(0).getStudentUuid();
                    currentImg = bindingUserList.get(0).getImg();
                    currentName = bindingUserList.get(0).getStudentName();
                    className.setText(bindingUserList.get(0).getClassName());
                    getMsgList(uuid,page);
                }else if(bindingUserList.size()>1){
                    // If no bound child matches the saved id, nothing is selected and no records
                    // load, but getTeacherInfo still runs with the previous currentStuId.
                    if(chilidInfo==null){
                        for (int i=0;i<bindingUserList.size();i++){
                            if(sharedHelper.getChildId().equals(bindingUserList.get(i).getStudentUuid())){
                                currentStuId = bindingUserList.get(i).getStudentUuid();
                                uuid = bindingUserList.get(i).getStudentUuid();
                                currentImg = bindingUserList.get(i).getImg();
                                currentName = bindingUserList.get(i).getStudentName();
                                className.setText(bindingUserList.get(i).getClassName());
                                getMsgList(uuid,page);
                                break;
                            }
                        }
                    }else {
                        // This branch leaves className unchanged.
                        currentStuId = chilidInfo.getStudentUuid();
                        uuid = chilidInfo.getStudentUuid();
                        currentImg = chilidInfo.getImg();
                        currentName = chilidInfo.getStudentName();
                        getMsgList(uuid,page);
                    }
                } else if (bindingUserList.size()==0){
                    DialogUtil.showIOSDialog(InOutSchoolActivity.this, "未加载到学生信息", "未加载到学生信息，请您重新进入此页面，或检查您是否绑定了学生", "确认", l -> {
                        Intent intent = new Intent(InOutSchoolActivity.this, H5Activity.class);
                        intent.setAction("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title", "");
                        // The base address comes from the info stored for the logged-in account;
                        // the path, token and isNeedCard=0 are appended to it.
                        intent.putExtra("Url",new SharedHelper(InOutSchoolActivity.this).getSthInfo(new SharedHelper(InOutSchoolActivity.this).getUserAccount())+"/cweb/addStudent.html?token="+sharedHelper.getToken()+"&isNeedCard=0");
                        Toast.makeText(InOutSchoolActivity.this, "请您先添加绑定孩子", Toast.LENGTH_SHORT).show();
                        startActivity(intent);
                        finish();
                    });
                }
                // Runs after every successful response, using the currentStuId chosen above, or
                // the earlier one if no child was selected.
                getTeacherInfo();
            }

            @Override
            public void onError(Throwable e) {
                // On failure no child is selected and no records or teacher info are requested.
                dialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        };
        RequestUtils.getChildList(map,this,observer);
    }

    /**
     * Backing list shared with inOutAdapter; only getMsgList changes it, and it calls
     * notifyDataSetChanged after each change.
     */
    List<InOutList.DataBean> data = new ArrayList<>();
    ChildList.CardListBean chilidInfo = null;
    /**
     * Requests the in/out records of one student for the date from DateTimeUtil.getDate(), up to
     * 500 per page. The page parameter hides the field of the same name.
     */
    public void getMsgList(String studentUuid, int page){
        //构造请求参数
        Map<String, Object> map = new HashMap<>();
        map.put("token",sharedHelper.getToken());
        map.put("studentUuid",studentUuid);
        map.put("pageNum",page);	//第几页
        // Sent as a string, while pageNum goes as an int.
        map.put("pageSize","500");	//每页请求条数
        map.put("theDate", DateTimeUtil.getDate());
        Observer<InOutList> observer = new Observer<InOutList>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(InOutList ioList) {

                // A successful non-empty result replaces the list on page 1 and is appended
                // otherwise. A successful empty result leaves the list as it was, and a result
                // with isResult false clears it.
                if(ioList!=null && ioList.isResult() && ioList.getData()!=null && ioList.getData().size()>0){
                    if(page==1)
                        data.clear();

                    data.addAll(ioList.getData());
                    inOutAdapter.notifyDataSetChanged();

                }else if(ioList!=null && !ioList.isResult()){
                    data.clear();
                    inOutAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
               // Keeps the current rows and only redraws and logs the message.
               inOutAdapter.notifyDataSetChanged();
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() { }
        };
        RequestUtils.getInoutList(map, this,observer);
    }
    /**
     * EventBus subscriber delivered on the main thread; any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String event){
        switch (event) {
            case "REFRESH_IN_OUT_SCHOOL":
                page=1;
                getMsgList(uuid,page);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Head teacher's number; filled by getTeacherInfo and read by both call buttons and the
     * history intent.
     */
    private String phone = "";
    /**
     * Takes the phone of the first teacher whose getIfMaster() is 1 and returns at once. If the
     * list has teachers but no head teacher, phone keeps its old value and the call buttons stay
     * visible. An empty list, a null result or an error hides both buttons.
     */
    private void getTeacherInfo(){
        Observable<TeacherInfoBean> observable = RequestUtils.getTeachersByStu(this,sharedHelper.getToken(),currentStuId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacherInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(TeacherInfoBean bean) {
                        if(bean!=null && bean.getTeacherList()!=null && bean.getTeacherList().size()>0){
                            for(int i=0;i<bean.getTeacherList().size();i++){
                                if(bean.getTeacherList().get(i).getIfMaster()==1){
                                    phone = bean.getTeacherList().get(i).getPhone();
                                    return;
                                }
                            }

                        }else {
                            phone1.setVisibility(View.INVISIBLE);
                            phone2.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        phone1.setVisibility(View.INVISIBLE);
                        phone2.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() { }
                });
    }
    /**
     * Unregisters this screen from the default EventBus so refresh events stop reaching it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
