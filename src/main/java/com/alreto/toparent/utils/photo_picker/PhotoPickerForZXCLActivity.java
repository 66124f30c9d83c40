/*
 * Lets the user pick photos from the device's image buckets, up to a limit, or take a new one with
 * the camera, and collects the choice in the shared static list
 * AlbumHelper.tempForZXCLSelectBitmap. initView loads the buckets from AlbumHelper and flattens
 * them into two lists. dataList is sorted newest first with a camera tile at index 0, while
 * totalList keeps every image. dataList is bound to an ImageAdapter on a sticky-header grid, whose
 * callbacks toggle selection, open a single-image view or start the camera, and PopFolder swaps
 * dataList to one bucket's images. A broadcast on "album.broadcast.action" redraws the grid,
 * onRefresh reloads the buckets, and the done button returns result code 1.
 */
package com.alreto.toparent.utils.photo_picker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.photo_picker.adapter.AlbumGridViewAdapter;
import com.alreto.toparent.utils.photo_picker.adapter.ImageAdapter;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageBucket;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class PhotoPickerForZXCLActivity extends Activity{

    static final String TAG = "PhotoPickerActivity";
    public static PhotoPickerForZXCLActivity instance = null;
    private StickyGridHeadersGridView gridView;
    private ImageAdapter imageAdapter;

    /**
     * Target of the current camera capture. It is saved in onSaveInstanceState and restored in
     * onCreate so onActivityResult can still read the photo path if the activity is recreated
     * while the camera app runs.
     */
    Uri fileUri;
    private TextView noPhoto;
    private AlbumGridViewAdapter gridImageAdapter;
    /**
     * Static bucket list shared with PopFolder, which inserts an "all images" bucket at index 0 of
     * this same list, so folder-list row positions index straight into it.
     */
    public static List<ImageBucket> contentList;
    private ArrayList<ImageItem> dataList;
    /**
     * Flat list of every image in helper order, never sorted and without a camera tile; PopFolder
     * uses it as the "all images" bucket.
     */
    private ArrayList<ImageItem> totalList;
    PopFolder popFolder;		//文件夹列表
    public static Bitmap bitmap;

    private AlbumHelper helper;

    Button folder;				//所有图片按钮
    Button preview;

    ImageView titleBackIV;
    TextView titleNameTV;
    Button titleRightBtn;

    public static final int MEDIA_TYPE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        setContentView(R.layout.photo_picker_album);
        // The receiver is registered before the SD card check so that onDestroy, which unregisters
        // it, still finds a registration when the activity finishes early.
        IntentFilter intentFilter = new IntentFilter("album.broadcast.action");
        //注册一个广播(接收数据)
        this.registerReceiver(broadcastReceiver, intentFilter);
        instance = this;
        if (!AppTools.isExitsSdcard()) {
            Toast.makeText(PhotoPickerForZXCLActivity.this, "SD卡异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initView();
        // setShowBtn must run after initView because it uses the preview and title buttons that
        // initView looks up.
        setShowBtn();

        //初始化弹窗
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs at least one bucket and one image; otherwise the click does
                // nothing.
                if (contentList.size()==0 || totalList.size()==0) { //判断数据不可加载
                    return;
                }

                // The popup is built once and reused; onRefresh sets it to null so the next click
                // rebuilds it around the new bucket list.
                if (popFolder == null){
                    popFolder = new PopFolder(PhotoPickerForZXCLActivity.this, contentList, totalList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (dataList == null) {
                                dataList = new ArrayList<ImageItem>();
                            }
                            dataList.clear();
                            // Position 0 is the "all images" bucket PopFolder inserted, backed by
                            // totalList, so only that choice gets the camera tile back; other
                            // buckets show just their own images.
                            dataList.addAll(contentList.get(position).imageList);
                            if (position == 0){
                                addCameraItem();
                            }
                            imageAdapter.notifyDataSetChanged();
                            popFolder.dismiss();
                        }
                    });
                }
                popFolder.setAnimationStyle(R.style.PopupAnimation);
                if (popFolder.isShowing()){
                    popFolder.dismiss();
                }else {
                    // Shown at the bottom of the window with a 46-pixel vertical offset; a click
                    // while it is showing closes it instead.
                    popFolder.showAtLocation(gridView, Gravity.BOTTOM, 0, 46);
                }
            }
        });
    }

    private void initView() {

        titleBackIV = findViewById(R.id.titleBackIV);
        titleBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameTV = findViewById(R.id.titleNameTV);
        titleNameTV.setText("图片选择");
        titleRightBtn = findViewById(R.id.titleRightBtn);
        titleRightBtn.setVisibility(View.VISIBLE);
        titleRightBtn.setText("完成");
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 marks a finished selection; the chosen items stay in
                // AlbumHelper.tempForZXCLSelectBitmap.
                setResult(1);
                finish();
            }
        });
        folder = findViewById(R.id.folder);
        preview = findViewById(R.id.preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GalleryActivity opens only when something is selected; setShowBtn also disables
                // this button while the selection is empty.
                if (AlbumHelper.tempForZXCLSelectBitmap.size()>0) {
                    Intent intent = new Intent(PhotoPickerForZXCLActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    startActivity(intent);
                }
            }
        });

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        //获取图片的数据
        contentList = helper.getImagesBucketList(false);

        dataList = new ArrayList<ImageItem>();
        totalList = new ArrayList<ImageItem>();

        for (int i = 0; i < contentList.size(); i++){
            dataList.addAll(contentList.get(i).imageList);
            totalList.addAll(contentList.get(i).imageList);
        }
        // Requests the legacy merge sort instead of TimSort for the sort below. FileComparator
        // orders newest first and treats a missing date as time 0.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        try{
            Collections.sort(dataList, new FileComparator());
        }catch(Exception e1)
        {
            e1.printStackTrace();
        }

        // The camera tile is inserted after sorting so the comparator never moves it, keeping it
        // at grid position 0.
        addCameraItem();

        gridView = findViewById(R.id.gridView);

        gridImageAdapter = new AlbumGridViewAdapter(PhotoPickerForZXCLActivity.this, dataList, AlbumHelper.tempForZXCLSelectBitmap);

        imageAdapter = new ImageAdapter(PhotoPickerForZXCLActivity.this, dataList, AlbumHelper.tempForZXCLSelectBitmap);
        noPhoto = findViewById(R.id.noPhoto);
        gridView.setEmptyView(noPhoto);

        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onSelectClick(int position, boolean isChecked, CheckBox btn) {
                // At the limit a tap never adds an item. The box is unchecked again, and
                // removeOneData deselects the item if it was already chosen, so only a tap on an
                // unchosen item shows the limit toast. With the limit reached, tapping a chosen
                // photo drops the count by one, while tapping a new one leaves the count and
                // warns.
                if ((AlbumHelper.tempForZXCLSelectBitmap.size() >= AlbumHelper.num)) {
                    btn.setChecked(false);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(getApplicationContext(), "最多选择9张", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // Below the limit the checkbox state decides: checked adds the item to the
                    // shared selection, unchecked removes it, and the done button text is
                    // refreshed either way.
                    if(isChecked){
                        AlbumHelper.tempForZXCLSelectBitmap.add(dataList.get(position));
                    }
                    else{
                        AlbumHelper.tempForZXCLSelectBitmap.remove(dataList.get(position));
                    }
                    setShowBtn();
                }
            }

            @Override
            public void onItemClick(int position, boolean isChecked, CheckBox checkBox, ImageItem imageItem) {
                Intent intent = new Intent(PhotoPickerForZXCLActivity.this, PhotoPickerShowOne.class);
                String uri = "file://"+imageItem.getImagePath();
                intent.putExtra("uri",uri);
                startActivity(intent);
            }

            @Override
            public void onCameraClick() {
                // 照相
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // fileUri is assigned before launching so onActivityResult can read the captured
                // file's path; null means the storage directory could not be created.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                if (fileUri == null) {
                    Toast.makeText(getApplicationContext(), "无法创建图片文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    // 如果是7.0，使用fileprovider修改共享路径，否则拍照之后文件不会保存到指定路径
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UMSLEnvelopeBuild.mContext, "com.jallalia.app.android.yckjfile.provider", getOutputMediaFile(MEDIA_TYPE_IMAGE)));
                }else {
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                }
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(getImageByCamera, 1);
            }
        });

        gridView.setAdapter(imageAdapter);

    }

    public void onRefresh() {
        // Rebuilds all picker state from a fresh helper: a new bucket list, new dataList and
        // totalList, and the same sort and camera tile as initView.
        helper = AlbumHelper.reNewSelf(getApplicationContext());
        contentList = helper.getImagesBucketList(true);
        // The folder popup is rebuilt on the next click so that it uses the new bucket list.
        if (popFolder != null && popFolder.isShowing()) {
            popFolder.dismiss();
        }
        popFolder = null;
        dataList = new ArrayList<ImageItem>();
        totalList = new ArrayList<ImageItem>();
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
            totalList.addAll(contentList.get(i).imageList);
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try{
            Collections.sort(dataList, new FileComparator());
        }catch(Exception e1)
        {
            e1.printStackTrace();
        }
        addCameraItem();
        // setData is needed because dataList is now a new list object and the adapter still holds
        // the old one.
        imageAdapter.setData(dataList);
        imageAdapter.notifyDataSetChanged();
    }



    /** Create a file Uri for saving an image */
    private static Uri getOutputMediaFileUri(int type){
        File file = getOutputMediaFile(type);
        // Returns null whenever getOutputMediaFile does, that is when the directory cannot be made
        // or the type is not MEDIA_TYPE_IMAGE.
        return file == null ? null : Uri.fromFile(file);
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = null;
        try {
            // Captures go in a subfolder of the shared public Pictures directory.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YCSafeHelperApp");
        }catch(Exception e){
            e.printStackTrace();
        }
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the request launched in onCameraClick are handled; a
        // cancelled capture changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 ) {
            // The capture is added only while fewer than 9 items are chosen. A failed bitmap load
            // is just logged, the path is still set and the item still added, and then the picker
            // closes with result 1.
            if (AlbumHelper.tempForZXCLSelectBitmap.size() < 9) {
                ImageItem imageItem = new ImageItem();
                try {
                    imageItem.setBitmap(AppTools.GetLocalOrNetBitmap(fileUri.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageItem.setImagePath(fileUri.getPath());
                AlbumHelper.tempForZXCLSelectBitmap.add(imageItem);
                setResult(1);
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), "最多选择9张图片！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 添加照相图片项
     */
    private void addCameraItem() {
        // An ImageItem with only isCamera set stands for the camera tile and is put at index 0 of
        // dataList.
        ImageItem imageItem = new ImageItem();
        imageItem.isCamera = true;
        dataList.add(0, imageItem);

    }

    /**
     * 删除一个元素
     * */
    private boolean removeOneData(ImageItem imageItem) {
        // Returns true and refreshes the done button only when the item was selected; on false the
        // caller shows the limit toast.
        if (AlbumHelper.tempForZXCLSelectBitmap.contains(imageItem)) {
            AlbumHelper.tempForZXCLSelectBitmap.remove(imageItem);
            setShowBtn();
            return true;
        }
        return false;
    }

    private void setShowBtn() {
        String text = "完成";
        // With 3 items chosen and AlbumHelper.num at 9 the button reads 完成(3/9); with none it
        // reads 完成 and both done and preview are disabled.
        if (AlbumHelper.tempForZXCLSelectBitmap.size() > 0) {
            text += "(" + AlbumHelper.tempForZXCLSelectBitmap.size()
                    +"/"+AlbumHelper.num+")";
            preview.setEnabled(true);
            titleRightBtn.setEnabled(true);
        } else {
            preview.setEnabled(false);
            titleRightBtn.setEnabled(false);
        }
        titleRightBtn.setText(text);
    }

    /**
     * Orders items newest first by their dateAdded string parsed as a long.
     */
    private class FileComparator implements Comparator<ImageItem>
    {
        @Override
        public int compare(ImageItem lItem, ImageItem rItem) {
            // A missing or unparsable dateAdded counts as time 0.
            long ltime = 0;
            long rtime = 0;
            try{
                ltime = AppTools.isEmpty(lItem.dateAdded) ? 0 : Long.parseLong(lItem.dateAdded);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            try{
                rtime = AppTools.isEmpty(rItem.dateAdded) ? 0 : Long.parseLong(rItem.dateAdded);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            // The arguments are reversed to get descending order. With left "100" and right "200",
            // Long.compare(200, 100) returns 1, so the item dated 200 sorts first; a parse failure
            // is logged and leaves that side at 0.
            return Long.compare(rtime, ltime);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Any "album.broadcast.action" broadcast redraws the grid and the done button from the shared
     * selection list; the image lists themselves are not reloaded.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            imageAdapter.notifyDataSetChanged();
            setShowBtn();
        }
    };
}
