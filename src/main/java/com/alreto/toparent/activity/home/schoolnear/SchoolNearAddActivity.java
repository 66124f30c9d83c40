/*
 * Builds and submits a school-surroundings report from four inputs: text limited to MAX_LENGTH
 * characters, photos held in the static AlbumHelper.tempSelectBitmap list, a type and location
 * that arrive through EventBus events in refresh, and an area/street returned by
 * SchoolNearAreaStreetsActivity under request code 11. Tapping finish validates these inputs and
 * shows a progress dialog. It then either uploads the photos first and passes their joined server
 * paths to Save, or calls Save straight away with an empty image string. Save posts the report,
 * and on success it broadcasts REFRESH_SAFE and closes the screen.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.ImgGVAdapter;
import com.alreto.toparent.baidumap.LocationActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.AreaStreet;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SafeAddTypeBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.KeyWordFilter;
import com.alreto.toparent.utils.photo_picker.GalleryActivity;
import com.alreto.toparent.utils.photo_picker.PhotoPickerActivity;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;
import com.alreto.toparent.weiget.MyGridView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加校园周边
 */
public class SchoolNearAddActivity extends BaseActivity {


    private FrameLayout type_layout;
    private EditText content;
    private TextView finish;
    private TextView back;
    private MyGridView mPhotoGridView;
    /**
     * Rebuilt from the selected images on every submit attempt; it is cleared at the start of the
     * finish click.
     */
    private ArrayList<String> filesListPath = new ArrayList<>();//图片路径
    private ImgGVAdapter imgGVAdapter;
    private TextView type_tv;
    /**
     * Stays null until a CLOSE_LOGIN event arrives in refresh; it is sent to the server as upType.
     */
    private String typeId;
    private SafeAddTypeBean.DataBean dataBean;
    private FrameLayout range;
    int MAX_LENGTH = 100;
    private TextView classes;
    /**
     * Address text from a REFRESH_NOTIFY event; it stays empty until one arrives.
     */
    private String currentLocation = "";
    /**
     * Null until a REFRESH_NOTIFY event supplies it; Save only sends latitude and longitude once
     * it is set.
     */
    LatLng currentLatLng;
    /**选择地址*/
    private FrameLayout selectAreaStreets;
    /**行政区域*/
    private TextView areaStreets;
    /**
     * Set from the result of request 11; a submit is refused while it is null.
     */
    AreaStreet areaStreetSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schoolnear_addr;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle("校园周边上报");

        back = findViewById(R.id.back);

        content = findViewById(R.id.context);
        //设置EditText 输入框的字数限制 最长不超过100个字符
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        type_layout = findViewById(R.id.type_layout);
        range = findViewById(R.id.range);

        finish = findViewById(R.id.finish);

        selectAreaStreets = findViewById(R.id.select_area_streets);
        areaStreets = findViewById(R.id.area_streets);

        classes = findViewById(R.id.classes);

