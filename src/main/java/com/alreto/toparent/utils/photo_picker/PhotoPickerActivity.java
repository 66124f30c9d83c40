/*
 * A grid picker that lists every image from AlbumHelper's buckets, newest first, behind a leading
 * camera tile. It records ticked images in the shared static list AlbumHelper.tempSelectBitmap,
 * capped at AlbumHelper.num. initView loads the buckets, sorts them, inserts the camera item and
 * wires the adapter callbacks. initData then wires the folder popup, which swaps the grid to one
 * bucket. GalleryActivity changes the same selection and broadcasts "album.broadcast.action",
 * which this activity receives to redraw the grid and the done button. A camera capture is written
 * to a timestamped file, added straight to the selection, and ends the picker with result 1. Back
 * and the title back button end it with result 2.
 */
package com.alreto.toparent.utils.photo_picker;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.AppTools;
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
 * 这个是进入相册显示所有图片的界面
 *
 */

public class PhotoPickerActivity extends BaseActivity {

    static final String TAG = "PhotoPickerActivity";

    /**
     * Static so that onRefresh and the popup share one bucket list. Index 0 of this list is
     * treated as the bucket that gets the camera tile in the folder popup.
     */
    public static List<ImageBucket> contentList;

    private AlbumHelper helper;
    public static final int MEDIA_TYPE_IMAGE = 1;
    Uri fileUri;

    ImageView titleBackIV;
    TextView titleNameTV;
    TextView titleRightBtn;
    Button folder;
    Button preview;
    //自定义的gridview，主要用来显示照片。
    private StickyGridHeadersGridView gridView;
    //gridview的数据适配器
    private ImageAdapter imageAdapter;
    //泡泡布局
    PopFolder popFolder;
    //xml中的没有照片时的显示界面
    private TextView noPhoto;
    //泡泡布局用到的所有图片。
    private ArrayList<ImageItem> totalList;
    //这个数据包含照片的信息。
    private ArrayList<ImageItem> dataList;

