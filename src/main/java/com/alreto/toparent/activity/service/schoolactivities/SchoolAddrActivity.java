/*
 * Shows one school's profile. initData sets up a three-column picture grid over the pics list,
 * then either uses the school from the intent or requests it; both paths end in showInfo, which
 * writes the texts and refills pics from the comma-separated image field.
 */
package com.alreto.toparent.activity.service.schoolactivities;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.SchoolAddrPicAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.SchoolInfo;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * School profile: name, address, remarks and a grid of school pictures. Takes the school from the
 * "bean" extra (with "baseFilePath"), or loads it by the "unitId" extra.
 */
public class SchoolAddrActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private TextView unitName;
    private TextView addr;
    private TextView content;
    private RecyclerView recycle;

    /**
     * showInfo refills this list in place and then notifies the adapter built over it.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private SchoolAddrPicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_addr;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title_center);
        unitName = findViewById(R.id.unitName);
        addr = findViewById(R.id.addr);
        content = findViewById(R.id.content_tv);
        recycle = findViewById(R.id.recycle);
    }

    @Override
    protected void initData() {
        title.setText("学校简介");
        adapter = new SchoolAddrPicAdapter(pics, this);
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        recycle.setAdapter(adapter);
        // The cast assumes the extra, when present, is a SchoolInfo.DataBean; a missing extra
        // yields null and leads to the network request.
        SchoolInfo.DataBean bean = (SchoolInfo.DataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            showInfo(bean, getIntent().getStringExtra("baseFilePath"));
        } else {
            // If unitId is missing too, null is put into the request map as it is.
            getSchoolInfo(getIntent().getStringExtra("unitId"));
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
    }

    private void getSchoolInfo(String unitId) {
        Map<String, Object> map = new HashMap<>();
        // The request carries the token from the base activity's sharedHelper plus the unit id.
        map.put("token", sharedHelper.getToken());
        map.put("unitId", unitId);
        RequestUtils.getSchoolInfo(this, map).subscribe(new BaseSubscriber<SchoolInfo>() {
            @Override
            public void onNext(SchoolInfo info) {
                // The screen stays empty unless the response is non-null, marked as a result and
                // carries data.
                if (info != null && info.isResult() && info.getData() != null) {
                    showInfo(info.getData(), info.getBaseFilePath());
                }
            }
        });
    }

    private void showInfo(SchoolInfo.DataBean bean, String baseFilePath) {
        unitName.setText(bean.getUnitName());
        addr.setText(bean.getUnitAddress());
        content.setText(bean.getSchoolRemarks());
        // Clearing first keeps a repeat call from appending to the old pictures.
        pics.clear();
        // schoolImg is a comma-separated list of paths relative to baseFilePath.
        if (!TextUtils.isEmpty(bean.getSchoolImg())) {
            for (String path : bean.getSchoolImg().split(",")) {
                // Example: base x with schoolImg "a.jpg,b.jpg" gives x/a.jpg and x/b.jpg; trailing
                // commas add nothing because split drops trailing empty strings.
                pics.add(baseFilePath + "/" + path);
            }
        }
        // Full refresh, since the whole list may have changed.
        adapter.notifyDataSetChanged();
    }
}
