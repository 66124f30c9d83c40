/*
 * Edits an existing shipping address, passed in the intent as a serializable AddressItemBean, and
 * can also delete it. initData fills the views and the stored province, city and area names from
 * that bean and sets the default switch. setListener wires the back, switch, submit, region picker
 * and delete views. Submitting validates, asks for confirmation and sends the bean's id with the
 * current values through RequestUtils.addrBookUpdate; deleting sends only the id through
 * addrBookDelete. On success, both requests post the same refresh string on the default EventBus
 * and close the screen.
 */
package com.alreto.toparent.activity.mine.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.weiget.AddressPickTask;
import com.alreto.toparent.weiget.DialogUtil;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AddressEditActivity extends BaseActivity {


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
    @BindView(R.id.del_layout)
    LinearLayout del_layout;


    /**
     * Preloaded from the bean in initData, so confirming without opening the picker resends the
     * stored region unchanged; the picker callback overwrites them.
     */
    String provinceIndex = "";
    String cityIndex = "";
    String areaIndex = "";

    boolean isSelectedAddr = false;

    /**
     * Holds the address being edited. editInfo and the delete handler read its id, so initData
     * must set it before either runs.
     */
    private AddressItemBean bean=null;
    private int setDefault=1;

    @Override
    protected void initData() {
        setTitle("编辑地址");
        bean=(AddressItemBean) getIntent().getSerializableExtra("bean");
        user.setText(bean.getFullName());
        phone.setText(bean.getPhoneNum());
        select_addr.setText(bean.getProvince()+bean.getCity()+bean.getArea());
        provinceIndex=bean.getProvince();
        cityIndex=bean.getCity();
        areaIndex=bean.getArea();
        detail_addr.setText(bean.getFullAddr());
        // With size 0, or no size extra, the switch is forced on and locked and setDefault is 1
        // whatever the bean says. Otherwise the switch and setDefault mirror bean.isIsDefault(),
        // so a non-default address starts with the switch off and setDefault at 0.
        if(getIntent().getIntExtra("size",0)==0){
            setDefault=1;
            deafult.setClickable(false);
            deafult.setChecked(true);
            deafult.setEnabled(false);
        }else{
            deafult.setClickable(true);
            deafult.setEnabled(true);
            if(bean.isIsDefault()){
                setDefault=1;
                deafult.setChecked(true);
            }else {
                setDefault=0;
                deafult.setChecked(false);
            }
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

        // Checks run in order: empty name, empty phone, region label still "请选择", empty detail.
        // The first failure shows a toast and returns. The request is sent only from the dialog's
        // confirm button.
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
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("修改地址信息");
            builder.setMessage("您确认要提交该修改的地址信息吗？");
            builder.setPositiveButton("确认", (dialog1, which) -> {
                if (isSelectedAddr) {
                    editInfo(provinceIndex, cityIndex, areaIndex);
                } else {
                    editInfo(provinceIndex, cityIndex, areaIndex);
                }
            });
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
                    // Records that a region was picked on this screen; the confirm handler reads
                    // it. Without a county, the area becomes an empty string and the label shows
                    // only province plus city.
                    isSelectedAddr = true;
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
            task.execute("北京市", "北京市", "东城区");


        });

        del_layout.setOnClickListener(l -> {
            // Cancel only dismisses the dialog. Confirm starts the delete request for the bean's
            // id and dismisses the dialog at once, before the response arrives.
            DialogUtil.showIOSDialog(this,"确认要删除此收货地址吗？",
                    "删除后就不能恢复了",
                    "取消", v -> DialogUtil.dismiss(),
                    "确认", v -> {
                        deleteItem(this,""+bean.getId());
                        DialogUtil.dismiss();

                    });
        });


    }


    /**
     * Toasts go through the passed activity, while finish() closes this activity. The request runs
     * on the IO scheduler and reports on the main thread. A null body, a false result or an error
     * keeps the screen open and shows a retry message.
     */
    private void deleteItem(Activity activity, String id) {
        RequestUtils.addrBookDelete(activity,id)
                .subscribeOn(Schedulers.io())//io线程中执行 工作在子线程
                .observeOn(AndroidSchedulers.mainThread())//mainThread中执行 工作在主线程
                .subscribe(new Observer<BaseResponse>() {                                 //订阅
                    @Override
                    public void onSubscribe(Disposable d) {                               //订阅中，可取消
                    }

                    @Override
                    public void onNext(BaseResponse bean) { //获取数据
                        if (bean != null && bean.getResult() ) {
                            Toast.makeText(activity,"删除地址信息成功",Toast.LENGTH_SHORT).show();
                            // The same string is posted after a successful update, so a listener
                            // for it sees both kinds of change.
                            EventBus.getDefault().post(("REFRESH_ADDRESS_ADD_LIST"));
                            finish();
                        } else {
                            Toast.makeText(activity,"删除信息失败，请您重新尝试",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {                             //错误
                        Toast.makeText(activity,"删除信息失败，请您重新尝试",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the bean's id as a string, the current view values and the given region names, with
     * setDefault as "1" or "0". A null body or false result shows a retry toast and keeps the
     * screen open. Success shows the server's message, posts the refresh string and finishes.
     */
    private void editInfo(String province,String city,String area) {
        RequestUtils.addrBookUpdate(this,
                bean.getId()+"",
                user.getText().toString(),
                province,
                city,
                area,
                detail_addr.getText().toString(),
                phone.getText().toString(),
                "","",
                ""+setDefault)
                .subscribeOn(Schedulers.io())//io线程中执行 工作在子线程
                .observeOn(AndroidSchedulers.mainThread())//mainThread中执行 工作在主线程
                .subscribe(new Observer<BaseResponse>() {                                 //订阅
                    @Override
                    public void onSubscribe(Disposable d) {                               //订阅中，可取消
                    }

                    @Override
                    public void onNext(BaseResponse bean) { //获取数据
                        if (bean != null && bean.getResult() ) {
                            showToast(bean.getMsg());
                            EventBus.getDefault().post(("REFRESH_ADDRESS_ADD_LIST"));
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
        return R.layout.activity_address_edit;
    }
}