    /**
     * Fired by GalleryActivity after it changes the shared selection, so the grid checkboxes and
     * the count label are redrawn from that list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新界面
            imageAdapter.notifyDataSetChanged();
            setShowBtn();
        }

    };

    @Override
    protected void initData() {
        super.initData();
        setShowBtn();

        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to show, so the popup is not built.
                if (contentList.size() == 0 || totalList.size() == 0) {
                    return;
                }
                // The popup is built once and reused. onRefresh sets it to null so the next click
                // rebuilds it with fresh buckets.
                if (popFolder == null) {

                    popFolder = new PopFolder(PhotoPickerActivity.this, contentList, totalList, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            if (dataList == null) {
                                dataList = new ArrayList<ImageItem>();
                            }
                            // The same dataList instance the adapter holds is refilled in place,
                            // so notifyDataSetChanged is enough to redraw. Bucket 0 also gets the
                            // camera tile at the front.
                            dataList.clear();
                            dataList.addAll(contentList.get(position).imageList);
                            if (position == 0) {
                                addCameraItem();
                            }
                            imageAdapter.notifyDataSetChanged();
                            popFolder.dismiss();
                        }
                    });
                }
                popFolder.setAnimationStyle(R.style.PopupAnimation);
                // The folder button toggles the popup: a second click closes it.
                if (popFolder.isShowing()) {
                    popFolder.dismiss();
                } else {
                    popFolder.showAtLocation(gridView, Gravity.BOTTOM, 0, 46);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The receiver is registered before the SD check so onDestroy can always unregister it,
        // even when the check calls finish.
        IntentFilter intentFilter = new IntentFilter("album.broadcast.action");
        registerReceiver(broadcastReceiver,intentFilter);
        instance = this;
        boolean exitsSdcard = AppTools.isExitsSdcard();
        if (!exitsSdcard ) {
            Toast.makeText(this, "SD卡异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        titleBackIV = findViewById( R.id.titleBackIV );
        titleBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 2 means cancelled and result 1 means done, matching onKeyDown and
                // onActivityResult.
                PhotoPickerActivity.this.setResult(2);
                finish();
            }
        });

        titleNameTV = findViewById( R.id.titleNameTV );
        titleNameTV.setText("图片选择");

        titleRightBtn = findViewById( R.id.titleRightBtn );
        titleRightBtn.setVisibility(View.VISIBLE);
        titleRightBtn.setText("完成");
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerActivity.this.setResult(1);
                finish();
            }
        });

        folder = findViewById( R.id.folder );
        preview = findViewById( R.id.preview );
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only when at least one image is selected.
                if (AlbumHelper.tempSelectBitmap.size() > 0) {
                    Intent intent = new Intent( PhotoPickerActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    startActivity(intent);
                }
            }
        });

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<>();
        totalList = new ArrayList<>();//泡泡布局的所有数据
        //获取所有图片的信息，保存到dataList
        for (int i = 0; i < contentList.size(); i++) {
            // dataList is what the grid shows, and totalList is the unsorted full set passed to
            // the folder popup.
            dataList.addAll(contentList.get(i).imageList);
            totalList.addAll(contentList.get(i).imageList);
        }
        //按添加日期排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // The legacy-sort property is set just before sorting. If the sort throws, the exception
        // is printed and the list is used as it stands.
        try {
            Collections.sort(dataList, new FileComparator());
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }

        //在照片列表加一个打开相机的图标
        addCameraItem();
        gridView = findViewById( R.id.gridView );
        // The adapter gets the same dataList object and the shared selection list, so changes to
        // either show after notifyDataSetChanged.
        imageAdapter = new ImageAdapter(this, dataList,
                AlbumHelper.tempSelectBitmap);
        noPhoto =  findViewById( R.id.noPhoto );
        gridView.setEmptyView(noPhoto);
        //这个接口是用来通知父Activity的数据改变。
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            //选择框被点中
            @Override
            public void onSelectClick(int pos, boolean isChecked, CheckBox chooseView) {
                // At the limit, the box just ticked is unchecked again. If the tapped image was
                // already selected it is removed instead, which lets the user untick at the limit.
                // Only a new pick gets the limit toast.
                if (AlbumHelper.tempSelectBitmap.size() >= AlbumHelper.num) {
                    chooseView.setChecked(false);
                    //点击取消选中的图片
                    if (!removeOneData(dataList.get(pos))) {
                        Toast.makeText(getApplicationContext(), "最多选择9张", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (isChecked) {
                    // Below the limit the selection follows the checkbox. For example, with 8 of 9
                    // selected a tick makes it 9, and the next new tick hits the branch above.
                    AlbumHelper.tempSelectBitmap.add(dataList.get(pos));
                } else {
                    AlbumHelper.tempSelectBitmap.remove(dataList.get(pos));
                }
                setShowBtn();
            }

            //图片被点击
            @Override
            public void onItemClick(int pos, boolean isChecked, CheckBox chooseView, ImageItem item) {
                Intent i = new Intent(PhotoPickerActivity.this, PhotoPickerShowOne.class);
                i.putExtra("uri","file://"+item.getImagePath());
                 startActivity(i);
            }

            //相机被点击
            @Override
            public void onCameraClick() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The target URI is kept in a field because onActivityResult reads the captured
                // file from it after the camera returns.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                if (fileUri == null) {
                    Toast.makeText(getApplicationContext(), "无法创建图片文件", Toast.LENGTH_SHORT).show();
                    return;
                }

                RxPermissions rxPermissions = new RxPermissions(PhotoPickerActivity.this);
                // The camera is launched only after CAMERA permission is granted. A denial shows a
                // toast and opens the app settings.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //provider authorities
                                    Uri apkUri = FileProvider.getUriForFile(UMSLEnvelopeBuild.mContext, "com.jallalia.app.android.yckjfile.fileprovider", new File(fileUri.getPath()));
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,apkUri);
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                }
                                // Request code 1 is the one onActivityResult handles.
                                startActivityForResult(intent, 1);
                            } else {
                                ToastHelper.showShortToast(PhotoPickerActivity.this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                                AppTools.openSetting(PhotoPickerActivity.this);
                            }
                        });


            }
        });
        gridView.setAdapter(imageAdapter);

    }

    /**
     * Reloads the buckets and rebuilds both lists in the same order as initView: load, sort newest
     * first, then insert the camera tile at index 0. New list objects are made here, so the
     * adapter must be given them through setData.
     */
    public void onRefresh()
    {
        helper = AlbumHelper.reNewSelf(getApplicationContext());
        contentList = helper.getImagesBucketList(true);
        // The folder popup is rebuilt on the next click so that it uses the new bucket list.
        if (popFolder != null && popFolder.isShowing()) {
            popFolder.dismiss();
        }
        popFolder = null;
        dataList = new ArrayList<>();
        totalList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
            totalList.addAll(contentList.get(i).imageList);
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            Collections.sort(dataList, new FileComparator());
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        addCameraItem();
        imageAdapter.setData(dataList);
        imageAdapter.notifyDataSetChanged();
    }

