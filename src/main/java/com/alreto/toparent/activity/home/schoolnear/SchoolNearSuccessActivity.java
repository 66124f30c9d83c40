/*
 * A screen with three buttons: back and "publish again" just close it, while "back home" also
 * finishes the list screen and the type-selection screen through their static instance fields
 * before closing itself.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;

public class SchoolNearSuccessActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.title)
    Toolbar mTitle;
    @BindView(R.id.backhome)
    TextView mBackhome;
    @BindView(R.id.publishagain)
    TextView mPublishagain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schoolnear_success;
    }

    @OnClick({R.id.back, R.id.backhome, R.id.publishagain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.backhome:
                // Each static reference stays null until that screen's initData has run, hence the
                // null checks before finishing it.
                if (SchoolNearListActivity.instance != null) {
                    SchoolNearListActivity.instance.finish();
                }
                if (SchoolNearTypeActivity.instance != null) {
                    SchoolNearTypeActivity.instance.finish();
                }
                finish();
                break;
            case R.id.publishagain:
                finish();
                break;
        }
    }
}
