/*
 * Shows one family-phone service product and lets the user either buy it or open its phone
 * settings. initData reads the "serviceid" extra and calls getDataInfo, which requests the service
 * using the launching intent's "goods_uuid" and "studentId" extras, runs the request on the io
 * scheduler and handles the reply on the main thread. A successful, non-empty reply fills the
 * goods_* fields and the text views from the first item. The click handlers in setListener read
 * those same fields when tapped, so the pay screen gets the loaded values, or the field defaults
 * if no usable reply has arrived yet.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.FamilyPhoneServiceBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPhoneGoodsDetailActivity extends BaseActivity {
    @BindView(R.id.js)
    TextView introduce;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.xz)
    TextView notice;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.xf)
    Button xf;
    @BindView(R.id.settings)
    TextView settings;
    @BindView(R.id.ld)
    TextView BrightSpot;
    /**
     * Taken from the launching intent and passed unchanged to the settings screen.
     */
    private String serviceid;
    @Override
    protected void initData() {
        setTitle("通话");
        serviceid=getIntent().getStringExtra("serviceid");
        getDataInfo();
    }

    /**
     * Order fields that are sent as extras to PayActivity. The defaults ("1" unit, "0" prices,
     * empty strings) stay in place until a successful reply overwrites them.
     */
    private String goods_img = "";
    private String goods_name = "";
    private String goods_unit = "1";
    private String goods_src_price = "0";
    private String goods_now_price = "0";
    private String goods_id = "";
    private String goods_unit_name = "";
    private String discount = "0";
    /**
     * Nothing here reassigns it, so PayActivity always receives the string "true".
     */
    private boolean show_fwdx = true;
    private String fwdx_class = "";
    private String s_fwdx_name = "";
    private String s_fwdx_school_name = "";

    @SuppressLint("CheckResult")
    private void getDataInfo(){
        RequestUtils.getTelServicePay(this,getIntent().getStringExtra("goods_uuid"),getIntent().getStringExtra("studentId")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse<FamilyPhoneServiceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<FamilyPhoneServiceBean> bean) {
                if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {
                    // productImageList holds a JSON object string, and its "smallImage" value is
                    // appended to the response's base file path: base "p/" and smallImage "a.jpg"
                    // give "p/a.jpg". A parse failure or a missing key sets goods_img to ""
                    // instead of aborting the rest of the reply.
                    if (bean.getData().get(0).getProductImageList()!=null&&!bean.getData().get(0).getProductImageList().equals("")){
                        try {
                            JSONObject object = new JSONObject(bean.getData().get(0).getProductImageList());
                            goods_img = bean.getBaseFilePath() + object.getString("smallImage");
                        } catch (JSONException e) {
                            goods_img = "";
                            e.printStackTrace();
                        }
                    }
                    // Only the first element of the data list is used; later items are ignored.
                    goods_name = bean.getData().get(0).getServiceName();
                    goods_unit = "1";
                    goods_src_price = bean.getData().get(0).getOldPrice() + "";
                    goods_now_price = bean.getData().get(0).getPrice() + "";
                    goods_id = bean.getData().get(0).getUuid();
                    goods_unit_name = bean.getData().get(0).getUnit();
                    discount = bean.getData().get(0).getDiscount();
                    // These three service-target values come from the launching intent, not the
                    // reply, and are null if the caller did not supply them.
                    fwdx_class = getIntent().getStringExtra("fwdx_class");
                    s_fwdx_name = getIntent().getStringExtra("s_fwdx_name");
                    s_fwdx_school_name = getIntent().getStringExtra("s_fwdx_school_name");
                    name.setText(goods_name);
                    // Both validity ends go through transTime, so only their date part is shown,
                    // and an end transTime cannot split shows as empty.
                    time.setText("有效时间：" + transTime(bean.getData().get(0).getValidityStart()) + "—" + transTime(bean.getData().get(0).getValidityEnd()));
                    price.setText(goods_now_price);
                    introduce.setText(bean.getData().get(0).getDescription());
                } else if (bean != null && bean.getResult() && bean.getData() != null ) {
                    bean.getData().size();
                    //为空
                }
            }
            @Override
            public void onError(Throwable e) {
                // A failed request is only logged. The views keep their layout text and the fields
                // keep their defaults, which the pay button still forwards.
                e.printStackTrace();
            }
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the text before the first space, but only when the value contains both '-' and ':'.
     * For example, "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". Null, empty, or a value lacking
     * either character gives "". A value with both characters but no space is returned whole.
     */
    private String transTime(String validityTime) {
        if (validityTime != null && !TextUtils.isEmpty(validityTime)) {
            if (validityTime.contains("-") && validityTime.contains(":")) {
                String[] strings = validityTime.split(" ");
                return strings[0];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l->{
            finish();
        });
        settings.setOnClickListener(l->{
            Intent intent=new Intent(FamilyPhoneGoodsDetailActivity.this,FamilyPhoneSettingsActivity.class);
            intent.putExtra("serviceid",serviceid);
            // The key is spelled "studentID" because FamilyPhoneSettingsActivity reads exactly
            // that spelling; changing one side alone breaks the hand-off.
            intent.putExtra("studentID",getIntent().getStringExtra("studentId"));
            startActivity(intent);
        });
        xf.setOnClickListener(v -> {
            Intent intent = new Intent(FamilyPhoneGoodsDetailActivity.this, PayActivity.class);
            intent.putExtra("path","FamilyPhoneGoodsDetailActivity");
            intent.putExtra("discount",discount);
            intent.putExtra("goods_img",goods_img);
            intent.putExtra("goods_name",goods_name);
            intent.putExtra("goods_unit",goods_unit);
            intent.putExtra("goods_src_price",goods_src_price);
            intent.putExtra("goods_now_price",goods_now_price);
            intent.putExtra("goods_id",goods_id);
            intent.putExtra("goods_unit_name",goods_unit_name);
            // show_fwdx is sent as a String and show_addr as a boolean, so PayActivity must read
            // each with the matching getter.
            intent.putExtra("show_fwdx",show_fwdx+"");
            intent.putExtra("show_addr",false);
            intent.putExtra("fwdx_class", fwdx_class);
            intent.putExtra("s_fwdx_name", s_fwdx_name);
            intent.putExtra("s_fwdx_school_name", s_fwdx_school_name);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_phone_goods_detail;
    }
}
