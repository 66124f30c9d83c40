/*
 * Builds a help center list in two stages. It first fetches the sub-folders of the "help_C"
 * folder, then for each folder fetches that folder's articles and turns them into one row holding
 * the folder name and up to two article titles with links. Rows are appended one at a time as each
 * article request returns a usable result; nothing sorts them afterwards. A call button confirms
 * through a dialog, asks for the CALL_PHONE permission, then dials, or sends the user to settings
 * when the permission is denied.
 */
package com.alreto.toparent.activity.mine.help;

import android.Manifest;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.HelpCenterAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ArticleListInfo;
import com.alreto.toparent.bean.HelperCenterItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.RecycleViewDivider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HelpCenterMainActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.dail_phone)
    TextView dail_phone;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    /**
     * Rows shown by the adapter. They are only appended by getDataItem callbacks and never
     * cleared, so a second call to getHelpData would add to the existing rows.
     */
    private List<HelperCenterItemBean> list = new ArrayList<>();
    private HelpCenterAdapter adapter;

    @Override
    protected void initData() {

        adapter = new HelpCenterAdapter(list, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 35, getResources().getColor(R.color.white)));
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
        // Full-screen empty layout shown while the list holds no rows.
        adapter.setEmptyView(R.layout.layout_empty_fullscreen_view);

        getHelpData();
    }

    /**
     * 获取列表数据
     */
    private void getHelpData() {
        // Asks for the sub-folders under the key "help_C", on an IO thread with results on the
        // main thread.
        RequestUtils.getSubFolderListByFlolerKey(this, "help_C")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<HelperCenterItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<HelperCenterItemBean> bean) {
                        // A successful non-empty answer starts one article request per folder. A
                        // failed result shows the server's message. Anything else shows a generic
                        // toast.
                        if (bean != null && bean.getResult() && bean.getData().size() > 0) {
                            getSubItem(bean.getData());
                        } else if (bean != null && !bean.getResult()) {
                            Toast.makeText(HelpCenterMainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HelpCenterMainActivity.this, "未获取到帮助信息", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure gets the same generic toast as an unusable answer.
                        Toast.makeText(HelpCenterMainActivity.this, "未获取到帮助信息", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One article request per folder. The folder key is used both as the query's folderKey and as
     * the row's key.
     */
    private void getSubItem(List<HelperCenterItemBean> data) {
        for (int i = 0; i < data.size(); i++) {
            getDataItem(data.get(i).getKey(), data.get(i).getName(), data.get(i).getKey());
        }
    }

    /**
     * Each call creates its own bean, which the callback below captures, so responses for
     * different folders fill separate rows.
     */
    private void getDataItem(String folderKey, String ItemName, String key) {
        HelperCenterItemBean bean = new HelperCenterItemBean();
        bean.setItemName(ItemName);
        bean.setKey(key);

        Map map = new HashMap<>();
        // The request carries the stored token and the folder key.
        map.put("token", sharedHelper.getToken());
        map.put("folderKey", folderKey);

        RequestUtils.getArticleList(map, this, new Observer<ArticleListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArticleListInfo b) {
                // A folder whose result fails or has no articles adds no row at all.
                if (b.isResult() && b.getData().size() > 0) {
                    bean.setImgPath(b.getBASE_PATH());
                    // Only the first two articles are used. Both index 0 and index 1 set id and
                    // sort, so with two or more articles the row keeps the second one's. Example:
                    // articles with ids 7 and 9 give item1Url SERVER_ARTICLE_URL + "7.html",
                    // item2Url SERVER_ARTICLE_URL + "9.html", and id "9". With only one article,
                    // the item2 fields stay unset.
                    for (int i = 0; i < b.getData().size(); i++) {
                        if (i == 0) {
                            bean.setId("" + b.getData().get(i).getId());
                            bean.setSort(b.getData().get(i).getSort());
                            bean.setItem1Name(b.getData().get(i).getTitle());
                            bean.setItem1Url(Urls.SERVER_ARTICLE_URL + b.getData().get(i).getId() + ".html");
                        }
                        if (i == 1) {
                            bean.setId("" + b.getData().get(i).getId());
                            bean.setSort(b.getData().get(i).getSort());
                            bean.setItem2Name(b.getData().get(i).getTitle());
                            bean.setItem2Url(Urls.SERVER_ARTICLE_URL + b.getData().get(i).getId() + ".html");
                        }
                    }

                    // The row is appended and the whole adapter refreshed once per folder that
                    // answers.
                    list.add(bean);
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
            // "取消" only closes the dialog. "确认" requests CALL_PHONE and handles the answer in the
            // subscriber.
            DialogUtil.showIOSDialog(this, "客服电话", "您是否要拨打客服电话进行咨询帮助？", "取消",
                    v -> DialogUtil.dismiss(),
                    "确认", v -> new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                            .subscribe(aBoolean -> {
                                // If granted, the app dials and then closes the dialog. If denied,
                                // it shows a toast and opens settings while the dialog stays up.
                                if (aBoolean) {
                                    AppTools.callPhone(this);
                                    DialogUtil.dismiss();
                                } else {
                                    ToastHelper.showShortToast(this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                                    AppTools.openSetting(this);
                                }
                            }));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center_main;
    }
}
