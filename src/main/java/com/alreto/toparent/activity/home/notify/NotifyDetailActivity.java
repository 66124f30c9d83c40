/*
 * Shows one notification passed in through the Intent, with its images and reply thread, and lets
 * the user post a reply or delete it. initData reads the serialized item, fills the header views,
 * builds a four-column image grid and attaches an empty reply adapter. It then loads the replies,
 * and marks the item read if it is unread. All server calls go through RequestUtils with RxJava
 * observers. A successful delete or mark-read posts EventBus messages so other screens can refresh
 * their counts and lists, and a successful reply clears the input and reloads the thread.
 */
package com.alreto.toparent.activity.home.notify;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.ClassSpacePicAdapter;
import com.alreto.toparent.adapter.NotifyReplyItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.bean.NotifyReply;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.RecyclerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NotifyDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.creat_time)
    TextView creat_time;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.sender_tv)
    TextView sender_tv;
    @BindView(R.id.replay_recyclerView)
    RecyclerView mReplayRecyclerView;
    /**
     * Shared with replyAdapter by reference, so it is only changed in place with clear and addAll;
     * replacing the list object would leave the adapter showing stale data.
     */
    private List<NotifyReply.DataBean.ReplyListBean> replyData = new ArrayList<>();
    private NotifyReplyItemAdapter replyAdapter;
    @BindView(R.id.edit_et)
    EditText edit_et;
    @BindView(R.id.btn_publish)
    Button btn_publish;
    @BindView(R.id.edit_mask)
    View edit_mask;
    /**
     * Assigned in initData; openSofInput and hideSoftInput dereference it, so they must not run
     * before initData.
     */
    private InputMethodManager imm;
    /**
     * Read from the "notifyInfo" extra in initData; every request in this class takes its ids from
     * this item.
     */
    HomeMsgList.MsgPageBean.ListBean notifyInfo;
    private ClassSpacePicAdapter adapter;
    /**
     * Full image URLs; filled only once in initData and handed to the grid adapter.
     */
    private ArrayList<String> picsList = new ArrayList<>();
    @BindView(R.id.recycles)
    RecyclerView recyclerView_img;
    @BindView(R.id.linear_reply)
    LinearLayout linear_reply;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.title_tip)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.notify_detail_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("通知详情");
        // Pan mode moves the window instead of resizing it when the keyboard opens, which keeps
        // the reply input in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        edit_et.addTextChangedListener(new EditTextWatcher());

        notifyInfo = (HomeMsgList.MsgPageBean.ListBean) getIntent().getSerializableExtra("notifyInfo");
        // Suffix for the header title: "-" plus the student name, or empty when there is no name,
        // e.g. name "Notice" and student "Amy" give "Notice-Amy".
        String string = "";
        if (notifyInfo.getStudentName() != null && !notifyInfo.getStudentName().equals("")) {
            string = "-" + notifyInfo.getStudentName();
        }
        mTitle.setText(notifyInfo.getTitle());
        // If the "name" extra is absent the header is blank, even when a student name exists.
        title.setText(getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name") + string);

        creat_time.setText(notifyInfo.getCreatetime());
        // With a sender, the sender line is shown and the content is parsed as HTML inside a gray
        // font tag, so markup in the content renders; without one, the content is set as plain
        // text.
        if (notifyInfo != null && notifyInfo.getSenderName() != null && !notifyInfo.getSenderName().equals("")) {
            sender_tv.setText("由" + notifyInfo.getSenderName() + "发送");
            mContentTv.setText(Html.fromHtml("<font color=\"#666666\"> " + notifyInfo.getContent() + "</font>"));
        } else {
            mContentTv.setText(notifyInfo.getContent());
        }
        // A canReply value of "0" hides both the reply input row and the reply label; any other
        // value shows them.
        if (notifyInfo.getCanReply().equals("0")) {
            linear_reply.setVisibility(View.GONE);
            reply.setVisibility(View.GONE);
        } else {
            linear_reply.setVisibility(View.VISIBLE);
            reply.setVisibility(View.VISIBLE);
        }
        //如果有图片的情况下
        if (notifyInfo.getImgs() != null && notifyInfo.getImgs().length() > 0) {
            String[] split = notifyInfo.getImgs().split(",");
            for (int i = 0; i < split.length; i++) {
                picsList.add(notifyInfo.getBaseurl() + "/" + split[i]);
            }
            adapter = new ClassSpacePicAdapter(picsList, this);
            recyclerView_img.setLayoutManager(new GridLayoutManager(this, 4));
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(2, 2);
            recyclerView_img.addItemDecoration(itemDecoration);
            recyclerView_img.setAdapter(adapter);
        } else {
            recyclerView_img.setVisibility(View.GONE);
        }
        //设置适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mReplayRecyclerView.setLayoutManager(layoutManager);
        replyAdapter = new NotifyReplyItemAdapter(getApplicationContext(), replyData);
        mReplayRecyclerView.setAdapter(replyAdapter);
        getMsgList();
        // Only an unread item (isread 0) triggers the mark-read request; the reply fetch always
        // runs.
        if (notifyInfo.getIsread() == 0) {
            setRead();
        }

    }

    /**
     * Click handler for the four views the binder wires; the ids are told apart by a switch.
     */
    @OnClick({R.id.back, R.id.btn_publish, R.id.edit_mask, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_publish:
                // Empty input only shows a prompt. Otherwise the reply is sent under the stored
                // child name plus a parent suffix, or under the user nickname when no child name
                // is stored.
                if (!TextUtils.isEmpty(edit_et.getText())) {
                    if (sharedHelper.getChildName() != null && !sharedHelper.getChildName().equals("")) {
                        clickZan(notifyInfo, edit_et.getText().toString(), sharedHelper.getChildName() + "家长");
                    } else {
                        clickZan(notifyInfo, edit_et.getText().toString(), sharedHelper.getUserNickName());
                    }
                } else {
                    ToastUtils.showShort("请输入评论内容");
                }
                break;
            case R.id.edit_mask:
                // Tapping the mask dismisses it together with the keyboard.
                edit_mask.setVisibility(View.GONE);
                hideSoftInput(edit_et);
                break;
            case R.id.delete:
                delete();
                break;
            default:
                break;
        }
    }

    private void delete() {
        // The delete request runs only from the second dialog button. The first button just
        // dismisses the dialog.
        DialogUtil.showIOSDialog(this, "您确认删除吗？", "删除后将不再列表显示", "取消", view -> {
            DialogUtil.dismiss();
        }, "删除", view -> {
            Map<String, String> map = new HashMap();
            map.put("token", sharedHelper.getToken());
            map.put("uuid", notifyInfo.getUuid());
            RequestUtils.deleMsg(map, NotifyDetailActivity.this, new Observer<DataBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DataBean value) {
                    // On success: a toast of the server message, a plain-string event to refresh
                    // counts, an EventConfig carrying this screen's "msgtype" extra so the
                    // matching list reloads, then the screen closes.
                    if (value != null && value.isResult()) {
                        Toast.makeText(NotifyDetailActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");
                        EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY_INNER", getIntent().getStringExtra("msgtype")));
                        finish();
                    } else {
                        // A failed result shows the server message; a null body falls back to a
                        // generic retry message.
                        if (value != null && !value.isResult()) {
                            Toast.makeText(NotifyDetailActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NotifyDetailActivity.this, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                @Override
                public void onError(Throwable e) {
                    Toast.makeText(NotifyDetailActivity.this, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
            // The dialog closes as soon as the request starts, without waiting for its result.
            DialogUtil.dismiss();
        });
    }

    /**
     * Reports the item as read using its getUuida value. On success it posts the same
     * count-refresh event as delete; errors are only logged.
     */
    public void setRead() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("uuid", notifyInfo.getUuida());

        RequestUtils.setRead(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult value) {
                if (value.isResult()) {
                    EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");

                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Fetches the reply thread by the item's uuid and replaces replyData wholesale. A false result
     * or an error keeps the current list. Called from initData and after each successful reply.
     */
    public void getMsgList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", sharedHelper.getToken());
        params.put("msgId", notifyInfo.getUuid());

        RequestUtils.getmsgDetail(params, this, new Observer<NotifyReply>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NotifyReply value) {
                if (value.isResult()) {
                    replyData.clear();
                    replyData.addAll(value.getData().getReplyList());
                    replyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a reply with the item id, text and display name. On success it hides the mask and
     * keyboard, clears the input, reloads the thread and toasts the server message. On a false
     * result nothing changes, so the typed text stays.
     */
    public void clickZan(HomeMsgList.MsgPageBean.ListBean notifyInfo, String content, String realName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sharedHelper.getToken());
        map.put("msgId", notifyInfo.getUuid());
        map.put("replyContent", content);
        map.put("realName", realName);

        RequestUtils.getNotifyreply(map, this, new Observer<BaseDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult value) {
                if (value.isResult()) {
                    edit_mask.setVisibility(View.GONE);
                    hideSoftInput(edit_et);
                    edit_et.setText("");
                    getMsgList();
                    ToastHelper.showShortToast(getApplicationContext(), value.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Keeps the publish button's clickable and selected states in step with whether the input has
     * any text.
     */
    private class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; both hold the same text while this listener is
            // attached.
            boolean is = edit_et.getText().length() > 0;
            btn_publish.setClickable(is);
            btn_publish.setSelected(is);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 软件盘开
     *
     * @param edit_et
     */
    public void openSofInput(EditText edit_et) {
        // Clears any earlier text and focuses the field before toggling the keyboard.
        // HIDE_NOT_ALWAYS is passed as the hide flag, with no show flags.
        edit_et.setText(null);
        edit_et.requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘的隐藏
     *
     * @param edit_et
     */
    public void hideSoftInput(EditText edit_et) {
        // Uses the field's window token, so the field must be attached to a window for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(edit_et.getWindowToken(), 0);
    }

}
