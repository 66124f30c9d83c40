/*
 * Shows the collection layout and closes the screen when the back icon is tapped. It loads no data
 * and sends no requests.
 */
package com.alreto.toparent.activity.mine;

import android.widget.ImageView;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;

public class CollectionActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }
}