    private static Uri getOutputMediaFileUri(int type){
        File mediaFile = getOutputMediaFile(type);
        // Null is passed through when no file could be planned, and the camera handler checks for
        // it.
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type){

        // 外部存储的路径
        File mediaStorageDir = null ;
        try
        {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YCSafeHelperApp");
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        // 当没有目录文件的时候就在SD卡上面创建属于app的目录
        if (! mediaStorageDir.exists()){
            // If the folder is missing and cannot be created, null is returned and the camera is
            // not started.
            if (! mediaStorageDir.mkdirs()){
                // 创建目录失败的时候返回

                return null;
            }
        }

        // 创建媒体文件名
        // 命名的原则是当前时间保证图片的唯一性
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE gets a name of the form IMG_yyyyMMdd_HHmmss.jpg. Any other type
        // returns null.
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_"+ timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }
    // 调用相机照相，并且返回结果，如果成功的话结束此页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The captured photo is added only while fewer than 9 are selected. That literal
                // is checked here rather than AlbumHelper.num.
                if (AlbumHelper.tempSelectBitmap.size() < 9) {
                    ImageItem item = new ImageItem();
                    try {
                        // If the bitmap cannot be read, the item keeps only its path and is still
                        // added.
                        item.setBitmap(AppTools.GetLocalOrNetBitmap(fileUri.getPath()));
                    }
                    catch(Exception ee)
                    {
                        ee.printStackTrace();
                    }
                    item.setImagePath(fileUri.getPath());
                    AlbumHelper.tempSelectBitmap.add(item);
                    // A successful capture ends the picker with result 1, just like pressing done.
                    this.setResult(1);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "最多选择9张图片！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri is saved because the activity can be recreated while the camera app is in front,
        // and onActivityResult needs the path afterwards.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("fileUri");
    }

    private void addCameraItem() {
        //额外增加一个照相的按钮
        ImageItem item = new ImageItem();
        // A camera item has no path. The adapter shows it as the camera tile and routes taps to
        // onCameraClick.
        item.isCamera = true;
        // Inserted at index 0 after sorting, so it stays first and shifts every image position by
        // one.
        dataList.add(0, item);
    }

    private boolean removeOneData(ImageItem imageItem){

        // This returns true only if the item was selected and has now been removed. The caller
        // uses that to tell an untick apart from a pick over the limit.
        if (AlbumHelper.tempSelectBitmap.contains(imageItem)) {
            AlbumHelper.tempSelectBitmap.remove(imageItem);
            setShowBtn();
            return true;
        }
        return false;
    }

    private void setShowBtn() {
        String text = "完成";
        // The done and preview buttons are enabled only with a non-empty selection. For example, 2
        // of 9 selected gives "完成(2/9)".
        if (AlbumHelper.tempSelectBitmap.size() > 0) {
            text = text + "(" + AlbumHelper.tempSelectBitmap.size() + "/"
                    + AlbumHelper.num + ")";
            preview.setEnabled(true);
            titleRightBtn.setEnabled(true);

        } else {
            preview.setEnabled(false);
            titleRightBtn.setEnabled(false);

        }
       titleRightBtn.setText(text);
    }

    public static Bitmap bitmap;
    /**
     * Set to the current activity in initView.
     */
    public static PhotoPickerActivity instance = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call at the start of initView.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reports cancel with result 2 and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.setResult(2);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_album;
    }


    /**
     * 图片文件事件比较器
     */
    private class FileComparator implements Comparator<ImageItem> {
        @Override
        public int compare(ImageItem lItem, ImageItem rItem) {
            // A missing or unparsable dateAdded counts as time 0.
            long lDate = 0, rDate = 0;
            try {
                // An empty or unparsable dateAdded counts as 0, so such images sort after every
                // dated one.
                lDate = AppTools.isEmpty(lItem.dateAdded) ? 0 : Long.parseLong(lItem.dateAdded);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                rDate = AppTools.isEmpty(rItem.dateAdded) ? 0 : Long.parseLong(rItem.dateAdded);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Arguments are reversed for newest first. For example, l=100 and r=200 give a
            // positive result, so the right item, dated 200, comes first.
            return Long.compare(rDate, lDate);
        }
    }
}
