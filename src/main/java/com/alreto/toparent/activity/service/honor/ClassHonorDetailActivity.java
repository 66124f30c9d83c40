/*
 * Shows one class honor post passed in through the intent: the author with class name, the text,
 * either a three-column image grid or a video thumbnail, the like state and a reply list fetched
 * from the server. initData binds the post, sets up both recycler views and their tap handlers,
 * then calls getMsgList. getMsgList splits the server entries into replies for the list and likes
 * for a name line. clickZan sends either a like or a reply, using the reply target stored when
 * another user's row was tapped. del removes the user's own reply, and a successful delete, like
 * or reply refreshes the view.
 */
package com.alreto.toparent.activity.service.honor;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.adapter.ClassSpaceItemAdapter;
import com.alreto.toparent.adapter.ClassSpaceReplyItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.ClassSpaceReplyList;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SpacePicsBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.KeyWordFilter;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.subscriber.BaseSubscriber;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClassHonorDetailActivity extends BaseActivity implements  ClassSpaceReplyItemAdapter.OnDataRefreshListener{
        @BindView(R.id.head_img)
        ImageView mHeadImg;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.content_tv)
        TextView mContentTv;
        @BindView(R.id.img_recyclerView)
        RecyclerView mImgRecyclerView;
        @BindView(R.id.feed_like_icon)
        ImageView mFeedLikeIcon;
        /**
         * Read from the "spaceInfo" intent extra in initData, which dereferences it straight away,
         * so the extra has to be present. It is also the post that clickZan and getMsgList send by
         * uuid.
         */
        ClassSpaceList.DataBean spaceInfo;
        @BindView(R.id.replay_recyclerView)
        RecyclerView mReplayRecyclerView;
        private List<String> data = new ArrayList<>();
        /**
         * Holds only the entries of type 1 from the last successful load. getMsgList clears and
         * refills this same list rather than replacing it.
         */
        private List<ClassSpaceReplyList.DataBean> replyData = new ArrayList<>();
        @BindView(R.id.btn_publish)
        Button btn_publish;
        @BindView(R.id.edit_et)
        EditText edit_et;
        @BindView(R.id.edit_mask)
        View edit_mask;
        private InputMethodManager imm;
        @BindView(R.id.feed_like_num)
        TextView mFeedLikeNum;
        @BindView(R.id.feed_like_list)
    TextView feed_like_list;
        @BindView(R.id.titleSpace)
        TextView titleSpace;
        @BindView(R.id.back)
        TextView mBack;
        @BindView(R.id.title)
        Toolbar mTitle;

        @BindView(R.id.video_play_layout)
        FrameLayout video_play_layout;
        @BindView(R.id.video_img)
        ImageView video_img;

        /**
         * Reply target, set when another user's reply row is tapped and read by clickZan. It is
         * sent only while the input hint still contains "回复".
         */
        private String currentReplyid;
        private ClassSpaceItemAdapter adapter;
        private ClassSpaceReplyItemAdapter replyAdapter;

        /**
         * Reply type of the tapped row: 1 is shown as a teacher, anything else as a student's
         * relative.
         */
        private int toReplyType;
        /**
         * Student uuid of the tapped row. clickZan sends it as toStudentUuid on every request, or
         * an empty string while it is still null.
         */
        private String toStudentUuid;
        int page = 1;

        @Override
        protected int getLayoutId() {
                return R.layout.feed_activity;
        }

        @Override
        protected void initData() {
                super.initData();
                // Pan mode moves the window up when the keyboard opens instead of resizing the
                // layout, which keeps the input bar visible.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                titleSpace.setText("班级荣誉");
                edit_et.addTextChangedListener(new EditTextWatcher());
                spaceInfo= (ClassSpaceList.DataBean) getIntent().getSerializableExtra("spaceInfo");
                // When true, each successful reply load opens the keyboard on the input box, 100
                // ms later.
                isShow = getIntent().getBooleanExtra("isShow",false);

               // Shows "creator(class)" when a class name is present, otherwise only the creator
               // name.
               if (!TextUtils.isEmpty(spaceInfo.getClassName())){
                       mNameTv.setText(spaceInfo.getCreaterName()+"("+spaceInfo.getClassName()+")");
               }else {
                       mNameTv.setText(spaceInfo.getCreaterName());
               }

                mContentTv.setText(spaceInfo.getContent());

                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
                manager.setSmoothScrollbarEnabled(true);
                mImgRecyclerView.setLayoutManager(manager);
                final List<SpacePicsBean> listData=new ArrayList<>();
               // imgPaths is a comma-separated list of relative paths. Each one becomes a
               // SpacePicsBean whose path is baseUrl + "/" + entry. For example "a.jpg,b.jpg"
               // gives index 0 → base/a.jpg and index 1 → base/b.jpg.
               if (spaceInfo.getImgPaths()!=null && spaceInfo.getImgPaths().length()>0){
                     List<String> imgPathList= Arrays.asList(spaceInfo.getImgPaths().split(","));
                       String videoUrl="";
                       String imageUrl="";
                       for (int i=0;i<imgPathList.size();i++){
                               SpacePicsBean bean=new SpacePicsBean();
                               bean.setIndex(i);
                               bean.setPath(spaceInfo.getBaseUrl()+"/"+imgPathList.get(i));
                               listData.add(bean);
                       }
                // Any ".mp4" in the raw string switches to video mode. In that mode the grid
                // adapter is not set, so no images are listed.
                if (spaceInfo.getImgPaths().contains(".mp4")){
                        video_play_layout.setVisibility(View.VISIBLE);
                        // Entries containing .jpg or .png, checked in lowercase, become the
                        // thumbnail, and every other entry becomes the video. Later entries
                        // overwrite earlier ones, so "v.mp4,c.JPG" gives imageUrl base/c.JPG and
                        // videoUrl base/v.mp4.
                        for (int i=0;i<imgPathList.size();i++){
                                if (imgPathList.get(i).toLowerCase().contains(".jpg") ||imgPathList.get(i).toLowerCase().contains(".png") ){
                                        imageUrl=spaceInfo.getBaseUrl()+"/"+imgPathList.get(i);
                                }else{
                                        videoUrl=spaceInfo.getBaseUrl()+"/"+imgPathList.get(i);
                                }
                        }
                        LogUtils.e("XXXX",imageUrl+"-------"+videoUrl);
                        // The video_default drawable shows when the thumbnail fails to load,
                        // including when no image entry was found and imageUrl stays empty.
                        RequestOptions options = new RequestOptions()
                                .fitCenter()
                                .error(R.drawable.video_default)
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this).load(imageUrl).apply(options).into(video_img);
                        // A copy is needed because the lambda can only capture an effectively
                        // final local, and videoUrl is reassigned in the loop.
                        String finalVideoUrl = videoUrl;
                        video_play_layout.setOnClickListener(v -> {
                                // The player opens only when a non-image path was found. Otherwise
                                // the tap does nothing.
                                if (finalVideoUrl!=null && !finalVideoUrl.equals("")){
                                        Intent intent=new Intent(this,ShortVideoActivity.class);
                                        intent.putExtra("VideoURL", finalVideoUrl);
                                        startActivity(intent);
                                }
                        });
                }else {

                        adapter = new ClassSpaceItemAdapter(getApplicationContext(), listData);
                        mImgRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Passes every image path plus the tapped position, so the
                                        // viewer can start on the tapped picture and page through
                                        // the rest.
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int i = 0; i < listData.size(); i++) {
                                                list.add(listData.get(i).getPath());
                                        }
                                        Intent intent = new Intent(ClassHonorDetailActivity.this, ShowSigleImgActivity.class);
                                        intent.putStringArrayListExtra("picture", list);
                                        intent.putExtra("currentPos", position);
                                        startActivity(intent);

                                }
                        });
                }


               }
                // A value of "1" means the current user already liked the post. The icon is
                // disabled so it cannot send another like.
                if (spaceInfo.getIsLike().equals("1")){
                        mFeedLikeIcon.setSelected(true);
                        mFeedLikeIcon.setEnabled(false);
                        Glide.with(this).load(R.drawable.like_press).into(mFeedLikeIcon);
                }else {
                        mFeedLikeIcon.setSelected(false);
                        Glide.with(this).load(R.drawable.like_normal).into(mFeedLikeIcon);
                }

                // The number is concatenated with an empty string so setText gets a String.
                // Passing an int would be read as a string resource id.
                mFeedLikeNum.setText(spaceInfo.getLikeNum()+ "");



                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
                // The avatar URL is built the same way as the image paths, from baseUrl plus a
                // slash plus the stored relative path.
                Glide.with(getApplicationContext()).load(spaceInfo.getBaseUrl() + "/" + spaceInfo.getCreaterAvatarUrl()).apply(options)
                        .into(mHeadImg);





                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                mReplayRecyclerView.setLayoutManager(linearLayoutManager);
                // The adapter is given the replyData list itself, so rows change only after
                // getMsgList refills that list and calls notifyDataSetChanged. This activity is
                // also passed as its OnDataRefreshListener.
                replyAdapter = new ClassSpaceReplyItemAdapter(getApplicationContext(), replyData, this, 1, this, null);
                mReplayRecyclerView.setAdapter(replyAdapter);
                replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick( BaseQuickAdapter adapter, View view, final int position) {

                                final ClassSpaceReplyList.DataBean dataBean=replyData.get(position);
                                // A row whose userId matches the logged-in user's id opens a
                                // delete confirmation. Any other row starts a reply addressed to
                                // that row's author.
                                if (dataBean.getUserId()!=null && dataBean.getUserId().equals(new SharedHelper(getApplicationContext()).getUserId())) {
                                        DialogUtil.showMyDialog(ClassHonorDetailActivity.this, "提示", "确定要删除该条消息吗？", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        del(dataBean);
                                                        DialogUtil.dismiss();
                                                }
                                        });
                                } else {
                                        // openSofInput clears the input first, so switching reply
                                        // targets discards any draft.
                                        openSofInput(edit_et);
                                        if (replyData.get(position).getReplayType() == 1) {
                                                // The hint names the target: a teacher as name +
                                                // "(老师)", a relative as student name + relationship,
                                                // or "家长" when relationship is empty. clickZan later
                                                // checks this hint for "回复".
                                                edit_et.setHint("回复" + replyData.get(position).getName() + "(老师)");
                                        } else {
                                                edit_et.setHint("回复" + replyData.get(position).getStudentName() + (replyData.get(position).getRelationship().equals("") ? "家长" : replyData.get(position).getRelationship()));
                                        }
                                        currentReplyid = replyData.get(position).getUserId();
                                        toReplyType = replyData.get(position).getReplayType();
                                        toStudentUuid=dataBean.getStudentUuid();
                                }


                        }
                });





                getMsgList();
        }

        /**
         * Sends the token and the reply id as replayUuid. On success the list is reloaded. A false
         * result shows the server message, and a null result or an error shows a generic retry
         * toast. The progress dialog is dismissed on every path that has a response or error.
         */
        private void del(ClassSpaceReplyList.DataBean item) {
                showProgressDialog("删除中...");
                Map<String, String> map = new HashMap<>();
                map.put("token", new SharedHelper(getApplicationContext()).getToken());
                map.put("replayUuid", item.getId() + "");
                RequestUtils.deleHonorReplay(map, this, new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataBean dataBean) {
                                dismissProgressDialog();
                                if (dataBean != null && dataBean.isResult()) {
                                        getMsgList();
                                } else if (dataBean != null && !dataBean.isResult()) {
                                        Toast.makeText(getApplicationContext(), dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                        Toast.makeText(getApplicationContext(), "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                                }
                        }

                        @Override
                        public void onError(Throwable e) {
                                dismissProgressDialog();
                                Toast.makeText(getApplicationContext(), "请求失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                });
        }

        /**
         * Clicks on the listed view ids arrive here. Only ids matched by a case below act, and the
         * others fall through to default.
         */
        @OnClick({2131296456, 2131296396, 2131297339, 2131296588, 2131296657, 2131296660, 2131297149})
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.btn_publish:

                                // Checks run in this order: empty text, sensitive words, length,
                                // then emoji. Each failing check shows a toast and returns before
                                // any request is made.
                                if (!TextUtils.isEmpty(edit_et.getText().toString())) {

                                        // isHave only reports whether a listed word is present.
                                        // judeWords is then called to get the matched words for
                                        // the message.
                                        boolean result = new KeyWordFilter().isHave(this, edit_et.getText().toString());
                                        if (result) {

                                                Toast.makeText(this, "您输入的内容中包含敏感字词[" + new KeyWordFilter().judeWords(this, edit_et.getText().toString()) + "]，请更正后再进行发布", Toast.LENGTH_SHORT).show();
                                                return;
                                        }
                                        // The limit is on String.length(), in UTF-16 units, so 64
                                        // passes and 65 is rejected.
                                        if (edit_et.getText().toString().length() > 64) {
                                                Toast.makeText(this, "最大字符不能超过64个字符", Toast.LENGTH_SHORT).show();
                                                return;
                                        }
                                        boolean isEmoji = CommonUtils.containsEmoji(edit_et.getText().toString());
                                        if (isEmoji) {
                                                Toast.makeText(this, "输入内容中不能包含表情", Toast.LENGTH_SHORT).show();
                                                return;
                                        }


                                        // Type "1" makes clickZan send the text as a reply and, on
                                        // success, clear the input and reload.
                                        clickZan(spaceInfo, "1", edit_et.getText().toString());
                                } else {
                                        ToastUtils.showShort("请输入评论内容");
                                }

                                break;
                        case R.id.back:
                                finish();
                                break;
                        case R.id.edit_mask:
                                // The mask covers the screen while typing. Tapping it hides both
                                // the mask and the keyboard.
                                edit_mask.setVisibility(View.GONE);
                                hideSoftInput(edit_et);
                                break;
                        case R.id.feed_like_icon:
                                // isClick drops to false after the first tap whatever the request
                                // result, so a like is attempted at most once per activity
                                // instance. It is sent only when isLike is "0".
                                if (isClick) {
                                        if (spaceInfo.getIsLike() != null && spaceInfo.getIsLike().equals("0")) {
                                                clickZan(spaceInfo, "2", "");
                                        }
                                        isClick = false;
                                }

                                break;
                        default:
                                break;
                }
        }

        private boolean isShow;
        /**
         * Loads every entry for this honor post. On a true result, type 1 entries fill replyData
         * and the rest are listed by name in feed_like_list. A false result or an error only
         * dismisses the progress dialog and leaves the current list shown.
         */
        public void getMsgList() {
                showProgressDialog("加载中...");
                Map<String, String> map = new HashMap<>();
                map.put("token", sharedHelper.getToken());
                map.put("classHonorId",spaceInfo.getUuid());
                RequestUtils.getClassHonorreplyList(this, map)
                        .subscribe(new BaseSubscriber<ClassSpaceReplyList>(){
                                @Override
                                public void onNext(ClassSpaceReplyList replyList) {
                                        dismissProgressDialog();
                                        if (replyList.isResult()) {
                                                replyData.clear();
                                                if (replyList.getData() != null) {
                                                        // entries of type 1 are replies, the rest are likes shown by name
                                                        List<String> nameList = new ArrayList<>();
                                                        for (int i = 0; i < replyList.getData().size(); i++) {
                                                                if (replyList.getData().get(i).getType() == 1) {
                                                                        replyData.add(replyList.getData().get(i));
                                                                }else {


                                                                        // Builds the same label as the reply hint: teacher
                                                                        // name + "(老师)", or student name plus relationship,
                                                                        // or "家长" when relationship is empty.
                                                                        if (replyList.getData().get(i).getReplayType() == 1) {
                                                                                nameList.add(replyList.getData().get(i).getName() + "(老师)");
                                                                        } else {
                                                                                nameList.add(replyList.getData().get(i).getStudentName() + (replyList.getData().get(i).getRelationship().equals("") ? "家长" : replyList.getData().get(i).getRelationship()));
                                                                        }
                                                                }
                                                        }

                                                        // List.toString gives "[A(老师), B家长]". Removing the
                                                        // brackets and turning commas into spaces gives
                                                        // "A(老师)  B家长", with two spaces because the original
                                                        // space after each comma stays. Commas inside names
                                                        // are also turned into spaces.
                                                        feed_like_list.setText(nameList.toString().replace("[", "").replace("]", "").replaceAll(",", " "));
                                                        replyAdapter.notifyDataSetChanged();

                                                }


                                                // isShow never changes after initData, so every
                                                // successful reload, including the ones after a
                                                // publish or delete, reopens the keyboard and clears
                                                // the input.
                                                if (isShow){
                                                        edit_et.postDelayed(()->{
                                                                openSofInput(edit_et);
                                                        },100);
                                                }

                                        }
                                }

                                @Override
                                public void onError(Throwable e) {
                                        dismissProgressDialog();
                                }
                        });
        }


        private boolean isClick = true;
        /**
         * Type "2" sends a like and type "1" a reply with the given content. Both go to the same
         * endpoint with the token, the post uuid, the child id as studentUuid and toStudentUuid.
         */
        public void clickZan(ClassSpaceList.DataBean date, final String type, String content) {
                showProgressDialog("提交中...");
                Map map = new HashMap<>();
                map.put("token", sharedHelper.getToken());
                map.put("classHonorId", date.getUuid());
                map.put("content" ,content);
                map.put("type",  type);
                map.put("studentUuid",sharedHelper.getChildId());
                String target = toStudentUuid == null ? "":toStudentUuid;
                map.put("toStudentUuid",target);
                // The reply target fields are filled only while the hint still reads as a reply.
                // After a successful publish the hint becomes "请输入", so the next comment goes to
                // the post itself and the target fields are sent empty.
                if (edit_et.getHint().toString().contains("回复")) {
                        map.put("toReplyUserid", currentReplyid);
                        // toReplyType is put as an int here but as an empty String in the else
                        // branch. The raw Map accepts both.
                        map.put("toReplyType", toReplyType);
                } else {
                        map.put("toReplyUserid", "");
                        map.put("toReplyType", "");
                }
                RequestUtils.getClassHonorreply(this, map)
                        .subscribe(new BaseSubscriber<DataBean>() {
                                @Override
                                public void onNext(DataBean result) {
                                        dismissProgressDialog();
                                        if (result.isResult()) {
                                                // After a like succeeds, the shown count is
                                                // spaceInfo's likeNum + 1, computed locally without
                                                // re-reading the post. The icon is disabled so no
                                                // second like can be sent.
                                                if (type.equals("2")) {
                                                        mFeedLikeIcon.setSelected(true);
                                                        mFeedLikeNum.setText((spaceInfo.getLikeNum() + 1) + "");
                                                        mFeedLikeIcon.setEnabled(false);
                                                        isPressLike = true;
                                                        Glide.with(ClassHonorDetailActivity.this).load(R.drawable.like_press).into(mFeedLikeIcon);
                                                } else if (type.equals("1")) {
                                                        // After a reply succeeds, the mask and keyboard are
                                                        // closed, the input and hint are reset, and the list
                                                        // is fetched again so the new reply appears.
                                                        edit_mask.setVisibility(View.GONE);
                                                        hideSoftInput(edit_et);
                                                        edit_et.setText("");
                                                        edit_et.setHint("请输入");
                                                        getMsgList();
                                                        ToastHelper.showShortToast(getApplicationContext(), "发布成功");

                                                }
                                        }
                                }

                                @Override
                                public void onError(Throwable e) {
                                        dismissProgressDialog();
                                }
                        });
                // This runs as soon as the request is sent, without waiting for its result. A
                // successful reply therefore triggers a second load from the success branch.
                getMsgList();
        }



        /**
         * Clears the text, focuses the field and toggles the keyboard. Because toggleSoftInput
         * flips the current state, calling it while the keyboard is already up can close it.
         */
        public void openSofInput(EditText et) {
                et.setText(null);
                et.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

   /**
    * Hides the keyboard attached to the given field's window token.
    */
   public void hideSoftInput(EditText edit) {
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

        /**
         * Keeps the publish button's clickable and selected state in step with whether the input
         * has any text.
         */
        private class EditTextWatcher implements TextWatcher {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only a non-empty field makes the button clickable and selected. onClick
                        // still checks for empty text on its own.
                        boolean canSend = edit_et.getText().length() > 0;
                        btn_publish.setClickable(canSend);
                        btn_publish.setSelected(canSend);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
        }

        private boolean isPressLike = false;

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Posts "REFRESH_CLASS_HONOR" on the default EventBus so any subscriber can reload
                // its honor list after this screen closes.
                EventBus.getDefault().post(new EventConfig("REFRESH_CLASS_HONOR", ""));
                EventBus.getDefault().unregister(this);
        }

        @Override
        public void onRefresh() {
                getMsgList();
        }

        @Override
        public void onDeleteData(ClassSpaceReplyList.DataBean dataBean, ClassSpaceList.DataBean dataBean1) {

        }


}