        type_tv = findViewById(R.id.type_tv);
        mPhotoGridView = findViewById(R.id.photoGridView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Subtracts dip2px(10) plus five dip2px(2) gaps from the screen width and splits the rest
        // over four columns. For example, with a width of 1080 and the calls returning 30 and 6,
        // this gives (1080 - 30 - 30) / 4 = 255.
        int columnWidth = (dm.widthPixels
                - AppTools.dip2px(this, 10) - AppTools.dip2px(this, 2) * 5) / 4;


        // The adapter is bound to the shared static image list, so additions or removals made
        // there appear here after notifyDataSetChanged.
        imgGVAdapter = new ImgGVAdapter(this,
                AlbumHelper.tempSelectBitmap, true, true, columnWidth);
        imgGVAdapter.notifyDataSetChanged();
        imgGVAdapter.setOnItemClickListener(new ImgGVAdapter.onItemClickListener() {
            @Override
            public void onImageClick(ImageItem imageItem, int position) {
                // Opens the gallery only when images exist, passing the tapped position as the
                // "ID" extra.
                if (AlbumHelper.tempSelectBitmap.size() >0) {
                    Intent intent = new Intent(SchoolNearAddActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(ImageItem imageItem, int position) {
                // Removes the image from the shared static list itself, not from a local copy, so
                // the removal is seen everywhere that list is read.
                AlbumHelper.tempSelectBitmap.remove(imageItem);
                imgGVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(SchoolNearAddActivity.this, PhotoPickerActivity.class);
                // Request code 1 has no case of its own, so its result falls to the default branch
                // of onActivityResult, which refreshes the grid.
                startActivityForResult(intent,1);
            }
        });
        mPhotoGridView.setVerticalSpacing(3);
        mPhotoGridView.setAdapter(imgGVAdapter);

        initListener();


    }

    public void initListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this clear, paths added during an earlier failed attempt would stay in
                // the list and be uploaded a second time.
                filesListPath.clear();
                //没有内容提交
                if (TextUtils.isEmpty(content.getText().toString())&&AlbumHelper.tempSelectBitmap.size()==0) {
                    Toast.makeText(SchoolNearAddActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                //敏感词判定
                if(new KeyWordFilter().isHave(SchoolNearAddActivity.this,content.getText().toString())){
                    Toast.makeText(SchoolNearAddActivity.this, "您输入的内容中包含敏感字词["+new KeyWordFilter().judeWords(SchoolNearAddActivity.this,content.getText().toString())+"]，请更正后再进行发布",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The area/street is the only selection that is checked before sending.
                if(areaStreetSelected == null){
                    Toast.makeText(SchoolNearAddActivity.this, "区域街道不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }


                Map<String,Object> mas = new HashMap<>();
                mas.put("type", 2);

                // The onError callbacks, the onNext of Save and a failed upload close this dialog.
                showProgressDialog("发布中...");

                //添加图片
                if (AlbumHelper.tempSelectBitmap.size() > 0) {
                    // Collects the server paths from the upload response; it is final so the
                    // anonymous observer can use it.
                    final List<String> imgFinishList = new ArrayList<>();
                    for (ImageItem bmp :AlbumHelper.tempSelectBitmap ) {
                        filesListPath.add(bmp.getImagePath());
                    }

                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < filesListPath.size(); i++) {
                        File file = new File(filesListPath.get(i));
                        files.add(file);

                    }

                    RequestUtils.upLoadImg(SchoolNearAddActivity.this, files, new Observer<BaseDataResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseDataResult bean) {

                            // Counts as success only when the response is non-null, its result is
                            // true and it returns at least one path.
                            if (bean != null && bean.isResult() && bean.getPath().size() > 0) {

                                imgFinishList.addAll(bean.getPath());
                                // Joins the paths with commas and no trailing comma. For example,
                                // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and a single path is
                                // used as it is.
                                String mString = "";
                                if (imgFinishList.size() == 1) {
                                    mString = imgFinishList.get(0);
                                } else {
                                    for (int i = 0; i < imgFinishList.size(); i++) {
                                        if (i != imgFinishList.size() - 1) {

                                            mString = mString + imgFinishList.get(i) + ",";
                                        } else {
                                            mString = mString + imgFinishList.get(i);
                                        }
                                    }
                                }
                                // The path Urls.FilePath + "/up" is deleted only after a
                                // successful upload, just before the report is saved.
                                AppTools.deleteFile(Urls.FilePath + "/up");
                                Save(mString,  content.getText().toString(), typeId, areaStreetSelected.getOrginternalcode(), "",areaStreetSelected.getId());

                            } else if(bean != null && !bean.isResult()){
                                dismissProgressDialog();
                                Toast.makeText(SchoolNearAddActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                            }else {
                                dismissProgressDialog();
                                Toast.makeText(SchoolNearAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {

                    // With no photos, the upload step is skipped and imgUrl is sent as an empty
                    // string.
                    Save("", content.getText().toString(), typeId, areaStreetSelected.getOrginternalcode(), "",areaStreetSelected.getId());
                }

            }
        });

        type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with plain startActivity rather than for a result; typeId is only set by
                // the CLOSE_LOGIN case in refresh.
                Intent intent = new Intent(SchoolNearAddActivity.this, SchoolNearTypeActivity.class);
                intent.putExtra("comefrom","two");
                startActivity(intent);
            }
        });



        range.setOnClickListener((View.OnClickListener) v -> {
            //申请危险权限-----定位权限
            RxPermissions rxPermissions = new RxPermissions(this);
            // The coarse-location permission is asked for first; LocationActivity opens only if it
            // is granted, and the location itself is read in the REFRESH_NOTIFY case of refresh.
            rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION").subscribe(aBoolean -> {
                if(aBoolean){
                    startActivity(new Intent(this,LocationActivity.class));
                }else {
                    Toast.makeText(this, "请您允许相关权限，否则无法使用此功能", Toast.LENGTH_SHORT).show();
                }
            });

        });

        selectAreaStreets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolNearAddActivity.this, SchoolNearAreaStreetsActivity.class);
                intent.putExtra("titleName", "区域街道");
                // Request code 11 is handled by the first case in onActivityResult.
                startActivityForResult(intent, 11);
            }
        });

    }

