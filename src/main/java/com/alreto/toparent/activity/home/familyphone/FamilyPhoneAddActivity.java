/*
 * Edits one of five family-phone slots, each a name and a number. initData reads all five names
 * and numbers from the intent, then uses the title extra to choose which pair to prefill and which
 * request keys (mobileN and nameN) to send. Save checks that both fields are filled, then calls
 * saveOrUpdatePhoneNumber with the studentId, serviceid and type extras. On success it posts the
 * string "REFRESH_FAMILY_SETTINGS_LIST" on EventBus and closes the screen.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.ClearEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FamilyPhoneAddActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.phone)
    ClearEditText phone;
    @BindView(R.id.name)
    ClearEditText name;
    @BindView(R.id.deal_name)
    TextView title;
    /**
     * Copies of the intent extras; only the slot chosen by the title is shown or used.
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

    /**
     * Request keys for the chosen slot. They stay "" when the title matches none of the five
     * cases, and are sent as they are.
     */
    String mobileKey = "";
    String nameKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_phone_add;
    }

    @Override
    protected void initData() {
        setTitle("设置电话");
        name1 = getIntent().getStringExtra("name1");
        name2 = getIntent().getStringExtra("name2");
        name3 = getIntent().getStringExtra("name3");
        name4 = getIntent().getStringExtra("name4");
        name5 = getIntent().getStringExtra("name5");

        phone1 = getIntent().getStringExtra("phone1");
        phone2 = getIntent().getStringExtra("phone2");
        phone3 = getIntent().getStringExtra("phone3");
        phone4 = getIntent().getStringExtra("phone4");
        phone5 = getIntent().getStringExtra("phone5");

        title.setText(getIntent().getStringExtra("title"));
        // The title extra is written to the view first and then read back to choose the slot. For
        // example, "拨号3" prefills name3 and phone3 and sets the keys to "mobile3" and "name3"; any
        // other title leaves both fields and both keys empty.
        switch (title.getText().toString()) {
            case "拨号1":
                name.setText(name1);
                phone.setText(phone1);
                mobileKey = "mobile1";
                nameKey = "name1";
                break;
            case "拨号2":
                name.setText(name2);
                phone.setText(phone2);
                mobileKey = "mobile2";
                nameKey = "name2";
                break;
            case "拨号3":
                name.setText(name3);
                phone.setText(phone3);
                mobileKey = "mobile3";
                nameKey = "name3";
                break;
            case "拨号4":
                name.setText(name4);
                phone.setText(phone4);
                mobileKey = "mobile4";
                nameKey = "name4";
                break;
            case "拨号5":
                name.setText(name5);
                phone.setText(phone5);
                mobileKey = "mobile5";
                nameKey = "name5";
                break;
            default:
                break;
        }


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> finish());
        save.setOnClickListener(l -> {
            // The name is checked before the phone, so with both empty only the name message
            // appears; no format check is made on either field.
            if (TextUtils.isEmpty(name.getText().toString())) {
                Toast.makeText(this, "姓名信息不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString())) {
                Toast.makeText(this, "电话信息不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The type extra defaults to 0 when the intent lacks it.
            saveInfo(getIntent().getStringExtra("studentId"), getIntent().getStringExtra("serviceid"), mobileKey, phone.getText().toString(), nameKey, name.getText().toString(), getIntent().getIntExtra("type", 0));
        });
    }

    private void saveInfo(String studentId, String serviceid, String mobileKey, String mobile, String nameKey, String name, int type) {
        LogUtil.e(serviceid + "-》卡号--" + mobileKey + "--" + mobile + "--" + nameKey + "--" + name + "--" + type + "-----" + studentId);
        RequestUtils.saveOrUpdatePhoneNumber(this, studentId, serviceid, mobileKey, mobile, nameKey, name, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse bean) {
                // A successful result shows the server message, posts the refresh event and closes
                // the screen. A failed result shows the server message and keeps the screen open.
                // A null response shows a generic failure toast.
                if (bean != null && bean.getResult()) {
                    Toast.makeText(FamilyPhoneAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // A plain string on the default EventBus, posted before finish so that
                    // subscribers can reload the list this screen was opened from.
                    EventBus.getDefault().post("REFRESH_FAMILY_SETTINGS_LIST");
                    finish();
                } else if (bean != null && !bean.getResult()) {
                    Toast.makeText(FamilyPhoneAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FamilyPhoneAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors keep the screen open with the entered values, so the user can
                // press save again.
                Toast.makeText(FamilyPhoneAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
