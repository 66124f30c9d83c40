package com.alreto.toparent.utils.photo_picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.photo_picker.zoom.PhotoView;

/**
 * Shows a single image in a zoomable PhotoView.
 */
public class PhotoPickerShowOne extends BaseActivity {

    ImageView titleBackIV;
    TextView titleNameTV;
    PhotoView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_showphoto;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBackIV = findViewById(R.id.titleBackIV);
        titleBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameTV = findViewById(R.id.titleNameTV);
        titleNameTV.setText("图片");

        photoView = findViewById(R.id.photoView);

        String url = getIntent().getStringExtra("uri");
        Glide.with(this).load(url).into(photoView);
    }
}
