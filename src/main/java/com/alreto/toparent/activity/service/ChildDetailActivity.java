/*
 * Shows one child's profile and lets the parent edit sex, birthday, height, weight, photo and
 * hobbies, and bind or unbind a wristband card. The child record comes from the "obj" extra or,
 * when that is absent, from fetching the card list and matching the "stuUUID" extra.
 * setStudentInfo fills the views from that record. Each edit writes its new value into a TextView
 * first, and childUpdate then reads all those views back to post the whole profile, so the views
 * are the state shared between the pickers and the request. The text of bindTv decides which click
 * action bindType installs, so the label must be set before bindType runs.
 */
package com.alreto.toparent.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wildma.pictureselector.PictureSelector;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.mine.settings.SetValueActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.bean.PicBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：孩子详情信息页面
 */
public class ChildDetailActivity extends BaseActivity {

    /**
     * Clicking each row container opens a picker: sex and birthday as named, sg the centimetre
     * height picker and tz the kilogram weight picker (see setListener).
     */
    @BindView(R.id.sex)
    LinearLayout sex;
    @BindView(R.id.birthday)
    LinearLayout birthday;
    @BindView(R.id.sg)
    LinearLayout sg;
    @BindView(R.id.tz)
    LinearLayout tz;
    /**
     * Avatar; tapping it starts picture selection with request code 21, which onActivityResult
     * uploads.
     */
    @BindView(butterknife.R.id.icon)
    ImageView icon;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.studentName_tv)
    TextView mStudentNameTv;//宝贝名称
    @BindView(R.id.ring_tv)
    TextView mRingTv;//手环ID
    @BindView(R.id.school_tv)
    TextView mSchoolTv;//就读学校
    @BindView(R.id.sex_tv)
    TextView mSexTv;//性别
    @BindView(R.id.birth_tv)
    TextView mBirthTv;//生日
    @BindView(R.id.height_tv)
    TextView mHeightTv;//身高
    @BindView(R.id.weight_tv)
    TextView mWeightTv;//体重
    /**
     * Holds "解绑", "绑定" or "领取", and bindType chooses the click action by comparing against exactly
     * these texts.
     */
    @BindView(R.id.bind_tv)
    TextView bindTv;
    /**
     * Shows the selected hobby names joined by spaces, or "待完善" when none is selected; this text
     * is handed to HobbyActivity as "select".
     */
    @BindView(R.id.hobby)
    TextView hobby;//兴趣爱好
    @BindView(R.id.classes_tv)
    TextView classes_tv;//班级

    /**
     * Supplies the displayed values and the student UUID sent with every request; it stays null
     * until the extra or the fetched list provides it.
     */
    private ChildList.CardListBean childInfo; //child信息
    /**
     * Local path of the picked image, under the "image_Path" result extra, used to show the new
     * avatar at once.
     */
    private String picturePath = "";
    /**
     * Image string derived from the upload response and sent as "img" by childUpdate; it stays
     * empty until an upload succeeds, so earlier updates send an empty img.
     */
    private String filePath = "";
    private String uploadCode = "";
    private String uploadName = "";
    private String cardIDInfo;//获取绑定手环后的ID

    /**
     * Hobbies from the last non-empty load, each tagged with its position; the hobby click refuses
     * to open the editor while this is empty.
     */
    ArrayList<HobbyBean> hobbyList=new ArrayList<>();

    /**
     * Set on any update response, whether or not the server reports success, so that onDestroy
     * posts REFRESH_CHILD.
     */
    boolean isUpdateChildInfo = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_detail;
    }

    /**
     * With the "obj" extra the views are filled immediately. Otherwise the list is fetched
     * asynchronously, and because initData skips hobbies while childInfo is null, the matching
     * branch must itself fill the views, rerun bindType for the new label and load hobbies.
     */
    @Override
    protected void initView() {
        setTitle("孩子详情信息");
        childInfo = (ChildList.CardListBean) getIntent().getSerializableExtra("obj");
        if (childInfo != null) {
            setStudentInfo();
        } else {
            String stuUUID = getIntent().getStringExtra("stuUUID");
            Map<String, String> map = new HashMap<>();
            map.put("token", sharedHelper.getToken());
            RequestUtils.getChildList(map, this, new Observer<ChildList>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ChildList childList) {
                    // An empty or missing list closes the screen; a list with no matching UUID
                    // leaves childInfo null and the views unfilled.
                    if (childList.getCardList() == null || childList.getCardList().size()<=0
                    ){
                        finish();
                        return;
                    }else{
                        for (int i=0;i<childList.getCardList().size();i++){
                            // The first entry whose UUID equals the extra wins; the return stops
                            // the scan there.
                            if (childList.getCardList().get(i).getStudentUuid().equals(stuUUID)){
                                childInfo=childList.getCardList().get(i);
                                setStudentInfo();
                                bindType();
                                getHobbyItems();
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any failure of the list request closes the screen.
                    finish();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Label rule: status 1 with a card id gives "解绑", status 1 without one gives "绑定", and status
     * 0 gives "领取"; any other status keeps the layout's text. Empty optional fields keep their
     * layout text, except class, which shows "-".
     */
    private void setStudentInfo() {
        mStudentNameTv.setText(childInfo.getStudentName());
        if (!TextUtils.isEmpty(childInfo.getCardId())) {
            mRingTv.setText(childInfo.getCardId());
        }
        if (childInfo.getStatus() == 1 && !TextUtils.isEmpty(childInfo.getCardId())) {
            bindTv.setText("解绑");
        } else if (childInfo.getStatus() == 1 && TextUtils.isEmpty(childInfo.getCardId())) {
            bindTv.setText("绑定");
        } else if (childInfo.getStatus() == 0) {
            bindTv.setText("领取");
        }

        mSchoolTv.setText(childInfo.getUnitName());
        if (!TextUtils.isEmpty(childInfo.getSex())) {
            mSexTv.setText(childInfo.getSex());
        }
        if (!TextUtils.isEmpty(childInfo.getClassName())) {
            classes_tv.setText(childInfo.getClassName());
        }else{
            classes_tv.setText("-");
        }
        if (!TextUtils.isEmpty(childInfo.getBirthday())) {
            mBirthTv.setText(childInfo.getBirthday());
        }
        if (!TextUtils.isEmpty(childInfo.getHeight())) {
            mHeightTv.setText(childInfo.getHeight());
        }
        if (!TextUtils.isEmpty(childInfo.getWeight())) {
            mWeightTv.setText(childInfo.getWeight());
        }
        if (!TextUtils.isEmpty(childInfo.getImg())) {
            // Circular crop with the edit icon as placeholder and error image, skipping Glide's
            // memory cache while the disk cache keeps all versions.
            RequestOptions requestOptions = new RequestOptions().fitCenter()
                    .placeholder(R.mipmap.icon_edit)
                    .error(R.mipmap.icon_edit)
                    .circleCrop()
                    .skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The literal "null", or one of the bare file-host prefixes with or without "null"
            // appended, counts as no photo. In that case the default picture is chosen by sex: the
            // boy image for "男" and the girl image for anything else, including a null sex.
            if (childInfo.getImg() == null || childInfo.getImg().equals("") || childInfo.getImg().equals("null") ||
                    childInfo.getImg().equals("http://file.media-host.example/") ||
                    childInfo.getImg().equals("http://file.media-host.example/null") ||
                    childInfo.getImg().equals("http://filecdn.media-host.example/") ||
                    childInfo.getImg().equals("http://filecdn.media-host.example/null")) {
                if(childInfo.getSex() != null && childInfo.getSex().equals("男") ){
                    Glide.with(this).load(R.drawable.boy_img).apply(requestOptions).into(icon);
                }else{
                    Glide.with(this).load(R.drawable.girle_img).apply(requestOptions).into(icon);
                }
            } else {
                Glide.with(this).load(childInfo.getImg()).apply(requestOptions).into(icon);
            }
        }
    }


    /**
     * Loads hobbies only when childInfo came from the extra; the fetch path in initView loads them
     * itself.
     */
    @Override
    protected void initData() {
        if (childInfo != null) {
            getHobbyItems();
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. The progress
     * dialog shown here is dismissed in onNext or onError.
     */
    private void getHobbyItems() {
        showProgressDialog("加载中...");
        RequestUtils.getHobby(this,childInfo.getStudentUuid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HobbyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<HobbyBean> bean) {
                        // The list is cleared before the check, so a failed or empty response
                        // leaves hobbyList empty and the hobby text unchanged. Example: data A
                        // (selected "1"), B ("0"), C ("1") gets indexes 0, 1, 2 and shows "A C ".
                        hobbyList.clear();
                        if (null != bean && bean.getResult() && bean.getData().size() > 0) {
                            ArrayList<HobbyBean> tempList=new ArrayList<>();
                            for (int i=0;i<bean.getData().size();i++){
                                HobbyBean hl=bean.getData().get(i);
                                hl.setIndex(i);
                                LogUtil.e("====>"+i);
                                tempList.add(hl);
                            }
                            hobbyList.addAll(tempList);
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < bean.getData().size(); i++) {
                                // Selection is the string "1"; any other value leaves the hobby
                                // out of the text.
                                if (bean.getData().get(i).getSelected().equals("1")) {
                                    stringBuffer.append(bean.getData().get(i).getName() + " ");
                                }
                            }
                            if (!stringBuffer.toString().equals("")) {
                                hobby.setText(stringBuffer.toString());
                            } else {
                                hobby.setText("待完善");
                            }
                        }
                        dismissProgressDialog();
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

    @Override
    protected void setListener() {
        // Preselects index 0 ("男") when the stored sex is "男", otherwise index 1; a pick updates
        // the text and then posts the whole profile.
        sex.setOnClickListener(listener -> {
            List<String> sexLists = new ArrayList<>();
            sexLists.add("男");
            sexLists.add("女");
            final SinglePicker<String> picker = new SinglePicker<>(ChildDetailActivity.this, sexLists);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setCanceledOnTouchOutside(true);
            if (childInfo != null && "男".equals(childInfo.getSex())) {
                picker.setSelectedIndex(0);
            } else {
                picker.setSelectedIndex(1);
            }
            picker.setCycleDisable(true);
            picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {
                mSexTv.setText(item);
                childUpdate();
            });
            picker.show();
        });

        // The range runs from 1950-01-01 to today. Calendar.MONTH is zero-based, hence the +1: a
        // March date gives 2 + 1 = 3.
        birthday.setOnClickListener(listener -> {
            final Calendar c = Calendar.getInstance();
            DatePicker picker = new DatePicker(ChildDetailActivity.this, DatePicker.YEAR_MONTH_DAY);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setRangeStart(1950, 1, 1);
            picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            String year = null;
            String month = null;
            String day = null;
            // The stored birthday is split on "-", and only three parts preselect it, e.g.
            // "2015-06-09" gives 2015, 6, 9; any other shape falls back to today's date.
            if (childInfo.getBirthday() != null) {
                if (childInfo.getBirthday().length() > 0) {
                    String[] birthday = childInfo.getBirthday().split("-");
                    if (birthday.length == 3) {
                        year = birthday[0];
                        month = birthday[1];
                        day = birthday[2];
                    }
                }
            }
            if (year != null && month != null && day != null) {
                picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            } else {
                picker.setSelectedItem(DateTimeUtil.getCurrentYear(), DateTimeUtil.getCurrentMonth(), DateTimeUtil.getCurrentDay());
            }
            picker.setLabel("", "", "");
            picker.show();
            // The listener is set after show(), which still works because it is invoked only when
            // a date is picked; the formatted date becomes the visible text that childUpdate
            // sends.
            picker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year1, month1, day1) -> {
                String time = AppTools.formatTime(year1 + "-" + month1 + "-" + day1, "yyyy-mm-dd");
                mBirthTv.setText(time);
                childUpdate();
            });
        });

        // An empty list means the hobby load failed or has not finished. After the editor
        // finishes, a REFRESH_HOBBY event makes refresh reload the hobbies.
        hobby.setOnClickListener(l -> {
            if (hobbyList.size() == 0) {
                Toast.makeText(ChildDetailActivity.this, "未加载到兴趣爱好，请您重新进入", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent=new Intent(ChildDetailActivity.this, HobbyActivity.class);
            intent.putParcelableArrayListExtra("list",hobbyList);
            intent.putExtra("stuUUID",""+childInfo.getStudentUuid());
            // Passes the current hobby text as "select", or "-1" when the view is empty.
            if (!TextUtils.isEmpty(hobby.getText().toString())) {
                intent.putExtra("select",hobby.getText().toString());
            } else {
                intent.putExtra("select","-1");
            }
            startActivity(intent);
        });
        // Builds 131 items, "70CM" to "200CM". The stored height is preselected by item text, so
        // it only matches when stored in the same form, e.g. "120CM"; a null height selects index
        // 1, "71CM".
        sg.setOnClickListener(l -> {
            List<String> mchList = new ArrayList<>();
            for (int i = 70; i <= 200; i++) {
                mchList.add(i + "CM");
            }
            final SinglePicker<String> picker = new SinglePicker<>(ChildDetailActivity.this, mchList);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setCanceledOnTouchOutside(true);
            if (childInfo.getHeight() != null) {
                picker.setSelectedItem(childInfo.getHeight());
            } else {
                picker.setSelectedIndex(1);
            }
            picker.setCycleDisable(true);
            // The pick is applied 800 ms later through a new Handler, after which the text is set
            // and the profile posted.
            picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> new Handler().postDelayed(() -> {
                mHeightTv.setText(item);
                childUpdate();
            }, 800));
            picker.show();
        });
        // Builds 91 items, "10KG" to "100KG"; a null weight selects index 1, "11KG", and
        // preselection again matches by item text.
        tz.setOnClickListener(l -> {
            List<String> mchList = new ArrayList<>();
            for (int i = 10; i <= 100; i++) {
                mchList.add(i + "KG");
            }
            final SinglePicker<String> picker = new SinglePicker<>(ChildDetailActivity.this, mchList);
            picker.setTextColor(Color.parseColor("#000000"));
            picker.setDividerColor(Color.parseColor("#F0EFEF"));
            picker.setCancelTextColor(Color.parseColor("#FF999999"));
            picker.setPressedTextColor(Color.parseColor("#FF00CBB4"));
            picker.setCanceledOnTouchOutside(true);
            if (childInfo.getWeight() != null) {
                picker.setSelectedItem(childInfo.getWeight());
            } else {
                picker.setSelectedIndex(1);
            }
            picker.setCycleDisable(true);
            picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> new Handler().postDelayed(() -> {
                mWeightTv.setText(item);
                childUpdate();
            }, 800));
            picker.show();
        });
        icon.setOnClickListener(l -> {
            // Request code 21 must match the branch in onActivityResult that uploads the picked
            // image.
            PictureSelector.create(ChildDetailActivity.this, 21).selectPicture(true, 120, 120, 1, 1);
        });
        // Installs the bind action that matches the label setStudentInfo wrote.
        bindType();
        back.setOnClickListener(l -> {
            finish();
        });
    }

    /**
     * "解绑" asks for confirmation and then unbinds. "绑定" opens SetValueActivity for a result with
     * request code 100, passing the child's name, school, class and UUID. "领取" installs nothing,
     * so any listener set earlier stays on the view. The intent is built once per call and its
     * extras are rewritten on each click.
     */
    private void bindType() {
        if (bindTv.getText().toString().equals("解绑")) {
            bindTv.setOnClickListener(v -> {
                DialogUtil.showMyDialog(this, "提示", "确认要解绑吗？解绑后与手环关联信息将会被清除", v1 -> {
                    DialogUtil.dismiss();
                    // The dialog shown here is dismissed by the callbacks of unbindCard.
                    showProgressDialog("提交中...");
                    unbindCard();
                });

            });
        } else if (bindTv.getText().toString().equals("绑定")) {
            Intent intent = new Intent(ChildDetailActivity.this, SetValueActivity.class);
            bindTv.setOnClickListener(listener -> {
                intent.putExtra("keyword", "手环id");
                intent.putExtra("title", "绑定手环");
                intent.putExtra("s_fwdx_name", childInfo.getStudentName());
                intent.putExtra("s_fwdx_school_name", childInfo.getUnitName());
                intent.putExtra("fwdx_class", childInfo.getClassName());
                intent.putExtra("uuid", childInfo.getStudentUuid());
                startActivityForResult(intent, 100);
            });
        }else if (bindTv.getText().toString().equals("领取")) {

        }
    }

    /**
     * Only RESULT_OK with data is handled for code 21. The picked path is uploaded; on success the
     * server string is stored, the profile is posted and the local file is shown. A failed upload
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 21) {
                    picturePath = data.getStringExtra("image_Path");
                    RequestUtils.upImagView(ChildDetailActivity.this, picturePath, new Observer<PicBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(PicBean bean) {
                            // filePath must be set before childUpdate, because childUpdate reads
                            // it into "img".
                            filePath = CommonUtils.getPicString(bean);
                            childUpdate();
                            RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.mipmap.icon_edit)
                                    .error(R.mipmap.icon_edit).circleCrop().skipMemoryCache(true);
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(ChildDetailActivity.this)
                                    .load(picturePath)
                                    .apply(requestOptions)
                                    .into(icon);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }
        // Code 100 keeps the "name" extra returned by the bind screen.
        if (resultCode == RESULT_OK && requestCode == 100) {
            cardIDInfo = data.getStringExtra("name");
        }
    }

    // 提交信息
    private void childUpdate() {
        // Builds the request from the visible texts, not from childInfo, so every editor must set
        // its TextView before calling here; childInfo itself is never updated. Both result
        // branches show the server message.
        showProgressDialog("提交中...");
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("stuId", childInfo.getStudentUuid());
        if (mSexTv.getText().toString().equals("男")) {

            map.put("sex", "1");
        } else {

            map.put("sex", "0");
        }
        // Sex goes as its code, 1 for 男 and 0 otherwise. The other values sent are the visible
        // texts, such as "120CM" and "30KG", not bare numbers.
        map.put("img", filePath);
        map.put("birthday", mBirthTv.getText());
        map.put("height", mHeightTv.getText());
        map.put("weight", mWeightTv.getText());

        RequestUtils.childUpdate(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult baseDataResult) {
                dismissProgressDialog();
                isUpdateChildInfo = true;
                if (baseDataResult.isResult()) {
                    ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
                } else {
                    ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    //解绑手环
    private void unbindCard() {
        // On success the card text is cleared, the label switches to "绑定" and bindType reruns, so
        // the next tap opens the bind screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("stuId", childInfo.getStudentUuid());
        RequestUtils.untyingStudentCard(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult baseDataResult) {
                dismissProgressDialog();
                if (baseDataResult.isResult()) {
                    mRingTv.setText("");
                    bindTv.setText("绑定");
                    bindType();
                }
                // Runs whatever the result, as does the message toast below it.
                sharedHelper.saveBindCard("0");
                ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * REFRESH_USERINFO carries the new card id in its tips: it is shown, the child list is asked
     * to refresh, and the label switches to "解绑" with its matching action. REFRESH_HOBBY reloads
     * hobbies; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig event) {
        String action = event.getAction();
        switch (action) {
            case "REFRESH_USERINFO"://绑定手环
                mRingTv.setText(event.getTips());
                EventBus.getDefault().post(new EventConfig("REFRESH_CHILD", ""));//绑定成功，刷新孩子列表
                bindTv.setText("解绑");
                bindType();
                break;
            case "REFRESH_HOBBY"://兴趣爱好
                getHobbyItems();
                break;
            default:
                break;
        }

    }

    /**
     * Posts REFRESH_CHILD only if an update response arrived while this screen was open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isUpdateChildInfo) {
            EventBus.getDefault().post(new EventConfig("REFRESH_CHILD", "CHILD"));
        }
    }
}
