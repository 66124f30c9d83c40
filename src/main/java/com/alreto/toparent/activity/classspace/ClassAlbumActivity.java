/*
 * Shows a class's album photos and videos in a three-column grid that BasePageListActivity pages
 * through. The base class passes each page number to onPageSubscribe, which fetches that page for
 * classId and records the response's base file URL. Items go into the shared dataList, which both
 * the adapter and the span lookup are given. A tap on a video opens the player, and a tap on a
 * picture opens a viewer over all pictures of the same day, starting at the tapped one.
 */
package com.alreto.toparent.activity.classspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.PageResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.PageListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BasePageListActivity;
import com.alreto.toparent.activity.h_base.widget.album_timeline.AlbumItemDecoration;
import com.alreto.toparent.activity.h_base.widget.album_timeline.AlbumSpanSizeLookup;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.adapter.ClassAlbumAdapter;
import com.alreto.toparent.bean.ClassAlbumBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 班级空间相册
 *
 */
public class ClassAlbumActivity extends BasePageListActivity {

    /**
     * 列表布局
     */
    AlbumSpanSizeLookup albumSpanSizeLookup;
    /**
     * Taken from the intent in initView and sent with every page request.
     */
    String classId;
    /**
     * Base file URL from the latest page response; it is put in front of an item's relative path
     * when media is opened.
     */
    public String BASE_FILE_URL;

    /**
     * classId set here is read back in initView.
     */
    public static void startActivity(Context context, String titleName, String classId) {
        Intent intent = new Intent(context, ClassAlbumActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read before super.initView, so it is already set while the base setup runs.
        classId = getIntent().getStringExtra("classId");
        super.initView();
        View horizontalLine = new View(mContext);
        horizontalLine.setBackgroundColor(Color.parseColor("#F6F6F6"));
        // Adds a 10dp light gray strip across the banner area.
        mBannerContainer.addView(horizontalLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , AppTools.dip2px(mContext, 10)));
        mContentContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public void initRecyclerView() {
        recyclerView.addItemDecoration(new AlbumItemDecoration(mContext));
        super.initRecyclerView();
        ImmersionBar.with(this)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public boolean isByServer() {
        return true;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Built only on the first call, together with albumSpanSizeLookup, which receives dataList
        // and this same grid manager.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(mContext, 3);
            albumSpanSizeLookup = new AlbumSpanSizeLookup(dataList, (GridLayoutManager) layoutManager);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(albumSpanSizeLookup);
        }
        return layoutManager;
    }

    @Override
    public void onRefresh() {
        // albumSpanSizeLookup is created only in getLayoutManager, so that method must have run
        // before any refresh.
        albumSpanSizeLookup.onClear();
        super.onRefresh();
    }

    @Override
    public void loadDataNoServer() {
        super.loadDataNoServer();

        // 测试数据，分页加载
        if (pageNum == 6) {
            return;
        }
        for (int i = 0; i < 30; i++) {
            // Worked example: pageNum 1 gives December 2019 and pageNum 5 gives August 2019, while
            // i / 5 + 1 puts five items on each of days 1 to 6. Calendar months count from zero,
            // hence month - 1 below.
            int year = 2019 - pageNum / 12;
            int month = 12 - (pageNum - 1) % 12;
            int day = i / 5 + 1;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            ClassAlbumBean classAlbumBean = new ClassAlbumBean();
            classAlbumBean.setCreatetime(calendar.getTime());
            dataList.add(classAlbumBean);
        }


    }

    @Override
    public Observable onPageSubscribe(int page) {
        return RequestUtils.getClassPhotos(this, classId, page)
                .flatMap(new Function<PageResult<ClassAlbumBean>, ObservableSource<PageResult<ClassAlbumBean>>>() {
                    @Override
                    public ObservableSource<PageResult<ClassAlbumBean>> apply(PageResult<ClassAlbumBean> classAlbumBeanDataListResult) throws Exception {
                        // Each page overwrites it, so every item's URL is built from the last
                        // loaded page's base.
                        BASE_FILE_URL = classAlbumBeanDataListResult.BASE_FILE_URL;
                        // The page result itself passes on unchanged.
                        return Observable.just(classAlbumBeanDataListResult);
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList) {
        return new ClassAlbumAdapter(mContext, dataList);
    }

    @Override
    public BaseObserver onPageObserve() {
        return new PageListResultObserver<ClassAlbumBean>();
    }


    @Override
    public void onRecyclerViewItemClick(View view, Object item, int position) {
        ClassAlbumBean classAlbumBean = (ClassAlbumBean) item;
        String url = classAlbumBean.getImgPath();
        // Paths ending in ".mp4" are played as video using the full URL; any other path is treated
        // as a picture.
        if(url.endsWith(".mp4")){
            Intent intent = new Intent(mContext, ShortVideoActivity.class);
            intent.putExtra("VideoURL",BASE_FILE_URL+url);
            startActivity(intent);
        }else{
            ArrayList<String> imgUrls = new ArrayList<>();
            // The adapter returns the dataList positions of the items that share the tapped item's
            // day. When it returns null or an empty list, nothing opens.
            List<Integer> dayPositions = ((ClassAlbumAdapter) adapter).getPositionListByDay(classAlbumBean.getYearMonthDay());
            if (dayPositions != null && dayPositions.size() > 0) {
                int index = 0;
                int i = 0;
                for (; i < dayPositions.size(); i++) {
                    ClassAlbumBean ca = (ClassAlbumBean) dataList.get(dayPositions.get(i));
                    imgUrls.add(BASE_FILE_URL + ca.getImgPath());

                    // The tapped item is found by matching row and column, and index stays 0 if
                    // nothing matches. Example: positions [10, 11, 12] with the tap on the item at
                    // 11 give three URLs in that order and currentPos 1.
                    if (classAlbumBean.getRow() == ca.getRow() && classAlbumBean.getColumn() == ca.getColumn()) {
                        index = i;
                    }
                }
                Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                intent.putStringArrayListExtra("picture",imgUrls);
                intent.putExtra("currentPos",index);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }

    }


}
