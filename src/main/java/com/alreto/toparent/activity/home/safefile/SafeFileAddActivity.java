/*
 * Screen for composing and publishing a safety-file post made of text, optional photos, a category
 * picked from a three-column grid, the teachers who may read it and a validity period. loadData
 * fetches the teacher list, preselecting any teacher flagged as master, and the category list. A
 * sticky EventBus handler replaces the reader selection when a teacher list is posted from the
 * picker screen. saveClick validates the input, uploads the photos held in the shared
 * AlbumHelper.tempSelectBitmap list and then calls Save with the comma-joined server paths. The
 * isSaving flag blocks repeated submissions and is cleared whenever validation, upload or save
 * fails, so the user can retry.
 */
package com.alreto.toparent.activity.home.safefile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;
import com.alreto.toparent.adapter.ImgGVAdapter;
import com.alreto.toparent.adapter.SafeFileTypeAdapter;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SafeAddTypeBean;
import com.alreto.toparent.bean.SafeFileBean;
import com.alreto.toparent.bean.SafeFileVaildBean;
import com.alreto.toparent.bean.TeacherListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.KeyWordFilter;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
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

public class SafeFileAddActivity extends BaseActivity {


    @BindView(com.king.zxing.R.id.content)
    EditText content;
    @BindView(R.id.photoGridView)
    MyGridView photoGridView;//图片选择
    @BindView(R.id.classes)
    TextView classes;

    @BindView(R.id.range)
    FrameLayout range;

    @BindView(R.id.valid_tips)
    TextView validTips;
    @BindView(R.id.frame_vaild)
    FrameLayout frameVaild;
    @BindView(R.id.type_recycler_view)
    RecyclerView typeRecyclerView;


    /**
     * Supplies the session token, user id, unit id and current child's id, name and class that
     * both loadData requests and Save send.
     */
    SharedHelper sharedHelper;

    private ImgGVAdapter imgGVAdapter;
    /**
     * Last list delivered to refresh; it is read only inside that handler.
     */
    private List<TeacherListBean.DataBean> techerList;
    /**
     * Receiver ids sent as receiverId: the master teacher's userId from getTeacherData, or a
     * comma-joined id list from refresh. It stays null until one of them sets it.
     */
    private String toReadTeacher;
    /**
     * 教师列表
     */
    private ArrayList<TeacherListBean.DataBean> tHdataBean = new ArrayList<>();

    /**
     * Validity choice returned by SafeFileVaildSelectActivity; it is passed back when that screen
     * reopens, and its key id becomes expDays.
     */
    SafeFileVaildBean selectedVaild;

    /**
     * Request code that lets onActivityResult tell a validity result apart from a photo result.
     */
    public static final int REQUEST_CODE_VAILD = 2;
    /**
     * 照片路径 List
     */
    private ArrayList<String> imgsListPath = new ArrayList<>();
    //上传图片功能标识
    public static final int REQUEST_CODE_IMG = 1;
    SafeFileTypeAdapter typeAdapter;
    List<SafeAddTypeBean.DataBean> typeList = new ArrayList<>();
    /**
     * Position in typeList of the highlighted category; it defaults to 0, the first loaded
     * category.
     */
    public int typeSelectedIndex = 0;

    /**
     * Same as the four-argument overload, but with a null SafeFileBean extra.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String titleName) {
        startActivityForResult(activity, requestCode, titleName, null);
    }

    /**
     * The result goes to the caller's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String titleName, SafeFileBean safeFileBean) {
        Intent intent = new Intent(activity, SafeFileAddActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("SafeFileBean", safeFileBean);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_file_add);
    }

    @Override
    protected void initView() {
        // Binding has to come before any code touches the annotated view fields.
        ButterKnife.bind(this);
        sharedHelper = new SharedHelper(mContext);
        // The isSaving check here is repeated inside saveClick, so a tap during an upload is
        // ignored.
        addMenuItem("发布", new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!isSaving) {
                    saveClick();
                }

                return false;
            }
        });

        typeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        typeAdapter = new SafeFileTypeAdapter(mContext, typeList);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, Object data, int position) {
                // Only a change of selection redraws anything, and only two rows are refreshed:
                // moving from 0 to 2 notifies rows 0 and 2.
                if (typeSelectedIndex != position) {
                    int backIndex = typeSelectedIndex;
                    typeSelectedIndex = position;
                    typeAdapter.notifyItemChanged(backIndex);
                    typeAdapter.notifyItemChanged(typeSelectedIndex);
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, Object data, int position) {

            }
        });

        initListener();
    }

    @Override
    protected void loadData() {
        // Both requests show the same progress dialog, and each dismisses it in its own onNext or
        // onError.
        getTeacherData();
        getSafeFileTYpe();

    }

    public void initListener() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 实际图片宽高，包含删除按钮，px
        int itemWidth = (int) ((dm.widthPixels - AppTools.dip2px(this, 5 * 2) - AppTools.dip2px(this, 2) * 5) / 4);
        // The adapter reads the static AlbumHelper.tempSelectBitmap list directly, so picks made
        // in PhotoPickerActivity and deletions made here change the same list that saveClick
        // uploads.
        imgGVAdapter = new ImgGVAdapter(this, AlbumHelper.tempSelectBitmap, true, true, itemWidth);
        imgGVAdapter.notifyDataSetChanged();
        imgGVAdapter.setOnItemClickListener(new ImgGVAdapter.onItemClickListener() {
            @Override
            public void onImageClick(ImageItem item, int position) {
                // The tapped position is passed as "ID" so the gallery can open at that image.
                if (AlbumHelper.tempSelectBitmap.size() > 0) {
                    Intent intent = new Intent(SafeFileAddActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(ImageItem item, int position) {
                // Removing the item from the shared list also drops it from the next upload.
                AlbumHelper.tempSelectBitmap.remove(item);
                imgGVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                //打开选择
                Intent intent = new Intent(SafeFileAddActivity.this, PhotoPickerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_IMG);
            }
        });

        photoGridView.setVerticalSpacing(3);
        photoGridView.setAdapter(imgGVAdapter);
        // The reader choice does not come back as an activity result; it arrives through the
        // sticky refresh subscription.
        range.setOnClickListener(v -> {
            Intent intent = new Intent(SafeFileAddActivity.this, TeacherListActivity.class);
            intent.putParcelableArrayListExtra("teacherList", tHdataBean);
            startActivity(intent);
        });
        frameVaild.setOnClickListener(v -> {
            SafeFileVaildSelectActivity.startActivityForResult(SafeFileAddActivity.this, REQUEST_CODE_VAILD, selectedVaild);
        });
        ImmersionBar.with(this).navigationBarColor(com.xiaoe.shop.webcore.R.color.black).statusBarDarkFont(true, 0.2f).init();

    }

    /**************************************
     * 功能：发布信息
     **********************************/
    boolean isSaving;

