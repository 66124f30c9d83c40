/*
 * Assigns each album item its grid row, column and span so that every day starts on a new row, and
 * marks the first item of each year, month and day. getSpanSize derives an item's row and column
 * from the previous item's, so positions must be requested in order from 0. The head maps persist
 * across calls and are emptied only by onClear. AlbumItemDecoration later reads these values from
 * the same beans.
 */
package com.alreto.toparent.activity.h_base.widget.album_timeline;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    Map<String, Integer> mYearHeadMap = new LinkedHashMap<>();
    Map<String, Integer> mMonthHeadMap = new LinkedHashMap<>();
    Map<String, Integer> mDayHeadMap = new LinkedHashMap<>();


    List dataList;
    GridLayoutManager gridLayoutManager;

    public AlbumSpanSizeLookup(List dataList, GridLayoutManager gridLayoutManager) {
        this.dataList = dataList;
        this.gridLayoutManager = gridLayoutManager;
    }

    /**
     * Must be called when the list is replaced; otherwise keys already in the maps stop new items
     * from being marked as heads.
     */
    public void onClear(){
        mYearHeadMap.clear();
        mMonthHeadMap.clear();
        mDayHeadMap.clear();
    }

    @Override
    public int getSpanSize(int position) {
        IAlbumBean iAlbumBean = (IAlbumBean) dataList.get(position);
        int spanCount = gridLayoutManager.getSpanCount();

        onCheckIsHead(iAlbumBean, position);

        //第一项
        if (position == 0) {
            iAlbumBean.setRow(0);
            iAlbumBean.setColumn(0);
        } else {
            IAlbumBean preIAlbumBean = (IAlbumBean) dataList.get(position - 1);
            int preRow = preIAlbumBean.getRow();
            int preColumn = preIAlbumBean.getColumn();
            boolean isNewDay = !preIAlbumBean.getYearMonthDay().equals(iAlbumBean.getYearMonthDay());
            // A new day or a full row wraps to column 0 of the next row.
            if (preColumn == spanCount - 1 || isNewDay) {  //换行
                iAlbumBean.setRow(preRow + 1);
                iAlbumBean.setColumn(0);
            } else {//同行
                // Carrying the flag makes every cell in a year's first row report a year head, so
                // the decoration offsets the whole row.
                iAlbumBean.setYearHead(preIAlbumBean.isYearHead);
                iAlbumBean.setRow(preRow);
                iAlbumBean.setColumn(preColumn + 1);
            }
        }

        //判断是否占满剩余行
        if (position == dataList.size() - 1) {//最后一项需要判断
            return spanCount - iAlbumBean.getColumn();
        } else {
            IAlbumBean nextIAlbumBean = (IAlbumBean) dataList.get(position + 1);
            boolean isSameDay = iAlbumBean.getYearMonthDay().equals(nextIAlbumBean.getYearMonthDay());
            if (!isSameDay) {
                return spanCount - iAlbumBean.getColumn();
            } else {
                return 1;
            }
        }
    }

    /**
     * Head flags are only ever set to true; each key is recorded with the first position that
     * reaches this method.
     */
    public void onCheckIsHead(IAlbumBean albumBean, int position) {
        if (!mYearHeadMap.containsKey(albumBean.getYear())) {
            mYearHeadMap.put(albumBean.getYear(), position);
            albumBean.setYearHead(true);
        }
        if (!mMonthHeadMap.containsKey(albumBean.getYear() + albumBean.getMonth())) {
            mMonthHeadMap.put(albumBean.getYear() + albumBean.getMonth(), position);
            albumBean.setMonthHead(true);
        }
        if (!mDayHeadMap.containsKey(albumBean.getYear() + albumBean.getMonth() + albumBean.getDay())) {
            mDayHeadMap.put(albumBean.getYear() + albumBean.getMonth() + albumBean.getDay(), position);
            albumBean.setDayHead(true);
        }
    }
}
