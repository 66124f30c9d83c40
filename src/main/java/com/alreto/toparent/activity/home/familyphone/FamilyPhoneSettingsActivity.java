/*
 * Shows the five dial slots of a family-phone service and opens the edit screen for any of them.
 * initData stores the "serviceid" and "studentID" extras and calls getDataInfo. getDataInfo
 * fetches the slot list off the main thread, writes "name mobile" into each addN view and fills
 * the per-slot type, name and phone fields. Each click handler on an addN view or its fN frame
 * copies all those fields into an intent for FamilyPhoneAddActivity, so a tap before the fetch
 * completes sends the empty defaults. A "REFRESH_FAMILY_SETTINGS_LIST" string posted on EventBus
 * reruns the fetch, and onDestroy unregisters the activity from the default bus.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.FamilyPhoneListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyPhoneSettingsActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.f1)
    FrameLayout f1;
    @BindView(R.id.add1)
    TextView add1;
    @BindView(R.id.f2)
    FrameLayout f2;
    @BindView(R.id.add2)
    TextView add2;
    @BindView(R.id.f3)
    FrameLayout f3;
    @BindView(R.id.add3)
    TextView add3;
    @BindView(R.id.f4)
    FrameLayout f4;
    @BindView(R.id.add4)
    TextView add4;
    @BindView(R.id.f5)
    FrameLayout f5;
    @BindView(R.id.add5)
    TextView add5;
    /**
     * type1 to type5 are set to 1 when the server returned a non-empty mobile for that slot and 0
     * otherwise. Each one is sent as the "type" extra only for its own slot.
     */
    private int type1=0;
    int type2 = 0;
    int type3 = 0;
    int type4 = 0;
    int type5 = 0;
    /**
     * Names and phones for all five slots. Every slot's intent carries all ten values, so the edit
     * screen receives the whole list, not only the slot being opened.
     */
    String name1 = "";
    String name2 = "";
    String name3 = "";
    String name4 = "";
    String name5 = "";
    String phone1 = "";
    String phone2 = "";
    String phone3 = "";
    String phone4 = "";
    String phone5 = "";

    String serviceid = "";
    /**
     * Read from the "studentID" extra but forwarded to the add screen as "studentId"; each key
     * must keep the spelling its neighbouring screen uses.
     */
    String studentId= "";

    @Override
    protected void initData() {
        setTitle("设置电话");
        serviceid = getIntent().getStringExtra("serviceid");
        studentId=getIntent().getStringExtra("studentID");
        // Logs the student id as received; it is null if the caller omitted the extra.
        LogUtil.e("====>>>>>>"+studentId);
        getDataInfo(serviceid);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
            finish();
        });
        // Both the text view and the frame of a slot launch the same edit screen. The intents for
        // different slots differ only in the "title" text and the "type" value; the name and phone
        // extras are identical.
        add1.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号1");
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            intent.putExtra("type",type1);
            startActivity(intent);
        });
        // Slot 2 handler. The extras are the same as slot 1's except the title and type2; the
        // order of the putExtra calls does not matter.
        add2.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号2");
            intent.putExtra("type", type2);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        add3.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号3");
            intent.putExtra("type", type3);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        add4.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号4");
            intent.putExtra("type", type4);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        add5.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号5");
            intent.putExtra("type", type5);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        // The frame handlers repeat the text-view handlers slot by slot. Any change to the extras
        // has to be made in both handlers of every slot or the two tap targets will behave
        // differently.
        f1.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号1");
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            intent.putExtra("type",type1);
            startActivity(intent);
        });
        f2.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号2");
            intent.putExtra("type", type2);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        f3.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号3");
            intent.putExtra("type", type3);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        f4.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号4");
            intent.putExtra("type", type4);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
        f5.setOnClickListener(l -> {
            Intent intent = new Intent(FamilyPhoneSettingsActivity.this, FamilyPhoneAddActivity.class);
            intent.putExtra("title", "拨号5");
            intent.putExtra("type", type5);
            intent.putExtra("studentId",studentId);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("name1", name1);
            intent.putExtra("phone1", phone1);
            intent.putExtra("name2", name2);
            intent.putExtra("phone2", phone2);
            intent.putExtra("name3", name3);
            intent.putExtra("phone3", phone3);
            intent.putExtra("name4", name4);
            intent.putExtra("phone4", phone4);
            intent.putExtra("name5", name5);
            intent.putExtra("phone5", phone5);
            startActivity(intent);
        });
    }

    @SuppressLint("CheckResult")
    private void getDataInfo(String serviceid) {
        // The dialog is shown before the request and dismissed in onNext or onError.
        showProgressDialog("加载中....");
        LogUtil.e("--->"+serviceid);
        // The request runs on the io scheduler and is observed on the main thread so the views can
        // be updated directly in onNext.
        RequestUtils.getFamilyPhoneInfoList(FamilyPhoneSettingsActivity.this, serviceid,studentId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseObj<FamilyPhoneListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseObj<FamilyPhoneListBean> bean) {
                dismissProgressDialog();
                // A null response, a false result or null data leaves every view and field as it
                // was.
                if (bean != null && bean.getResult() && bean.getData() != null) {
                    // Each slot shows trans(name) + " " + trans(mobile). An empty slot therefore
                    // displays a single space, and a slot with no name and mobile "123" shows "
                    // 123".
                    add1.setText(trans(bean.getData().getName1()) + " " + trans(bean.getData().getMobile1()));
                    add2.setText(trans(bean.getData().getName2()) + " " + trans(bean.getData().getMobile2()));
                    add3.setText(trans(bean.getData().getName3()) + " " + trans(bean.getData().getMobile3()));
                    add4.setText(trans(bean.getData().getName4()) + " " + trans(bean.getData().getMobile4()));
                    add5.setText(trans(bean.getData().getName5()) + " " + trans(bean.getData().getMobile5()));
                    // The type flag and phone follow the mobile value. A non-empty mobile gives
                    // type 1 and that phone; otherwise type 0 and "". A mobile cleared on the
                    // server is therefore also cleared here after a refresh.
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile1()))){
                        type1=1;
                        phone1=trans(bean.getData().getMobile1());
                    }else{
                        type1=0;
                        phone1="";
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile2()))){
                        type2=1;
                        phone2=trans(bean.getData().getMobile2());
                    }else{
                        type2=0;
                        phone2="";
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile3()))){
                        type3=1;
                        phone3=trans(bean.getData().getMobile3());
                    }else{
                        type3=0;
                        phone3="";
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile4()))){
                        type4=1;
                        phone4=trans(bean.getData().getMobile4());
                    }else{
                        type4=0;
                        phone4="";
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile5()))){
                        type5=1;
                        phone5=trans(bean.getData().getMobile5());
                    }else{
                        type5=0;
                        phone5="";
                    }
                    // Names are only ever overwritten, never reset. Slots 1 and 2 copy the name
                    // when the name is non-empty. Slots 3 to 5 copy it when that slot's mobile is
                    // non-empty, which can store "" if the name itself is blank. When the
                    // condition fails on a refresh, the earlier value is kept.
                    if(!TextUtils.isEmpty(trans(bean.getData().getName1()))){
                        name1=trans(bean.getData().getName1());
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getName2()))){
                        name2=trans(bean.getData().getName2());
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile3()))){
                        name3=trans(bean.getData().getName3());
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile4()))){
                        name4=trans(bean.getData().getName4());
                    }
                    if(!TextUtils.isEmpty(trans(bean.getData().getMobile5()))){
                        name5=trans(bean.getData().getName5());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error only closes the dialog. Views and fields keep the values from the last
                // successful load.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Maps null, "" and the literal text "null" to "" and returns every other value unchanged.
     * Because equals is case-sensitive, "Null" passes through as is.
     */
    public String trans(String tips) {
        if (tips != null && !TextUtils.isEmpty(tips) && !tips.equals("null")) {
            return tips;
        } else {
            return "";
        }
    }

    /**
     * Receives String events on the main thread. Only "REFRESH_FAMILY_SETTINGS_LIST" reloads; any
     * other string is ignored. The reload reads the intent's "serviceid" extra, the same value
     * initData stored, and reuses the stored studentId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String event) {
        switch (event) {
            case "REFRESH_FAMILY_SETTINGS_LIST":
                    getDataInfo(getIntent().getStringExtra("serviceid"));
                    break;
            default:break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the activity from the default EventBus stops refresh events from reaching
        // it once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_phone_settings;
    }
}