    /**
     * Checks run in this order: text or photos present, no emoji, reader label set, validity label
     * set, no filtered words, categories loaded. Empty text passes if at least one photo is
     * selected. Each rejection shows a toast and clears isSaving before returning.
     */
    public synchronized void saveClick() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        // Cleared so that paths from an earlier failed attempt are not uploaded twice.
        imgsListPath.clear();
        if (TextUtils.isEmpty(content.getText().toString().trim()) && AlbumHelper.tempSelectBitmap.size() == 0) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            isSaving = false;
            return;
        }


        if (CommonUtils.containsEmoji(content.getText().toString())) {
            Toast.makeText(this, "您所输入的内容中不能包含表情", Toast.LENGTH_SHORT).show();
            isSaving = false;
            return;
        }
        if (TextUtils.isEmpty(classes.getText().toString())) {
            if (classes.getText().toString().equals("")) {
                Toast.makeText(this, "请您指定谁可以查看", Toast.LENGTH_SHORT).show();
                isSaving = false;
                return;
            }
        }
        if (TextUtils.isEmpty(validTips.getText().toString())) {
            Toast.makeText(this, "请您选择有效期", Toast.LENGTH_SHORT).show();
            isSaving = false;
            return;
        }
        //敏感词
        boolean isHave = new KeyWordFilter().isHave(this, content.getText().toString());
        if (isHave) {
            Toast.makeText(this, "您输入的内容中包含敏感字词[" + new KeyWordFilter().judeWords(this, content.getText().toString())
                    + "]，请更正后再进行发布", Toast.LENGTH_SHORT).show();
            isSaving = false;
            return;
        }

        // Guards typeList.get when the category request failed or returned nothing; for example,
        // an empty list with index 0 stops here.
        if (typeSelectedIndex >= typeList.size()) {
            Toast.makeText(this, "类型加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            isSaving = false;
            return;
        }

        showProgressDialog("发布中...");
        final List<String> imgFinishList = new ArrayList<String>();
        // Title is the child's name followed directly by the category keyname.
        final String title = sharedHelper.getChildName() + typeList.get(typeSelectedIndex).getKeyname();

        if (AlbumHelper.tempSelectBitmap.size() > 0) {
            for (ImageItem item : AlbumHelper.tempSelectBitmap) {
                imgsListPath.add(item.getImagePath());
            }
            List<File> listFile = new ArrayList<>();
            for (int i = 0; i < imgsListPath.size(); i++) {
                listFile.add(new File(imgsListPath.get(i)));
            }

            RequestUtils.upLoadImg(SafeFileAddActivity.this, listFile, new Observer<BaseDataResult>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseDataResult baseDataResult) {
                    if (baseDataResult != null && baseDataResult.isResult() && baseDataResult.getPath().size() > 0) {
                        imgFinishList.addAll(baseDataResult.getPath());
                        // A single path is used as it is; several are joined with commas, so
                        // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
                        String picString = "";
                        if (imgFinishList.size() == 1) {
                            picString = imgFinishList.get(0);
                        } else {
                            for (int i = 0; i < imgFinishList.size(); i++) {
                                if (i != imgFinishList.size() - 1) {
                                    picString += imgFinishList.get(i) + ",";
                                } else {
                                    picString += imgFinishList.get(i);
                                }
                            }
                        }
                        // Clears the local "up" folder under Urls.FilePath once the server has
                        // returned paths.
                        AppTools.deleteFile(Urls.FilePath + "/up");
                        Save(picString, title, content.getText().toString(), typeList.get(typeSelectedIndex).getId() + "", toReadTeacher, selectedVaild.getKeyId());
                    } else if (baseDataResult != null && !baseDataResult.isResult()) {
                        dismissProgressDialog();
                        isSaving = false;
                        Toast.makeText(SafeFileAddActivity.this, baseDataResult.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        dismissProgressDialog();
                        isSaving = false;
                        Toast.makeText(SafeFileAddActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    isSaving = false;
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // With no photos the upload step is skipped and imgUrl is sent as an empty string.
            Save("", title, content.getText().toString(), typeList.get(typeSelectedIndex).getId() + "", toReadTeacher, selectedVaild.getKeyId());
        }


    }

    /**
     * Posts the form to the save endpoint. On success it shows the server message, posts
     * REFRESH_SAFE so other screens can reload, and finishes. On a false result or an error it
     * only clears isSaving, so the user stays on the form.
     */
    private void Save(String picString, String title, String content, String upType, String receiverId, String expDays) {

        Map<String, String> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("studentUuid", sharedHelper.getChildId());
        map.put("classId", sharedHelper.getChildClassId());
        map.put("userId", sharedHelper.getUserId());
        map.put("unitId", sharedHelper.getUnitId());
        map.put("imgUrl", picString);
        map.put("upContext", content);
        map.put("title", title);
        map.put("upType", upType);
        map.put("expDays", expDays);
        // Spaces are stripped because refresh joins ids with ", ": "a, b" is sent as "a,b".
        map.put("receiverId", receiverId.replaceAll(" ", ""));
        RequestUtils.saveSafeFile(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {
                dismissProgressDialog();
                if (dataBean.isResult()) {
                    ToastUtils.showShort(dataBean.getMsg());
                    EventBus.getDefault().post(new EventConfig("REFRESH_SAFE", ""));
                    finish();
                } else {
                    isSaving = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                isSaving = false;
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /***************************************
     *选择相片 / 选择有效期
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker writes straight into the shared list, so no result data is read; the grid is
        // redrawn whatever resultCode is.
        if (requestCode == REQUEST_CODE_IMG) {
            imgGVAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_VAILD && resultCode == RESULT_OK) {
            // Stores the chosen validity and shows its keyname, which also satisfies the validity
            // check in saveClick.
            selectedVaild = (SafeFileVaildBean) (data.getSerializableExtra("selectedVaild"));
            validTips.setText(selectedVaild.getKeyname());
        }

    }



    /**
     * 有适配器的更新  第一步 更新数据  在 更新 适配器
     */

    private void getSafeFileTYpe() {
        // The list is cleared before the result flag is checked, so a failed response leaves no
        // categories and saveClick then refuses to publish. Each item is given the response's base
        // file URL before it is added.
        showProgressDialog("加载中...");
        RequestUtils.getSafeFileType(SafeFileAddActivity.this, new Observer<SafeAddTypeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SafeAddTypeBean bean) {
                dismissProgressDialog();
                typeList.clear();
                if (bean.isResult()) {

                    if (bean.getData() != null && bean.getData().size() > 0) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            bean.getData().get(i).setBaseUrl(bean.getBASE_FILE_URL());
                            typeList.add(bean.getData().get(i));
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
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

    /**
     * 获取教师数据
     */
    private void getTeacherData() {
        // The list is replaced on each response. A teacher whose ifMaster is "1" becomes the
        // default reader; if several are flagged, the last one wins.
        showProgressDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("studentUuid", sharedHelper.getChildId());
        map.put("token", sharedHelper.getToken());
        RequestUtils.getTeacher(map, this, new Observer<TeacherListBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TeacherListBean teacherBean) {
                dismissProgressDialog();
                tHdataBean.clear();
                if (teacherBean.isResult() && teacherBean.getData() != null) {
                    if (teacherBean.getData().size() > 0) {
                        tHdataBean.addAll(teacherBean.getData());
                        for (int i = 0; i < teacherBean.getData().size(); i++) {
                            if (teacherBean.getData().get(i).getIfMaster() != null) {
                                if (teacherBean.getData().get(i).getIfMaster().equals("1")) {
                                    classes.setText(teacherBean.getData().get(i).getName());
                                    toReadTeacher = teacherBean.getData().get(i).getUserId();
                                }
                            }
                        }
                    }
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

    /**
     * Because the subscription is sticky, a list posted before this screen resumes is still
     * delivered. List.toString with brackets stripped gives a ", "-joined text, so names [A, B]
     * show as "A, B". A null list changes nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh(List<TeacherListBean.DataBean> TeacherListId) {
        this.techerList = TeacherListId;
        if (TeacherListId != null) {
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < techerList.size(); i++) {
                names.add(techerList.get(i).getName());
                ids.add(techerList.get(i).getUserId());
            }
            classes.setText(names.toString().replace("[", "").replace("]", ""));
            toReadTeacher = ids.toString().replace("[", "").replace("]", "");
        }


    }

}
