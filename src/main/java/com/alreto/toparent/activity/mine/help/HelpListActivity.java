/*
 * Lists the help articles of one category. The category id and title come from the intent. One
 * request fetches up to 50 news articles for the user's unit, and only those whose article type
 * equals the category id are kept, each stamped with the response's base file URL. A
 * non-cancelable progress dialog covers the screen from the request until it answers or fails.
 */
package com.alreto.toparent.activity.mine.help;

import android.app.ProgressDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.HelpCenterListAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助列表
 */
public class HelpListActivity extends BaseActivity {
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    private HelpCenterListAdapter adapter;
    private List<CmsBean.ArticlePageBean.ListBean> list = new ArrayList<>();
    /**
     * Category id from the "id" extra, compared as a string with each article's type.
     */
    private String id;
    ProgressDialog dialog;
    @Override
    protected void initData() {
        setTitle("帮助中心");
        adapter = new HelpCenterListAdapter(list, this);

        dialog = new ProgressDialog(this);
        // Cannot be dismissed by the user; onNext and onError both close it.
        dialog.setCancelable(false);
        dialog.setMessage("加载中...");

        title2.setText(getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("id");

        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);

        adapter.bindToRecyclerView(recycle);
        adapter.setEmptyView(R.layout.layout_empty_fullscreen_view);

        getArticleList(getIntent().getStringExtra("data"));


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> {
            finish();
        });
    }

    private void getArticleList(String key) {
        dialog.show();
        Map map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("appType", "STUDENT");
        map.put("position", "11");
        // Only page 1 with 50 entries is requested, so filtering sees no article beyond the first
        // 50. One matching the category at position 60 would not be listed.
        map.put("page", 1);
        map.put("pageSize", "50");
        // The unit id from shared storage limits the articles to the user's unit.
        map.put("unitId", sharedHelper.getUnitId());
        RequestUtils.getNewsList(map, this, new Observer<CmsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CmsBean helpInfo) {
                // Closed first so the dialog goes away whichever branch follows.
                dialog.dismiss();
                if (helpInfo.isResult() && helpInfo.getArticlePage() != null && helpInfo.getArticlePage().getList() != null) {
                    // Cleared before filtering so a repeated call replaces rather than appends. A
                    // failed result skips this block and leaves the old rows.
                    list.clear();
                    CmsBean.ArticlePageBean articlePage = helpInfo.getArticlePage();
                    for (int i = 0; i < articlePage.getList().size(); i++) {
                        //只保留所选帮助类型的文章
                        if (articlePage.getList().get(i).getArtical_type() != null && articlePage.getList().get(i).getArtical_type().equals(id)) {
                            articlePage.getList().get(i).setBaseFilePath(helpInfo.getBASE_FILE_URL());
                            list.add(articlePage.getList().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure only closes the dialog; the list keeps whatever it held.
                dialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_list;
    }
}
