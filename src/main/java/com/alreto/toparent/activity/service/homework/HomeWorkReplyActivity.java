/*
 * Lets a user write a reply to a homework task, optionally with pictures, and submit it. On send,
 * the text is checked first: it must not be empty and must not contain emoji. The picked images
 * are then read from the static list AlbumHelper.tempSelectBitmap, which the image grid adapter
 * also shows and edits. With images, uploadFiles uploads them first and passes the comma-joined
 * returned paths to sendReply. Without images, sendReply is called directly with an empty image
 * string. A successful reply sets result code 100 and closes the page.
 */
package com.alreto.toparent.activity.service.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.adapter.ImgGVAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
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

/**作业回复页面
 */
public class HomeWorkReplyActivity extends BaseActivity{

    /**
     * reply is the send button (R.id.ok); back just finishes the activity.
     */
    private TextView reply,back;
    private EditText content;
    private MyGridView mPhotoGridView;
    /**
     * Local file paths of the picked images, rebuilt from the shared selection on every send tap.
     */
    private ArrayList<String> filesListPath = new ArrayList<>();
    private ImgGVAdapter imgGVAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_reply;
    }

    @Override
    protected void initView() {
        content = findViewById(R.id.context);
        mPhotoGridView = findViewById(R.id.photoGridView);
        reply = findViewById(R.id.ok);
        back = findViewById(R.id.back);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
        reply.setOnClickListener(v -> {
            // An empty reply is rejected before any network work starts.
            if (TextUtils.isEmpty(content.getText().toString())) {
                Toast.makeText(HomeWorkReplyActivity.this,"请您输入内容",Toast.LENGTH_SHORT).show();
                return;
            }
            if (CommonUtils.containsEmoji(content.getText().toString())) {
                Toast.makeText(HomeWorkReplyActivity.this,"输入内容中不能包含表情",Toast.LENGTH_SHORT).show();
                return;
            }
            // Cleared first so that tapping send again does not append the same paths twice.
            filesListPath.clear();
            for (ImageItem item : AlbumHelper.tempSelectBitmap)
            {
                filesListPath.add(item.getImagePath());
            }
            if (filesListPath != null && filesListPath.size() > 0) {
                uploadFiles(filesListPath);
            } else {
                // Only this branch shows the dialog here, because uploadFiles shows its own before
                // uploading.
                showProgressDialog("请求中...");
                // The task id comes from the "uuid" intent extra, and imgs is "" when no pictures
                // were picked.
                sendReply( getIntent().getStringExtra("uuid"), content.getText().toString(), "");
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cell width for four columns is the screen width minus a 10dp margin and five 2dp gaps,
        // divided by 4. For example, on a 1080px screen where dip2px gives 30 and 6, the result is
        // (1080 - 30 - 30) / 4 = 255px.
        int wdith = (dm.widthPixels - AppTools.dip2px(this, 10) - (AppTools.dip2px(this, 2) * 5)) / 4;
        // The adapter wraps the same shared selection list, so deletions in the grid change what
        // the send handler uploads.
        imgGVAdapter = new ImgGVAdapter(this, AlbumHelper.tempSelectBitmap, true, true, wdith);
        imgGVAdapter.notifyDataSetChanged();
        imgGVAdapter.setOnItemClickListener(new ImgGVAdapter.onItemClickListener() {

            @Override
            public void onImageClick(ImageItem imageItem, int position) {
                if (AlbumHelper.tempSelectBitmap.size() > 0)
                {
                    // Passes the whole path list plus the tapped position, so the viewer can open
                    // at that image.
                    ArrayList<String> piclist1 = new ArrayList<>() ;
                    for (ImageItem item : AlbumHelper.tempSelectBitmap)
                    {
                        piclist1.add(item.getImagePath());
                    }
                    Intent intent = new Intent(HomeWorkReplyActivity.this, ShowSigleImgActivity.class);
                    intent.putStringArrayListExtra("picture" ,piclist1);
                    intent.putExtra("currentPos" ,position);
                    startActivity(intent);
                }

            }

            @Override
            public void onDeleteClick(ImageItem imageItem, int position) {
                // Removing from the shared list drops the image from the next upload as well as
                // from the grid.
                AlbumHelper.tempSelectBitmap.remove(imageItem);
                imgGVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(HomeWorkReplyActivity.this, PhotoPickerActivity.class);
                // onActivityResult ignores this request code and only refreshes the grid.
                startActivityForResult(intent, 1);
            }

        });
        mPhotoGridView.setVerticalSpacing(3);
        mPhotoGridView.setAdapter(imgGVAdapter);



    }

    /**
     * 上传图片文件
     */
    private void uploadFiles(final List<String> ask4leavePics) {
        // The dialog stays up through the upload and is dismissed by sendReply's callback or by a
        // failure branch below.
        showProgressDialog("请求中...");
        List<File> files = new ArrayList<>();

        for (int i = 0; i < ask4leavePics.size(); i++) {
            File file = new File(ask4leavePics.get(i));
            files.add(file);
        }
        // A one-element array, so the anonymous observer can build the string in place.
        final String[] fileUrl = {""};
        final List imgFinishList = new ArrayList();


        RequestUtils.upLoadImg(HomeWorkReplyActivity.this, files, new Observer<BaseDataResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult bean) {
                // Only a successful response with at least one returned path moves on to
                // sendReply; otherwise the dialog is closed and a toast is shown.
                if (bean != null && bean.isResult() && bean.getPath().size() > 0) {
                    imgFinishList.addAll(bean.getPath());
                    // Joins the returned paths with commas and no trailing comma; for example,
                    // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
                    if (imgFinishList.size() == 1) {
                        fileUrl[0] = (String) imgFinishList.get(0);
                    }else  {
                        for (int i = 0; i < imgFinishList.size(); i++) {
                            if (i != imgFinishList.size() - 1) {
                                fileUrl[0] = fileUrl[0] + (String) imgFinishList.get(i) + ",";
                            }else {
                                fileUrl[0] = fileUrl[0] + (String) imgFinishList.get(i);
                            }
                        }
                    }
                    // Spaces are stripped from the joined string before it is sent as imgs.
                    sendReply( getIntent().getStringExtra("uuid"), content.getText().toString(),fileUrl[0].trim().replace(" ",""));
                } else if (bean != null && !bean.isResult()) {
                    dismissProgressDialog();
                    Toast.makeText(HomeWorkReplyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(HomeWorkReplyActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.makeText(HomeWorkReplyActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 回复作业
     */
    private void sendReply(String uuid, String replyContent, String imgs) {
        Map map = new HashMap<>();
        // Request fields are token, taskId, userid, replyContent and imgs, with the user and token
        // taken from sharedHelper.
        map.put("token", sharedHelper.getToken());
        map.put("taskId", uuid);
        map.put("userid", sharedHelper.getUserId());
        map.put("replyContent", replyContent);
        map.put("imgs", imgs);
        RequestUtils.sendTaskReply(map, HomeWorkReplyActivity.this, new Observer<BaseDataResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(com.alreto.toparent.bean.BaseDataResult replyBean) {
                // The dialog is dismissed first, whatever the outcome.
                dismissProgressDialog();
                if (replyBean != null && replyBean.isResult()) {
                    Toast.makeText(HomeWorkReplyActivity.this, replyBean.getMsg(), Toast.LENGTH_SHORT).show();
                    hideSoftKeyBoard();
                    // Result code 100 tells the calling screen that the reply was sent.
                    setResult(100);
                    HomeWorkReplyActivity.this.finish();
                } else if (replyBean != null && !replyBean.isResult()) {
                    Toast.makeText(HomeWorkReplyActivity.this, replyBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeWorkReplyActivity.this, "请求失败请您重新尝试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.makeText(HomeWorkReplyActivity.this, "请求失败请您重新尝试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the grid from the shared selection list, whatever the request or result code.
        imgGVAdapter.notifyDataSetChanged();
    }
}
