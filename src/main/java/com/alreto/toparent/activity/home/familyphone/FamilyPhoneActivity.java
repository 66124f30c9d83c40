/*
 * Shows a family-phone service screen: a ViewPager of service cards above a call-record list for
 * the selected student. initData sets up both adapters, checks the stored bind status and then
 * calls getData, which loads the service status and builds a card for the first student whose name
 * matches the stored child name, then calls getCallLog. getCallLog stores the per-student call
 * logs in familyLists, and setCallLog takes the matching student's records, serviceid and
 * studentID from them before calling checkFamilyPhoneInfo, which prompts the user to add numbers
 * when at most one is set. Paging the ViewPager or pulling to refresh runs part of this chain
 * again. currentStuIndex, serviceid and studentID are shared state that the settings button and
 * the add-number dialog pass on to FamilyPhoneSettingsActivity.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.service.ChildDetailActivity;
import com.alreto.toparent.adapter.FamilyPhoneRecodAdapter;
import com.alreto.toparent.adapter.FamilyPhoneServiceAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.FamilyPhoneBean;
import com.alreto.toparent.bean.FamilyPhoneCardBean;
import com.alreto.toparent.bean.FamilyPhoneListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyPhoneActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.settings)
    TextView settings;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.card)
    ViewPager card;
    @BindView(R.id.calllog)
    RecyclerView calllog;
    /**
     * Pages come from viewList, which getData fills after the request returns, so the pager starts
     * with no pages.
     */
    FamilyPhoneServiceAdapter cardAdapter;
    FamilyPhoneRecodAdapter recodAdapter;
    @BindView(R.id.empty)
    LinearLayout empty;
    // 服务包 id
    String serviceid = "";
    // 通话记录
    List<FamilyPhoneBean.CalllogBean> recodList = new ArrayList<>();

    // 服务包
    List<FamilyPhoneCardBean.Students> cardBeanList = new ArrayList<>();
    /**
     * Card views shown by cardAdapter; getData adds at most one view, because its loop breaks
     * after the first match. Its size is how the settings button and onPageSelected tell whether
     * any student loaded.
     */
    List<View> viewList = new ArrayList<>();

    // 学生 id
    private String studentID = "";

    // 亲情号详情地址
    private String detailUrl = "";
    /**
     * Index into cardBeanList for the student whose call records are shown; set from the loop
     * index in getData and from the page position in onPageSelected.
     */
    private int currentStuIndex = 0;

    /**
     * Call-log entries from getTelSupport, one per student; matched to a card by comparing
     * getPersonid with the student's uuid, and replaced on each successful getCallLog.
     */
    private List<FamilyPhoneBean> familyLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_phone;
    }

    @Override
    protected void initData() {
        setTitle("通话");

        cardAdapter = new FamilyPhoneServiceAdapter(viewList);
        card.setAdapter(cardAdapter);
        card.setCurrentItem(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recodAdapter = new FamilyPhoneRecodAdapter(this, recodList);
        // With reverseLayout the records in recodList are drawn in reverse order.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        calllog.setLayoutManager(layoutManager);
        calllog.setAdapter(recodAdapter);
        recodAdapter.bindToRecyclerView(calllog);
        recodAdapter.setEmptyView(R.layout.layout_empty_view);

        // 详情页面的地址
        detailUrl = getIntent().getStringExtra("url");
        SharedHelper sharedHelper = new SharedHelper(this);
        String bindStatus = sharedHelper.getBindStatus();
        // A stored bind status of "0" opens a dialog whose cancel button closes the screen and
        // whose confirm button opens ChildDetailActivity for the current child and closes this
        // screen. The empty view is shown meanwhile.
        if (bindStatus.equals("0")) {
            DialogUtil.showIOSDialog(this, "未加载到绑定手环信息", "未加载到绑定手环信息，请您重新进入此页面，或检查您是否绑定手环", "取消", LL -> finish(), "确认", l -> {
                Intent intent = new Intent(this, ChildDetailActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("from", "H5Activity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("obj", new SharedHelper(this).getCurrenChild(this));
                Toast.makeText(this, "请您先添加绑定手环", Toast.LENGTH_SHORT).show();
                startActivity(intent);
                DialogUtil.dismiss();
                finish();
            });
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        // Runs whatever the bind status is, so the request still goes out while the dialog is
        // open.
        getData();
    }

    /**
     * Loads the service package for the goods_uuid extra, stores every returned student in
     * cardBeanList, builds a card only for the student matching the stored child name, and then
     * starts the call-log request.
     */
    private void getData() {
        RequestUtils.getModuleStatus(this, getIntent().getStringExtra("goods_uuid")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseObj<FamilyPhoneCardBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponseObj<FamilyPhoneCardBean> bean) {
                // Any missing part, including an empty student list, takes the else branch, which
                // shows a dialog and closes the screen.
                if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().getStudents() != null && bean.getData().getStudents().size() > 0) {
                    cardBeanList.addAll(bean.getData().getStudents());

                    for (int i = 0; i < bean.getData().getStudents().size(); i++) {
                        FamilyPhoneCardBean.Students item = bean.getData().getStudents().get(i);
                        // Only the first student whose name equals the stored child name gets a
                        // card. If no name matches, the pager stays empty and getCallLog is never
                        // called.
                        if (new SharedHelper(FamilyPhoneActivity.this).getChildName() != null && new SharedHelper(FamilyPhoneActivity.this).getChildName().equals(item.getStudentName())) {
                            View view1 = LayoutInflater.from(FamilyPhoneActivity.this).inflate(R.layout.list_item_call_service_card, null);
                            TextView name = view1.findViewById(R.id.name);
                            TextView fwdx = view1.findViewById(R.id.fwdx);
                            TextView time = view1.findViewById(R.id.time);
                            TextView price = view1.findViewById(R.id.price);
                            View root = view1.findViewById(R.id.root);

                            name.setText(bean.getData().getGoods().getGoods_name());
                            fwdx.setText("服务对象：" + item.getStudentName());
                            LogUtil.e(transTime(item.getBegin_time()) + "—" + transTime(item.getExpire_time()) + "-------");
                            time.setText("有效时间：" + transTime(item.getBegin_time()) + "—" + transTime(item.getExpire_time()));

                            price.setText(bean.getData().getGoods().getPrice());
                            root.setOnClickListener(l -> {

                                // needBuy becomes "1" only when both times pass transTime's check.
                                // For example, two values in the form "yyyy-MM-dd HH:mm:ss" give
                                // "1"; a null or bare-date value on either side leaves "0".
                                String needBuy = "0";
                                String startTime = item.getBegin_time();
                                String endTime = item.getExpire_time();
                                if (!transTime(startTime).equals("") && !transTime(endTime).equals("")) {
                                    needBuy = "1";
                                }

                                // 跳转至亲情电话介绍页面
                                Intent intent = new Intent(FamilyPhoneActivity.this, H5Activity.class);
                                // The detail page gets needBuy, the stored token, the goods uuid,
                                // the isNeedCard extra passed through unchanged, a fixed
                                // isBindRing=1, the bind-child flag and the payable flag as
                                // hasDevice.
                                intent.putExtra("Url", detailUrl + "?needBuy=" + needBuy + "&token=" + new SharedHelper(FamilyPhoneActivity.this).getToken() + "&goods_uuid=" + bean.getData().getGoods().getUuid() + "&isNeedCard=" + getIntent().getStringExtra("isNeedCard") + "&isBindRing=1&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=" + new SharedHelper(FamilyPhoneActivity.this).getPayable());
                                intent.putExtra("goods_uuid", bean.getData().getGoods().getUuid());
                                intent.putExtra("isNeedCard", getIntent().getStringExtra("isNeedCard"));
                                startActivity(intent);
                            });
                            viewList.add(view1);
                            // Tells the ViewPager that viewList now has the new card.
                            cardAdapter.notifyDataSetChanged();
                            // The settings entry is shown only when this student's expire time is
                            // non-empty.
                            if (cardBeanList.get(i).getExpire_time() != null && !cardBeanList.get(i).getExpire_time().equals("")) {
                                settings.setVisibility(View.VISIBLE);
                            } else {
                                settings.setVisibility(View.GONE);
                            }

                            // Records the matched student's index so the getCallLog response
                            // renders this student.
                            currentStuIndex = i;
                            getCallLog();
                            break;
                        }
                    }

                } else {
                    DialogUtil.showIOSDialog(FamilyPhoneActivity.this, "未加载到学生信息", "未加载到学生信息，请您重新进入此页面，或检查您是否绑定了学生", "确认", l -> {
                        DialogUtil.dismiss();
                        finish();
                    });
                }
            }

            // Network errors are dropped; the screen keeps whatever it already shows.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取当前学生的呼叫记录
     */
    public void getCallLog() {
        // Fetches the call logs for the same goods_uuid. Only a successful, non-empty response
        // replaces familyLists and redraws the current student; an empty list leaves the previous
        // records in place.
        RequestUtils.getTelSupport(this, getIntent().getStringExtra("goods_uuid")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<FamilyPhoneBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<FamilyPhoneBean> bean) {
                if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {
                    familyLists.clear();
                    familyLists.addAll(bean.getData());
                    // cardBeanList is empty when getData found no students, and
                    // get(currentStuIndex) would then fail.
                    if (cardBeanList.size() > 0) {
                        setCallLog(cardBeanList.get(currentStuIndex));
                    }
                } else if(bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() == 0) {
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
     * 截取时间中的日期部分，格式不符时返回空串
     */
    private String transTime(String validityTime) {
        // Returns the part before the first space. For example, "yyyy-MM-dd HH:mm:ss" gives
        // "yyyy-MM-dd", while a value lacking '-' or ':' gives "", which the card click reads as
        // no valid period.
        if (validityTime == null || TextUtils.isEmpty(validityTime) || !validityTime.contains("-") || !validityTime.contains(":")) {
            return "";
        }
        String[] split = validityTime.split(" ");
        return split[0];
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> finish());
        // The spinner is stopped at once, without waiting for the getCallLog response.
        swipe.setOnRefreshListener(() -> {
            getCallLog();
            swipe.setRefreshing(false);
        });
        // Passes the serviceid and studentID last set by setCallLog or onPageSelected; both stay
        // "" until a call log has matched a student.
        settings.setOnClickListener(l -> {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            if (viewList.size() > 0) {
                Intent intent = new Intent(this, FamilyPhoneSettingsActivity.class);
                intent.putExtra("serviceid", serviceid);
                intent.putExtra("studentID", "" + studentID);
                startActivity(intent);
            } else {
                Toast.makeText(this, "未加载到学生信息，请您重新进入此页面，或检查您是否绑定了学生", Toast.LENGTH_SHORT).show();
            }

        });
        card.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is used directly as an index into cardBeanList.
                currentStuIndex = position;
                if (viewList.size() > 0) {
                    recodList.clear();
                    setCallLog(cardBeanList.get(position));
                    LogUtil.e("---->" + position);
                    if (familyLists.size() > 0) {
                        for (int i = 0; i < familyLists.size(); i++) {
                            // Picks the first call-log entry whose person id equals the selected
                            // student's uuid. If none matches, serviceid and studentID keep their
                            // previous values.
                            if (familyLists.get(i).getPersonid().equals(cardBeanList.get(position).getStudentUuid())) {
                                serviceid = familyLists.get(i).getServiceid();
                                studentID = familyLists.get(i).getPersonid();
                                break;
                            }
                        }
                        if (cardBeanList.get(position).getExpire_time() != null && !cardBeanList.get(position).getExpire_time().equals("")) {
                            settings.setVisibility(View.VISIBLE);
                        } else {
                            settings.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(FamilyPhoneActivity.this, "未加载到学生信息，请您重新进入此页面，或检查您是否绑定了学生", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fetches the five stored numbers for the service and student, and counts the non-blank ones.
     * For example, with only mobile1 set and the rest null or "null", sum is 1 and the dialog
     * appears; with two or more numbers set, nothing is shown.
     */
    private void checkFamilyPhoneInfo(String serviceid, String studentID) {
        RequestUtils.getFamilyPhoneInfoList(this, serviceid, studentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseObj<FamilyPhoneListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponseObj<FamilyPhoneListBean> bean) {
                dismissProgressDialog();
                if (bean != null && bean.getResult() && bean.getData() != null) {
                    String number1 = trans(bean.getData().getMobile1());
                    String number2 = trans(bean.getData().getMobile2());
                    String number3 = trans(bean.getData().getMobile3());
                    String number4 = trans(bean.getData().getMobile4());
                    String number5 = trans(bean.getData().getMobile5());
                    int sum = 0;
                    if (!number1.equals("")) {
                        sum += 1;
                    }
                    if (!number2.equals("")) {
                        sum += 1;
                    }
                    if (!number3.equals("")) {
                        sum += 1;
                    }
                    if (!number4.equals("")) {
                        sum += 1;
                    }
                    if (!number5.equals("")) {
                        sum += 1;
                    }
                    if (sum <= 1) {
                        // "立即设置" opens the same settings screen as the settings button, with the
                        // same serviceid and studentID.
                        DialogUtil.showIOSDialog(FamilyPhoneActivity.this, "安全提醒", "设置添加较多的手机，可帮助\n孩子更好的与家人取得联系！", "暂不添加", v1 -> DialogUtil.dismiss(), "立即设置", v2 -> {
                            Intent intent = new Intent(FamilyPhoneActivity.this, FamilyPhoneSettingsActivity.class);
                            intent.putExtra("serviceid", serviceid);
                            intent.putExtra("studentID", "" + studentID);
                            startActivity(intent);
                            DialogUtil.dismiss();
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Treats null, the empty string and the literal text "null" alike as blank, which lets the
     * counts in checkFamilyPhoneInfo compare against "".
     */
    public String trans(String tips) {
        if (tips == null || TextUtils.isEmpty(tips) || tips.equals("null")) {
            return "";
        } else {
            return tips;
        }
    }


    /**
     * recodList, the list handed to recodAdapter, is cleared and refilled in place with the first
     * entry whose person id matches the student's uuid, and the adapter is then notified. When
     * familyLists is empty, the records and ids are left untouched.
     */
    private void setCallLog(FamilyPhoneCardBean.Students item) {
        if (familyLists.size() > 0) {
            recodList.clear();
            for (int i = 0; i < familyLists.size(); i++) {
                if (familyLists.get(i).getPersonid().equals(item.getStudentUuid())) {
                    if (familyLists.size() > 0) {
                        serviceid = familyLists.get(i).getServiceid();
                        studentID = familyLists.get(i).getPersonid();
                    }
                    recodList.addAll(familyLists.get(i).getCalllog());
                    break;
                }
            }

            recodAdapter.notifyDataSetChanged();
        }
        // Runs even when no entry matched, and then uses whatever serviceid and studentID were set
        // before.
        checkFamilyPhoneInfo(serviceid, studentID);
    }
}
