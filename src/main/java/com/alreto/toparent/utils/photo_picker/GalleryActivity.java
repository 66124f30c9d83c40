/*
 * A photo viewer that pages full-screen through images and, depending on the launch extras, also
 * lets the user tick images into the shared selection list in AlbumHelper.tempSelectBitmap or
 * shows a save status. The "type" extra picks the image source: a copy of the current selection,
 * or a list of paths passed in the intent. The "what" extra picks the title-button mode. initView
 * builds one PhotoView per image in tempBitmap order, so a pager position indexes both lists.
 * setShowBtn re-reads the pager position and keeps the counter, the done button and the checkbox
 * in step. Each tick or untick broadcasts "album.broadcast.action" so the picker grid can refresh.
 */
package com.alreto.toparent.utils.photo_picker;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.photo_picker.adapter.MyPagerAdapter;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;
import com.alreto.toparent.utils.photo_picker.zoom.PhotoView;
import com.alreto.toparent.utils.photo_picker.zoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    public static final String TAG = "GalleryActivity";
    ImageView titleBackIV;
    TextView titleNameTV;
    Button titleRightBtn;
    CheckBox isSelect;
    RelativeLayout bottom_layout;
    ViewPagerFixed viewPagerFixed;

    /**
     * Holds one zoomable view per entry of tempBitmap, in the same order, and is handed to the
     * pager adapter.
     */
    private ArrayList<View> listViews = null;
    int currentIndex = 0;
    /**
     * The images being paged through. For type 0 this is a snapshot, not the shared list itself,
     * so an unticked image stays on screen and can be ticked again.
     */
    private ArrayList<ImageItem> tempBitmap = new ArrayList<ImageItem>();

    int total = 0;
    int what = 0;
    int type = 0;//0:来自相册;1:来自相片展示页

    @Override
    protected void initView() {
        super.initView();
        what = getIntent().getIntExtra("what", 0);
        type = getIntent().getIntExtra("type", 0);
        titleBackIV = findViewById( R.id.titleBackIV );
        titleBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.finish();
            }
        });
        titleNameTV = findViewById( R.id.titleNameTV );
        // For type 0 the copy is taken once here. Later changes to the shared selection do not add
        // pages or remove them.
        if (type == 0) {
            titleNameTV.setText("相册");
            tempBitmap.addAll(AlbumHelper.tempSelectBitmap);
        } else if (type == 1) {
            titleNameTV.setText(getIntent().getStringExtra("titleName"));
            // For type 1 each path becomes a new ImageItem with type 1. The title comes from the
            // "titleName" extra, but setShowBtn overwrites it with the page counter at the end of
            // initView.
            ArrayList<String> imgPaths = getIntent().getStringArrayListExtra("imgPaths");
            for (int i = 0; i < imgPaths.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.imagePath = imgPaths.get(i);
                imageItem.type = 1;
                tempBitmap.add(imageItem);
            }
        }
        titleRightBtn = findViewById( R.id.titleRightBtn );
        isSelect = findViewById( R.id.isSelect );
        isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains guard stops duplicate entries when the box is checked for an
                    // image that is already selected. This also happens when setShowBtn syncs the
                    // box, because setChecked can fire this listener.
                    if (!AlbumHelper.tempSelectBitmap.contains(tempBitmap.get(currentIndex))) {
                        AlbumHelper.tempSelectBitmap.add(tempBitmap.get(currentIndex));
                        Intent intent = new Intent("album.broadcast.action");
                        sendBroadcast(intent);
                    }
                } else {
                    // List.remove does nothing if the item is absent, but the broadcast is still
                    // sent so the grid redraws.
                    AlbumHelper.tempSelectBitmap.remove(tempBitmap.get(currentIndex));
                    Intent intent = new Intent("album.broadcast.action");
                    sendBroadcast(intent);
                }
                setShowBtn();
            }
        });
        viewPagerFixed = findViewById( R.id.viewPagerFix );
        listViews = new ArrayList<>();


        // total is fixed from the list size here and is the denominator in the "n/total" title.
        total =  tempBitmap.size();
        for (int i = 0; i < total; i++) {
            initListViews(tempBitmap.get(i).getImagePath());
        }
        viewPagerFixed.setAdapter(new MyPagerAdapter(listViews));
        viewPagerFixed.setOnPageChangeListener(pageChangeListener);
        // The starting page comes from the "ID" extra and defaults to 0. setShowBtn later reads
        // the real pager position back, so that position is what the other methods trust.
        currentIndex = getIntent().getIntExtra("ID", 0);
        viewPagerFixed.setCurrentItem(currentIndex);
        bottom_layout = findViewById( R.id.bottom_layout );
        // Modes: 0 is view only, with the bottom bar and title button hidden. 1 is selection, with
        // the checkbox bar and a done button. 2 is save, with a save button and no checkbox bar.
        switch (what) {
            case 0:
                bottom_layout.setVisibility(View.GONE);
                titleRightBtn.setVisibility(View.GONE);
                break;
            case 1:
                bottom_layout.setVisibility(View.VISIBLE);
                titleRightBtn.setVisibility(View.VISIBLE);
                titleRightBtn.setText("完成");
                titleRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Result code 1 tells the caller that the user confirmed the selection.
                        GalleryActivity.this.setResult(1);
                        finish();
                    }
                });
                break;
            case 2:
                titleRightBtn.setText("保存");
                bottom_layout.setVisibility(View.GONE);
                titleRightBtn.setVisibility(View.VISIBLE);
                titleRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The file name of the current image is looked up in a fixed folder under
                        // /sdcard. For example, "/x/y/a.jpg" is checked as
                        // "/sdcard/safeHelper/img/a.jpg".
                        String url = tempBitmap.get(currentIndex).imagePath;
                        File file = new File(url);
                        String fileName;
                        if (file.getName() != null) fileName = file.getName();
                        else fileName = "";
                        File myCaptureFile = new File("/sdcard/safeHelper/img/" + fileName);
                        // downStatus is set to 2 only when that file already exists. The switch
                        // then shows the matching toast, and any other value shows nothing.
                        if (myCaptureFile.exists()) {
                            downStatus = 2;
                        }
                        switch (downStatus) {
                        case 1:

                            Toast.makeText(GalleryActivity.this, "正在下载...", Toast.LENGTH_SHORT).show();
                            break;

                        case 2:

                            Toast.makeText(GalleryActivity.this, "图片已下载到/safeHelper/img", Toast.LENGTH_SHORT).show();
                            break;
                        }


                    }
                });
                break;
            default:
                break;

        }
        setShowBtn();
    }

    /**
     * Save status read by the save button: 1 shows the downloading toast and 2 shows the
     * already-saved toast.
     */
    int downStatus = 0;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // The pager position is stored before setShowBtn runs, although setShowBtn reads it
            // again from the pager itself.
            currentIndex = arg0;
            setShowBtn();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Each view fills the pager page on a white background. Glide loads the path into it
     * asynchronously, so the list is ready before any image has finished loading.
     */
    private void initListViews(String url) {
        if (listViews == null) {
            listViews = new ArrayList<>();
        }
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xffffffff);
        img.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(url).into(img);
        listViews.add(img);
    }

    private void setShowBtn() {
        // The pager is the source of truth for the current page. This keeps currentIndex right
        // even if setCurrentItem clamped an out-of-range "ID".
        currentIndex = viewPagerFixed.getCurrentItem();
        // The counter is 1-based. For example, page index 2 of 5 images shows "3/5".
        titleNameTV.setText((currentIndex + 1) + "/" + total);
        if (what == 1) {
            String text = "完成";
            // With 3 selected and AlbumHelper.num at 9, the button reads "完成(3/9)". With nothing
            // selected it shows the bare label and is disabled.
            if (AlbumHelper.tempSelectBitmap.size() > 0) {
                text = text + "(" + AlbumHelper.tempSelectBitmap.size()
                        + "/" + AlbumHelper.num + ")";
                titleRightBtn.setEnabled(true);
            } else {
                titleRightBtn.setEnabled(false);
            }
            titleRightBtn.setText(text);
            // Only mode 1 syncs the checkbox to whether the current image is in the shared
            // selection.
            isSelect.setChecked(AlbumHelper.tempSelectBitmap
                    .contains(tempBitmap.get(currentIndex)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_gallery;
    }
}
