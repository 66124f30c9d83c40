/*
 * Lets a logged-in user move their account to another saved area and log in again there. initData
 * asks the ImpDomainArea presenter for the areas tied to the account and shows them through
 * SelectDomainAdapter. Picking one calls onChangeArea, whose confirmation runs
 * presenter.changeArea, and the presenter answers through the IAPI.ISwitchArea callbacks.
 * onSuccessChange then logs in against the chosen area with the stored or newly typed password,
 * and onSuccessLogin replaces the stored session and restarts the main screen. The shared
 * ProgressDialog is shown when a switch starts, and in this class it is dismissed only on login
 * failure.
 */
package com.alreto.toparent.activity.mine.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.adapter.SelectDomainAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpDomainArea;

import java.util.ArrayList;
import java.util.List;

public class SwitchAreaActivity extends BaseActivity implements IAPI.ISwitchArea, SelectDomainAdapter.onSelecrDomainListener {
    @BindView(R.id.recycle_area)
    RecyclerView recycle_area;
    private SelectDomainAdapter adapter;
    /**
     * Backing list handed to the adapter; onSuccess refills this same instance rather than
     * replacing it.
     */
    private List<RegisterAreaBean.DataBean> list = new ArrayList<>();
    private ImpDomainArea presenter;
    private ProgressDialog dialog;

