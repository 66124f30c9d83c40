/*
 * Composes a class-space post made of text plus either selected photos or one short recorded
 * video, and submits it. Selected photos live in the shared static list
 * AlbumHelper.tempSelectBitmap, which is cleared in initData and shown by the grid adapter. The
 * video path comes back through onActivityResult with request code 1111. On submit, the text is
 * checked and then one of three chains runs: upload the photos and save with the returned paths,
 * upload a first-frame image plus the video and save, or save the text alone. Each chain ends in
 * SaveResult, which closes the screen and posts a refresh event when the save succeeds. The local
 * recording is deleted on the back icon, on video delete, after a successful video save and in
 * onDestroy.
 */
package com.alreto.toparent.activity.classspace;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.utils.ToastUtils;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.adapter.ImgGVAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.KeyWordFilter;
import com.alreto.toparent.utils.photo_picker.GalleryActivity;
import com.alreto.toparent.utils.photo_picker.PhotoPickerActivity;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.utils.video.RecordConfig;
import com.alreto.toparent.utils.video.VideoUtil;
import com.alreto.toparent.weiget.MyGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddClassSpaceActivity extends BaseActivity {

    private ImageView back;
    private TextView finish;

    private EditText context;

    private MyGridView mPhotoGridView;
    private ImgGVAdapter imgGVAdapter;

    private VideoView videoview;
    // 附件
    private FrameLayout video_layout;

    private ArrayList<String> options1Items = new ArrayList<>();

    private int rangeIndex = 0;
    /**
     * Photo paths for the upload; cleared and refilled on every submit.
     */
    private ArrayList<String> filesListPath = new ArrayList<>();

    String classId;
    /**
     * Path of the recorded video; an empty string or null means no video is attached.
     */
    private String videoPath = "";
    private ImageView del_video;

    @Override
    public void initView() {
        classId = getIntent().getStringExtra("classId");

        video_layout = findViewById(R.id.video_layout);
        videoview = findViewById(R.id.videoview);

        back = findViewById(R.id.back);
        context = findViewById(R.id.context);
        del_video = findViewById(R.id.del);
        context.setHint("请您填写班级空间内容");
        finish = findViewById(R.id.finish);

        mPhotoGridView = findViewById(R.id.photoGridView);
        // 每行4张图片，计算单张图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Four images per row. Example: on a screen 1080 px wide where dip2px gives 30 px for 10
        // and 6 px for 2, each image is (1080 - 30 - 6 * 5) / 4 = 255 px.
        int imgWidth = (width - AppTools.dip2px(this, 10) - AppTools.dip2px(this, 2) * 5) / 4;

        // The adapter is handed the static list itself, so any change to tempSelectBitmap appears
        // after notifyDataSetChanged.
        imgGVAdapter = new ImgGVAdapter(this, AlbumHelper.tempSelectBitmap, true, true, imgWidth);
        imgGVAdapter.notifyDataSetChanged();
        imgGVAdapter.setOnItemClickListener(new ImgGVAdapter.onItemClickListener() {
            @Override
            public void onImageClick(ImageItem item, int position) {
                if (AlbumHelper.tempSelectBitmap.size() > 0) {
                    Intent intent = new Intent(AddClassSpaceActivity.this, GalleryActivity.class);
                    // The tapped index goes to GalleryActivity under "ID", so the list order must
                    // match the grid order.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(ImageItem item, int position) {
                AlbumHelper.tempSelectBitmap.remove(item);
                imgGVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // Photos or video can only be chosen while no photo is selected. Once photos
                // exist, the add tile goes straight to the photo picker, so this path does not
                // offer a video alongside photos.
                if(AlbumHelper.tempSelectBitmap.size() ==  0) {
                    new RxPermissions(AddClassSpaceActivity.this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    String[] cases = new String[]{"照片","短视频"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddClassSpaceActivity.this);
                                    builder.setItems(cases,(dialog, which) -> {
                                        if(which==0) {
                                            // 从相册添加
                                            Intent intent = new Intent(AddClassSpaceActivity.this, PhotoPickerActivity.class);
                                            startActivityForResult(intent, 1);
                                        }  else {
                                            // Recording is capped at 10 * 1000 = 10000 ms at 480p,
                                            // and the result comes back to onActivityResult under
                                            // request code 1111.
                                            RecordConfig.getInstance()
                                                    .with(AddClassSpaceActivity.this)
                                                    .setQuality(RecordConfig.Quality.QUALITY_480P)
                                                    .setMaxDuration(10 * 1000)
                                                    .setFocusMode(RecordConfig.FocusMode.FOCUS_MODE_CONTINUOUS_VIDEO)
                                                    .setOutputPath("/Video/")
                                                    .obtainVideo(1111);
                                        }

                                        dialog.dismiss();
                                    });
                                    builder.show();
                                } else {
                                    ToastHelper.showShortToast(AddClassSpaceActivity.this,
                                            "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
                                }
                            });
                } else {
                    // 从相册添加
                    Intent intent = new Intent(AddClassSpaceActivity.this, PhotoPickerActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        mPhotoGridView.setVerticalSpacing(3);
        mPhotoGridView.setAdapter(imgGVAdapter);

    }

    @Override
    public void initData() {
        AlbumHelper.tempSelectBitmap.clear();
        options1Items.add("仅本班可见");
        options1Items.add("全校可见");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> {
            // Leaving with the back icon throws away any recorded video file before closing.
            if (videoPath != null) {
                File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            finish();
        });

        videoview.setOnClickListener(v -> {
            if (videoPath != null) {
                Intent intent = new Intent(this, ShortVideoActivity.class);
                intent.putExtra("VideoURL", videoPath);
                intent.putExtra("data", "fromAdd");
                startActivity(intent);
            }
        });

        del_video.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("删除视频");
            builder.setMessage("您确认要删除吗？");
            builder.setPositiveButton("确认删除",(dialog, which) -> {
                if (videoPath != null) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Resetting to "" makes submit treat the post as having no video, and the photo
                // grid is shown again.
                videoPath = "";
                dialog.dismiss();

                video_layout.setVisibility(View.GONE);
                mPhotoGridView.setVisibility(View.VISIBLE);
            });
            builder.setNegativeButton("取消删除",(dialog, which) -> dialog.dismiss());
            builder.show();
        });

        finish.setOnClickListener(v -> {
            // Cleared first so that repeated taps after a failed submit do not pile up paths from
            // earlier attempts.
            filesListPath.clear();
            // Posting is refused only when the text is empty and no photo or video is selected.
            if (TextUtils.isEmpty(context.getText().toString())
                    && AlbumHelper.tempSelectBitmap.size() == 0
                    && (videoPath == null || videoPath.equals(""))) {
                Toast.makeText(AddClassSpaceActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Emoji are rejected first, then sensitive words, whose match from judeWords is quoted
            // inside the message.
            if (CommonUtils.containsEmoji(context.getText().toString())) {
                Toast.makeText(AddClassSpaceActivity.this, "您所输入的内容中不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }

            if (new KeyWordFilter().isHave(this, context.getText().toString())) {
                Toast.makeText(AddClassSpaceActivity.this, "您输入的内容中包含敏感字词["
                                + new KeyWordFilter().judeWords(this, context.getText().toString()) + "]"
                                + "，请更正后再进行发布",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog("发布中...");

            for (ImageItem item : AlbumHelper.tempSelectBitmap) {
                filesListPath.add(item.getImagePath());
            }

            // Photos take priority: when any photo is selected, the video branch is not reached.
            if (AlbumHelper.tempSelectBitmap.size() > 0) {
                RequestUtils.uploadFilesPath(this, filesListPath)
                        .flatMap((Function<BaseDataResult, ObservableSource<BaseDataResult>>) picBean -> {
                            // The "/up" folder under Urls.FilePath is removed after the photo
                            // upload, before the save request is built.
                            AppTools.deleteFile(Urls.FilePath + "/up");
                            return Save(getPicString(picBean));
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveResult());
            } else {
                // 如果有视频则进行处理
                if (videoPath != null && !videoPath.equals("")) {
                    // 1.根据视频录制文件分离出第一帧
                    String imgPath = VideoUtil.transVideo2Picture(videoPath);
                    // 2.执行上传到服务器
                    ArrayList<String> filesListPath = new ArrayList<>();
                    filesListPath.add(imgPath);
                    filesListPath.add(videoPath);

                    RequestUtils.uploadVideoFile(filesListPath, AddClassSpaceActivity.this)
                            .flatMap(new Function<BaseDataResult, ObservableSource<BaseDataResult>>() {
                                @Override
                                public ObservableSource<BaseDataResult> apply(BaseDataResult baseBean)throws Exception {
                                    // The local recording is deleted once the entry is saved.
                                    return Save(getPicString(baseBean)).doOnNext(result -> {
                                        // The recording is removed only when the save reports
                                        // success; on failure it stays for another attempt, and
                                        // onDestroy still removes it later.
                                        if (result.isResult() && videoPath != null) {
                                            File file = new File(videoPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SaveResult());
                } else {
                    // A text-only post is saved with an empty url string.
                    Save("")
                            .subscribe(SaveResult());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Builds the save request from the classId taken from the launching intent, the current text,
     * the joined media url and the child and unit ids in sharedHelper. The returned Observable
     * sends nothing until it is subscribed.
     */
    private Observable<BaseDataResult> Save(String url) {
        return RequestUtils.addClassSpace(
                classId,
                context.getText().toString(),
                url,
                sharedHelper.getChildId(),
                sharedHelper.getUnitId(),
                this);
    }

    /**
     * A new observer is made for each submit. It closes the progress dialog on both error and
     * result; success shows the message, posts REFRESH_CLASSSPACE and closes the screen, while
     * failure leaves the screen open with its content.
     */
    private Observer<BaseDataResult> SaveResult() {
        return new BaseSubscriber<BaseDataResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
            }

            @Override
            public void onNext(BaseDataResult homeBean) {
                dismissProgressDialog();
                if (homeBean.isResult()) {
                    ToastUtils.showShortToast(homeBean.getMsg());
                    EventBus.getDefault().post(new EventConfig("REFRESH_CLASSSPACE", ""));
                    finish();
                } else {
                    ToastHelper.showShortToast(AddClassSpaceActivity.this, homeBean.getMsg());
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1111 attaches a video. Every other result,
        // including the picker's request 1, just redraws the grid from the shared list.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            if (data != null) {
                videoPath = data.getStringExtra("path");
                if (videoPath != null && !videoPath.equals("")) {
                    // 显示出视频来
                    video_layout.setVisibility(View.VISIBLE);
                    videoview.setVideoPath(videoPath);
                    // INVISIBLE hides the grid while keeping its space in the layout, and the
                    // video preview takes its place.
                    mPhotoGridView.setVisibility(View.INVISIBLE);
                    videoview.start();

                    videoview.setOnPreparedListener(mp -> {
                        // The preview plays muted and on a loop.
                        mp.setVolume(0, 0);
                        mp.setLooping(true);
                        mp.start();
                    });

                    // Returning true marks the playback error as handled, so playback is stopped
                    // without the default error handling.
                    videoview.setOnErrorListener((mp, what, extra) -> {
                        videoview.stopPlayback();
                        return true;
                    });

                }
            }
        } else {
            imgGVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the returned paths with commas. Example: ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg", and a
     * single path gives that path alone. A null result and an empty list both give "".
     */
    public static String getPicString(BaseDataResult picBean) {
        if (picBean == null) {
            return "";
        }
        List<String> pathList = picBean.getPath();
        String str = "";
        for (int i = 0; i < pathList.size(); i++) {
            if (i == 0) {
                str = pathList.get(i).toString();
            } else {
                str += "," + pathList.get(i).toString();
            }
        }
        return str;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }
}
