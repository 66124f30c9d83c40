/*
 * Edits one text value and hands it back to the caller, or binds a student card when the shown
 * title is 绑定手环. initData fills the title, hint and starting text from intent extras. The save
 * button checks the input and calls save, which either returns the text or runs bindCard. After a
 * successful bind, jump2Data reads the module list; when the 通话 module has isValid 0, getData
 * fetches the family phone status and may open an H5 page.
 */
package com.alreto.toparent.activity.mine.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.FamilyPhoneCardBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.ClearEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetValueActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.neckname)
    ClearEditText clearEditText;
    @BindView(R.id.save)
    TextView btn_save;
    @BindView(R.id.title2)
    TextView title;
    /**
     * Name of the value being edited, used in the hint and in the empty-input toast; initData
     * replaces the empty default with the "keyword" extra, so a missing extra makes it null and
     * the hint reads 请您输入null.
     */
    String keyword = "";

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        title.setText(getIntent().getStringExtra("title"));
        clearEditText.setHint("请您输入" + keyword);
        // The current value is prefilled only when the extra exists and is not the placeholder 暂无,
        // so the field starts empty rather than showing that placeholder.
        if (getIntent().getStringExtra("value") != null && !getIntent().getStringExtra("value").equals("暂无"))
            clearEditText.setText(getIntent().getStringExtra("value"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(listener -> {
            finish();
        });
        btn_save.setOnClickListener(listener -> {
            // The emptiness check uses the untrimmed text, so input of only spaces passes here;
            // bindCard trims it before sending it as cardId.
            if (TextUtils.isEmpty(clearEditText.getText().toString())) {
                showToast("请您输入" + keyword);
                return;
            }
            if (CommonUtils.containsEmoji(clearEditText.getText().toString())) {
                Toast.makeText(this, "您所输入的内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }
            save(clearEditText.getText().toString());

        });

    }

    private void save(String v) {
        // Any other title ends the screen with RESULT_OK and the text under the "name" extra, for
        // the starting activity to read in its onActivityResult; only the 绑定手环 title goes to the
        // server.
        if (!title.getText().equals("绑定手环")) {
            Intent intent = new Intent();
            intent.putExtra("name", v);
            setResult(RESULT_OK, intent);
            finish();
        } else
            bindCard();


    }

    /**
     * Posts the token, stuId from the "uuid" extra, stuName from the "s_fwdx_name" extra and the
     * trimmed card number; the progress dialog opened here is dismissed in onNext, onError and
     * onComplete, so it closes however the request ends.
     */
    private void bindCard() {
        showProgressDialog("提交中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("stuId", getIntent().getStringExtra("uuid"));
        map.put("stuName", getIntent().getStringExtra("s_fwdx_name"));
        map.put("cardId", clearEditText.getText().toString().trim());
        RequestUtils.bindingStudentCard(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult baseDataResult) {
                dismissProgressDialog();
                // On success the bind flag becomes "1", two refresh events go out (the second
                // carrying the card number) and jump2Data decides whether the screen closes; on a
                // false result nothing is stored and the screen stays open, and the server message
                // is toasted either way.
                if (baseDataResult.isResult()) {
                    sharedHelper.saveBindCard("1");
                    EventBus.getDefault().post(new EventConfig("REFRESH_BANNER", ""));
                    EventBus.getDefault().post(new EventConfig("REFRESH_USERINFO", clearEditText.getText().toString().trim()));
                    jump2Data();
                }
                ToastHelper.showShortToast(getApplicationContext(), baseDataResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // Only a failed request sets the flag to "0"; a response with result false leaves
                // the stored flag unchanged.
                sharedHelper.saveBindCard("0");
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_value;
    }

    //查询模块列表，根据通话模块的状态决定是否查询亲情电话
    private void jump2Data() {
        Map<String, String> param = new HashMap<>();
        param.put("token", sharedHelper.getToken());

        // studentUUID is sent as an empty string when no child is stored, so the key is always
        // present.
        if (sharedHelper.getChildId() != null) {
            param.put("studentUUID", sharedHelper.getChildId() != null ? sharedHelper.getChildId() : "");

        } else {
            param.put("studentUUID", "");

        }
        RequestUtils.getModuleList(param, SetValueActivity.this, new Observer<HomeMoudleInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeMoudleInfo moduleInfo) {
                if (moduleInfo.isResult()) {

                    // The loop stops at the first module named 通话: isValid 0 goes on to getData,
                    // and any other value closes the screen. A non-empty list with no such module
                    // leaves the screen open, while an empty list or a false result closes it.
                    if (moduleInfo.getData().size() > 0) {
                        for (int i = 0; i < moduleInfo.getData().size(); i++) {
                            LogUtil.e(moduleInfo.getData().get(i).getModule_name() + "-------" + moduleInfo.getData().get(i).getIsValid());
                            if (moduleInfo.getData().get(i).getModule_name().equals("通话")) {
                                if (moduleInfo.getData().get(i).getIsValid() == 0) {
                                    getData();
                                } else {
                                    finish();
                                }
                                break;
                            }
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getData() {
        // A new SharedHelper is made here and hides the inherited field; an empty goods id leaves
        // nothing to query, so the screen closes.
        SharedHelper sharedHelper = new SharedHelper(this);
        String goodsUuid = sharedHelper.getFamilyphoneGoodsID();
        if (goodsUuid.equals("")) {
            finish();
            return;
        }
        RequestUtils.getModuleStatus(SetValueActivity.this, goodsUuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseObj<FamilyPhoneCardBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseObj<FamilyPhoneCardBean> bean) {
                // The H5 page opens only when the response succeeds and lists at least one
                // student; for link URL L, token T and goods uuid G it loads
                // L?needBuy=0&token=T&goods_uuid=G. Any other response leaves this screen open.
                if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().getStudents() != null && bean.getData().getStudents().size() > 0) {
                    Intent intent = new Intent(SetValueActivity.this, H5Activity.class);
                    intent.putExtra("Url", new SharedHelper(SetValueActivity.this).getFamilyphoneLinkUrl()
                            + "?needBuy=0&token="
                            + new SharedHelper(SetValueActivity.this).getToken() + "&goods_uuid=" + bean.getData().getGoods().getUuid());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed status request closes the screen without opening the page.
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