    /**
     * Builds the form map from the user data in sharedHelper and the given arguments, then posts
     * it. On a true result it shows the server message, posts REFRESH_SAFE and closes the screen.
     * On a false result it shows the message and keeps the form open so the user can retry.
     */
    private void Save(String picString,String content,String upType,String orgCode,String domainId,String streetId) {

        Map<String, Object> mapPartList = new HashMap<>();
        mapPartList.put("token", sharedHelper.getToken());
        mapPartList.put("imgUrl", picString);
        mapPartList.put("studentUuid",sharedHelper.getChildId());
        mapPartList.put("userId",sharedHelper.getUserId());
        mapPartList.put("context",content);
        mapPartList.put("upType",upType);
        mapPartList.put("streetId",streetId);
        // Guarantees that the location entry is never null, even before any location event has
        // arrived.
        if (currentLocation == null)
            currentLocation = "";
        mapPartList.put("location",currentLocation);
        if(currentLatLng !=null){
            mapPartList.put("latitude",currentLatLng.latitude);
            mapPartList.put("longitude",currentLatLng.longitude);
        }
        mapPartList.put("orgCode",orgCode);
        mapPartList.put("sourcePeople",sharedHelper.getChildName());

        RequestUtils.schoolNearAdd(mapPartList, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean safeFileList) {
                // The dialog is closed before the result is checked, so it is dismissed for both
                // outcomes.
                dismissProgressDialog();
                if(safeFileList.isResult()) {
                    ToastHelper.showShortToast(getApplicationContext(), safeFileList.getMsg());
                    EventBus.getDefault().post(new EventConfig("REFRESH_SAFE",""));
                    finish();

                }else {
                    ToastHelper.showShortToast(getApplicationContext(), safeFileList.getMsg());

                }

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();

            }

            @Override
            public void onComplete() {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 carries the area/street choice; every other code, including 1 from the photo
        // picker, just redraws the grid from the shared list.
        switch (requestCode) {

            case 11:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK without the extra clears any earlier choice, and the label
                    // becomes empty.
                    if (data.hasExtra("AreaStreet")) {
                        areaStreetSelected = data.getParcelableExtra("AreaStreet");
                    } else {
                        areaStreetSelected = null;
                    }
                    areaStreets.setText(areaStreetSelected == null ? "" : areaStreetSelected.getOrgname());
                }

                break;

            default:
                //刷新显示
                imgGVAdapter.notifyDataSetChanged();
                break;
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig eventType) {
        String target = eventType.getAction();
        switch (target){
            case "CLOSE_LOGIN":
                type_tv.setText(eventType.getTips());
                dataBean = (SafeAddTypeBean.DataBean) eventType.getObj();
                typeId =dataBean.getId()+"";
                break;
            case "REFRESH_NOTIFY":
                currentLocation = eventType.getTips();
                currentLatLng = (LatLng) eventType.getObj();
                classes.setText(currentLocation);
                break;

        }
    }
}
