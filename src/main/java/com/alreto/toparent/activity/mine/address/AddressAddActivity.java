/*
 * Collects a new shipping address and submits it through RequestUtils.addrBookInsert. The address
 * is a recipient name, a phone, a province, city and district picked from a dialog, a street
 * detail and a default flag. initData locks the default switch on when the launching intent's
 * "size" extra is 0, and setListener wires the back, switch, submit and picker views. The picker
 * callback stores the chosen names in provinceIndex, cityIndex and areaIndex, and the confirm
 * dialog later passes them to addInfo. A successful response posts a refresh string on the default
 * EventBus and closes the screen.
 */
package com.alreto.toparent.activity.mine.address;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.weiget.AddressPickTask;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AddressAddActivity extends BaseActivity {
    @BindView(R.id.name)
    EditText user;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.addr)
    TextView select_addr;
    @BindView(R.id.detail_addr)
    EditText detail_addr;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.deafult)
    Switch deafult;


    /**
     * Region names are filled only by the picker callback and stay empty until a region is picked;
     * the submit handler guards this by rejecting the placeholder label.
     */
    String provinceIndex = "";
    String cityIndex = "";
    String areaIndex = "";
    private AddressItemBean bean = null;
    /**
     * Sent to the server as a string, 1 when the switch is on and 0 when it is off. It starts at
     * 1, matching the switch that initData forces on when size is 0.
     */
    private int setDefault = 1;

    @Override
    protected void initData() {
        setTitle("新增地址");
        // A missing "size" extra reads as 0, so it also takes this locked branch.
        if (getIntent().getIntExtra("size", 0) == 0) {//还没有地址时，当前地址只能作为默认地址
            deafult.setClickable(false);
            deafult.setChecked(true);
            deafult.setEnabled(false);
        } else {
            deafult.setClickable(true);
            deafult.setEnabled(true);
        }
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(l -> finish());

        deafult.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setDefault = 1;
            } else {
                setDefault = 0;
            }
        });
        // Checks run in order: empty name, empty phone, region label still "请选择", empty detail,
        // emoji in name, phone or detail, then the phone pattern. The first failure shows a toast
        // and returns. Only the confirm dialog's positive button sends the request.
        add.setOnClickListener(l -> {
            if (TextUtils.isEmpty(user.getText().toString())) {
                Toast.makeText(this, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString())) {
                Toast.makeText(this, "收货人电话不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (select_addr.getText().toString().equals("请选择")) {
                Toast.makeText(this, "请您选择地址", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(detail_addr.getText().toString())) {
                Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (CommonUtils.containsEmoji(user.getText().toString())) {
                Toast.makeText(this, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }
            if (CommonUtils.containsEmoji(phone.getText().toString())) {
                Toast.makeText(this, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }
            if (CommonUtils.containsEmoji(detail_addr.getText().toString())) {
                Toast.makeText(this, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }
            // Requires exactly 11 digits: one of the listed prefixes, then eight digits. For
            // example, 13812345678 passes because 138 matches 13[0-9] and 12345678 fills \d{8}.
            // 12012345678 fails because no prefix starts with 12, and a 10-digit number fails at
            // the end anchor.
            if (!phone.getText().toString()
                    .matches("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$")) {
                Toast.makeText(this, "请您输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("地址信息添加");
            builder.setMessage("您确认要提交该添加的地址信息吗？");
            builder.setPositiveButton("确认", (dialog1, which) -> addInfo(provinceIndex, cityIndex, areaIndex));
            builder.setNegativeButton("取消", null);
            builder.show();
        });

        select_addr.setOnClickListener(l -> {
            AddressPickTask task = new AddressPickTask(this);
            task.setHideProvince(false);
            task.setHideCounty(false);
            task.setCallback(new AddressPickTask.Callback() {

                @Override
                public void onAddressInitFailed() {
                    showToast("数据初始化失败");
                }

                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Without a county, the area is sent as an empty string and the label shows
                    // only province plus city. Otherwise all three names are joined, so 北京市 + 北京市
                    // + 东城区 gives 北京市北京市东城区.
                    if (county == null) {
                        provinceIndex = province.getAreaName();
                        cityIndex = city.getAreaName();
                        areaIndex = "";
                        select_addr.setText(province.getAreaName() + city.getAreaName());

                    } else {
                        provinceIndex = province.getAreaName();
                        cityIndex = city.getAreaName();
                        areaIndex = county.getAreaName();

                        select_addr.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                    }
                }
            });
            // Each tap builds a new picker task with its own callback, and these three names are
            // handed to its execute.
            task.execute("北京市", "北京市", "东城区");


        });
    }

    /**
     * Name, detail and phone are read from the views when this runs, and setDefault is sent as "1"
     * or "0". The request subscribes on the IO scheduler and delivers results on the main thread,
     * so the toasts and finish() run on the UI thread.
     */
    private void addInfo(String province, String city, String area) {
        RequestUtils.addrBookInsert(this,
                user.getText().toString(),
                province,
                city,
                area,
                detail_addr.getText().toString(),
                phone.getText().toString(),
                "", "",
                "" + setDefault)
                .subscribeOn(Schedulers.io())//io线程中执行 工作在子线程
                .observeOn(AndroidSchedulers.mainThread())//mainThread中执行 工作在主线程
                .subscribe(new Observer<BaseResponse>() {                                 //订阅
                    @Override
                    public void onSubscribe(Disposable d) {                               //订阅中，可取消
                    }

                    @Override
                    public void onNext(BaseResponse bean) { //获取数据
                        // A null body or a false result counts as failure and leaves the screen
                        // open for a retry. On success, the server message is shown, the
                        // "REFRESH_ADDRESS_ADD_LIST" string is posted, and the activity closes.
                        if (bean != null && bean.getResult()) {
                            showToast(bean.getMsg());
                            EventBus.getDefault().post("REFRESH_ADDRESS_ADD_LIST");
                            finish();
                        } else {
                            showToast("提交信息失败，请您重新尝试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {                             //错误
                        showToast("提交信息失败，请您重新尝试");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_add;
    }
}
