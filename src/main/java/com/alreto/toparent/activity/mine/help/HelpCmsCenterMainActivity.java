/*
 * Shows help categories as a two-column grid and opens the article list for a tapped category.
 * getHelpData requests the category list once, stamps each category with the response's base file
 * URL, and appends them to the list the adapter displays. Tapping a category passes its key id and
 * name to HelpListActivity, which keeps only articles whose type equals that id. The call button
 * works as in HelpCenterMainActivity: confirm, request CALL_PHONE, then dial or open settings.
 */
package com.alreto.toparent.activity.mine.help;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.HelpCmsCenterAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.HelpCenterBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCmsCenterMainActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.dail_phone)
    TextView dail_phone;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;//帮助中心

    /**
     * Categories in display order. They are only appended, never cleared.
     */
    private List<HelpCenterBean.ListTagBean> list = new ArrayList<>();
    private HelpCmsCenterAdapter adapter;

    @Override
    protected void initData() {

        adapter = new HelpCmsCenterAdapter(list, this);
        // Two categories per row.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_fullscreen_view);

        getHelpData();
    }

    /** 获取帮助类型数据 */
    private void getHelpData() {
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        // Fixed query values sent with the token; HelpListActivity sends the same appType.
        map.put("appType", "STUDENT");
        map.put("type", "81");
        RequestUtils.getHelpTypeList(map, this, new Observer<HelpCenterBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HelpCenterBean bean) {
                // A failed result or an empty or missing category list changes nothing, so the
                // empty view stays.
                if (bean.isResult() && bean.getListTag()!= null && bean.getListTag().size() > 0) {
                    for (int i = 0; i < bean.getListTag().size(); i++) {
                        // Each item gets the file URL from the response that delivered it.
                        bean.getListTag().get(i).setBaseUrl(bean.getBASE_FILE_URL());
                        list.add(bean.getListTag().get(i));
                    }

                    adapter.notifyDataSetChanged();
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


    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
            finish();
        });

        dail_phone.setOnClickListener(l -> {
            DialogUtil.showIOSDialog(this, "客服电话", "您是否要拨打客服电话进行咨询帮助？", "取消",
                    v -> DialogUtil.dismiss(),
                    "确认", v -> new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    AppTools.callPhone(this);
                                    DialogUtil.dismiss();
                                } else {
                                    ToastHelper.showShortToast(this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                                    AppTools.openSetting(this);
                                }
                            }));
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), HelpListActivity.class);
                // The key id is turned into a string because HelpListActivity compares it as a
                // string with each article's type. The position indexes the list directly, relying
                // on the adapter showing the same list in the same order.
                intent.putExtra("id", "" + list.get(position).getKeyId());
                intent.putExtra("title", list.get(position).getKeyname());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center_main;
    }
}
