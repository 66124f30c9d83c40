/*
 * Lists the current child's leave messages page by page and lets the user add, delete or play a
 * message's audio. Paging comes from BasePageListActivity: onPageSubscribe fetches a page for the
 * child and unit stored in SharedHelper and records the response's base file address, which
 * onItemAudioClick later prefixes to each message's file path. Separately, getLeaveWordsByDay asks
 * the server about today's messages and stores the answer in a flag; it runs on load, on refresh
 * and after a successful delete. Audio playback state is one position plus one animated view,
 * shared by the click handler, the completion callback and onPause.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BasePageListActivity;
import com.alreto.toparent.adapter.LeaveMessageAdapter;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.DateTimeUtil;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.audio.MediaPlay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveMessageListActivity extends BasePageListActivity {

    /**
     * Base address for audio files, taken from the latest page response; null until the first page
     * response arrives.
     */
    public String BASE_FILE_URL;

    private SharedHelper helper;


    /**
     * Outcome of the last getLeaveWordsByDay request: true only when the reply is non-null and its
     * result flag is set, false for a negative or null reply or a request error. Starts as true
     * before any reply arrives.
     */
    boolean getLeaveWordsByDay = true;


    @Override
    protected void initView() {
        super.initView();
        helper = new SharedHelper(mContext);
        initImmersionBar();
        // The "写留言" menu action opens the add screen; returning false leaves the menu click
        // unconsumed.
        addMenuItem("写留言", new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                startAddActivity();

                return false;
            }
        });
        View bannerLine = new View(mContext);
        bannerLine.setBackgroundColor(Color.parseColor("#F6F6F6"));
        mBannerContainer.addView(bannerLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppTools.dip2px(mContext, 10)));
        mContentContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Replaces the base class's empty-state content with a layout for leave messages.
        // removeAllViews runs first so the default empty view is not shown alongside it.
        View emptyContentView = LayoutInflater.from(this).inflate(R.layout.empty_leave_message_list, null);

        emptyView.removeAllViews();
        emptyView.addView(emptyContentView);
        // Attaches onViewClicked to the back_home and add_btn views.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getLeaveWordsByDay();
    }


    public void startAddActivity() {
        Intent intent = new Intent(LeaveMessageListActivity.this, LeaveMessageAddActivity.class);
        // Passes along the title this screen was itself started with.
        intent.putExtra("titleName", getIntent().getStringExtra("titleName"));
        startActivity(intent);
    }

    @Override
    public Observable onPageSubscribe(int page) {
        // Fetches the page for the stored child and unit. flatMap passes each result on unchanged
        // and only copies BASE_FILE_URL as a side effect, so the observer from onPageObserve
        // receives the same DataListResult.
        return RequestUtils.getLeaveMsgList(this, helper.getChildId(), helper.getUnitId(), page)
                .flatMap(new Function<DataListResult<LeaveMsgBean>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(DataListResult<LeaveMsgBean> leaveMsgBeanDataListResult) throws Exception {
                        BASE_FILE_URL = leaveMsgBeanDataListResult.BASE_FILE_URL;
                        return  Observable.just(leaveMsgBeanDataListResult);

                    }
                });
    }

    @Override
    public void onRecyclerViewItemClick(View view, Object entity, int position) {


    }

    @Override
    public BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList) {
        return new LeaveMessageAdapter(mContext, dataList);
    }

    @Override
    public BaseObserver onPageObserve() {
        return new DataListResultObserver<LeaveMsgBean>();
    }

    @Override
    public void onRefresh() {
        // Reloads the list through the base class and repeats the day check.
        super.onRefresh();
        getLeaveWordsByDay();
    }


    @Override
    public void onRxBusCall(EventConfig rxEvent) {
        super.onRxBusCall(rxEvent);
        // A null event returns here, before getAction is called on it.
        if (null == rxEvent) return;
        String action = rxEvent.getAction();
        switch (action) {
            // REFRESH_LEAVE_MSG is the only event handled; it runs the same reload as a
            // pull-to-refresh.
            case "REFRESH_LEAVE_MSG":
                onRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the token, the student id and today's date from DateTimeUtil, and uses the reply only
     * to set the getLeaveWordsByDay flag.
     */
    private void getLeaveWordsByDay() {
        Map map = new HashMap<>();
        map.put("token", helper.getToken());
        map.put("studentId", helper.getChildId());
        map.put("theDay", DateTimeUtil.getDate());
        RequestUtils.getLeaveWordsByDay(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                // Every path except a non-null reply with its result flag set ends with the flag
                // false.
                if (bean != null) {

                    if (bean.isResult()) {
                        getLeaveWordsByDay = true;

                    } else {
                        if (bean != null & !bean.isResult()) {
                            getLeaveWordsByDay = false;

                        } else {
                            getLeaveWordsByDay = false;
                        }
                    }
                } else {
                    getLeaveWordsByDay = false;
                }


            }

            @Override
            public void onError(Throwable e) {
                getLeaveWordsByDay = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes one message by id. On success it shows the server's message, removes the row at
     * position locally without reloading the list, and reruns the day check. A negative reply only
     * shows the server's message, a null reply only closes the dialog, and a request error shows a
     * fixed failure toast. The progress dialog is dismissed on both a reply and an error.
     */
    public void onDeleteItem(String id, final int position) {
        showProgressDialog("正在删除，请稍候。。");
        Map map = new HashMap<>();
        map.put("token", new SharedHelper(this).getToken());
        map.put("id", id);
        RequestUtils.deleteWords(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                dismissProgressDialog();
                if (bean != null) {

                    if (bean.isResult()) {
                        ToastHelper.showShortToast(LeaveMessageListActivity.this, bean.getMsg());
                        onDeleteItemInLocal(position);
                        getLeaveWordsByDay();

                    } else {
                        if (bean != null & !bean.isResult()) {
                          ToastHelper.showShortToast(LeaveMessageListActivity.this, bean.getMsg());
                        }
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastHelper.showShortToast(LeaveMessageListActivity.this, "删除失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Back closes the screen; the add button opens the same add screen as the menu item.
     */
    @OnClick({R.id.back_home, R.id.add_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_home:

                finish();
                break;
            case R.id.add_btn:
                startAddActivity();
                break;
        }
    }


    /**
     * Position of the row whose audio was started last, or -1 when none. currentAudioAnimeView is
     * the view showing that row's playing animation.
     */
    private int currentAudioIndex = -1;
    private View currentAudioAnimeView;

    /**
     * Toggles playback for a row. Tapping the row that is still playing stops it, restores its
     * idle icon and resets both fields. Any other tap resets the previous row's icon, starts the
     * frame animation on the tapped view and plays BASE_FILE_URL joined to the message's file
     * path. Example: while row 2 plays, tapping row 2 stops it; tapping row 5 instead moves the
     * animation to row 5 and starts row 5's audio.
     */
    public void onItemAudioClick(final View animeView, LeaveMsgBean msgBean, int position) {
        if (currentAudioIndex != -1 && currentAudioIndex == position) {
            if (MediaPlay.isPlaying()) {
                currentAudioAnimeView.setBackgroundResource(R.mipmap.adj);
                currentAudioAnimeView = null;
                MediaPlay.stop();
                currentAudioIndex = -1;
                return;
            }
        }
        currentAudioIndex = position;
        if (currentAudioAnimeView != null) {
            currentAudioAnimeView.setBackgroundResource(R.mipmap.adj);
            currentAudioAnimeView = null;
        }
        currentAudioAnimeView = animeView;
        animeView.setBackgroundResource(R.drawable.voice_animation);// 开始动画
        // This cast relies on voice_animation being an animation-list drawable, which was just set
        // as the background.
        AnimationDrawable animation = (AnimationDrawable) currentAudioAnimeView
                .getBackground();
        animation.start();
        String url = BASE_FILE_URL + msgBean.getFileUrl();
        MediaPlay.playAudio(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the icon returns to idle, but currentAudioIndex and
                // currentAudioAnimeView keep their values. So a later tap on the same row, once
                // MediaPlay no longer reports playing, passes the isPlaying check and starts that
                // row again.
                if (currentAudioAnimeView != null) {
                    currentAudioAnimeView.setBackgroundResource(R.mipmap.adj);
                    MediaPlay.onRelease();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground and restores the idle icon on the row
        // that was animating.
        MediaPlay.stop();
        if (currentAudioAnimeView!=null){
            currentAudioAnimeView.setBackgroundResource(R.mipmap.adj);
        }
    }


}