    @BindView(R.id.back)
    ImageView back;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_area;
    }

    @Override
    protected void initData() {
        // Created once and shared: onChangeArea shows it and also passes it to the presenter.
        dialog=new ProgressDialog(this);
        dialog.setMessage("切换中...");
        presenter=new ImpDomainArea(this);
        adapter=new SelectDomainAdapter(list,this,SwitchAreaActivity.this);
        recycle_area.setLayoutManager(new LinearLayoutManager(this));
        recycle_area.setAdapter(adapter);
        adapter.bindToRecyclerView(recycle_area);
        // The adapter shows this view whenever the list is empty, for example before the area
        // request returns or when it returns no areas.
        View view= LayoutInflater.from(this).inflate(R.layout.layout_view_empty,null);
        TextView tips=(TextView)(view.findViewById(R.id.tips));
        tips.setText("暂无数据");
        adapter.setEmptyView(view);
        //获取以及保存过的区域用户名列表
        presenter.getAreaList(this,sharedHelper.getUserAccount());
    }

    @Override
    protected void setListener() {
        back.setOnClickListener((v)->finish());
    }

    @Override
    public void onSuccess(List<RegisterAreaBean.DataBean> bean) {
        // Replaces the whole list with the latest result; an empty result leaves only the empty
        // view visible.
        list.clear();
        list.addAll(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessChange(RegisterAreaBean.DataBean bean) {
        //登录参数
        String account=sharedHelper.getString("account","");
        String password="";
        // With no saved password the user is asked for one. The dialog closes after the positive
        // button even when the input is empty, so an empty entry only shows a toast and no login
        // is attempted.
        if(TextUtils.isEmpty(sharedHelper.getString("account_pwd",""))){
            final EditText et = new EditText(this);
            new AlertDialog.Builder(this).setTitle("请输入消息")
                    .setIcon(android.R.drawable.sym_def_app_icon)
                    .setView(et)
                    .setPositiveButton("确定", (dialog, which) -> {
                        if(TextUtils.isEmpty(et.getText().toString())){
                            Toast.makeText(SwitchAreaActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The typed password is stored before the login call, so later switches
                        // reuse it without prompting.
                        sharedHelper.putString("account_pwd",et.getText().toString());
                        presenter.login(SwitchAreaActivity.this,bean,sharedHelper,account,et.getText().toString(),sharedHelper.getDynamicalDomainInfo());
                    })
                    .setNegativeButton("取消", null).show();
            return;
        }

        password=sharedHelper.getString("account_pwd","");
        presenter.login(this,bean,sharedHelper,account,password,sharedHelper.getDynamicalDomainInfo());

    }

    @Override
    public void onSuccessLogin(LoginBean codeResponse, RegisterAreaBean.DataBean bean, String account, String password) {
        // A false result keeps the current session untouched, because clear() runs only in this
        // branch; otherwise only the server's message is shown.
        if (codeResponse.isResult()) {
            clear();
            if(null!=bean){
                sharedHelper.saveHost(bean.getHost()==null?Urls.SERVER_DEFAULT_DOMAIN:bean.getHost());
                sharedHelper.saveProtocol(bean.getProtocol()==null?"https":bean.getProtocol());
                sharedHelper.saveDoMainInfo(account,bean.getName());
                sharedHelper.saveSthInfo(account,(bean.getProtocol()!=null?bean.getProtocol():"https")+"://"+(bean.getHost()==null?Urls.SERVER_DEFAULT_DOMAIN:bean.getHost()));
            }
            sharedHelper.setToken(codeResponse.getToken());
            sharedHelper.setUserId(codeResponse.getUserId());
            // Profile fields are written only when present and non-empty, and clear() does not
            // reset them, so a blank field keeps the value from the previous area.
            if (codeResponse.getPatriarchInfo() != null) {
                if (null != codeResponse.getPatriarchInfo().getName()
                        && !codeResponse.getPatriarchInfo().getName().equals("")) {
                    sharedHelper.saveUserNickName(codeResponse.getPatriarchInfo().getName());
                }
                if (null != codeResponse.getPatriarchInfo().getBirthday()
                        && !codeResponse.getPatriarchInfo().getBirthday().equals("")) {
                    sharedHelper.saveUserBirthDay(codeResponse.getPatriarchInfo().getBirthday());
                }
                if (null != codeResponse.getPatriarchInfo().getJob()
                        && !codeResponse.getPatriarchInfo().getJob().equals("")) {
                    sharedHelper.saveUserJob(codeResponse.getPatriarchInfo().getJob());
                }
                if (null != codeResponse.getPatriarchInfo().getAvatarUrl()
                        && !codeResponse.getPatriarchInfo().getAvatarUrl().equals("")) {
                    sharedHelper.saveCurrenUserAvatar(codeResponse.getBASE_FILE_URL()
                            + "/" + codeResponse.getPatriarchInfo().getAvatarUrl());
                }
            }
            ToastHelper.showShortToast(getApplicationContext(), "切换成功");
            sharedHelper.setIsLogin(true);

            sharedHelper.putString("account",account);
            sharedHelper.putString("account_pwd",password);
            // Closes the settings and main screens through their static instances, then opens a
            // new main screen once the new token, host and user id are already stored.
            SettingsActivity.instance.finish();
            MainActivity.instance.finish();
            startActivity(new Intent(this,MainActivity.class));
            finish();
        } else {
            ToastHelper.showShortToast(getApplicationContext(), codeResponse.getMsg());
        }
    }

    @Override
    public void onFailedLogin(String message) {
        // The success path leaves through finish() instead of dismissing the dialog here.
        dialog.dismiss();
        ToastHelper.showShortToast(this, "切换失败，请您重新尝试");
    }
    /**
     * Resets the login flag, the token and the stored child, class and unit selection, without
     * touching the account, password or host values.
     */
    public void clear() {
        sharedHelper.setIsLogin(false);
        sharedHelper.setToken("");
        sharedHelper.setChildId("");
        sharedHelper.setChildName("");
        sharedHelper.setChildClassId("");
        sharedHelper.saveClassName("");
        sharedHelper.saveUnitName("");
        sharedHelper.setUnitId("");
    }

    @Override
    public void onChangeArea(RegisterAreaBean.DataBean bean) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("切换区域");
        builder.setMessage("切换地区将重制您的区域信息");
        // The lambda parameter is named d, so dialog inside still refers to the ProgressDialog
        // field.
        builder.setPositiveButton("确认切换",(d,which)->{
            dialog.show();
            //登录参数
            String account=sharedHelper.getString("account","");
            // The saved host, with its http/https text replaced away, is sent as the current
            // domain alongside the chosen area bean.
            String domain=sharedHelper.getHost().replace("http://","").replace("http","").replace("https://","").replace("https","");
            presenter.changeArea(SwitchAreaActivity.this,account,domain,bean,dialog);
        });
        builder.setNegativeButton("取消",(dialogInterface,which)->{dialogInterface.dismiss();});
        builder.show();
    }
}
