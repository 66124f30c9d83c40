/*
 * Lays out a vertical photo-album grid as a timeline and paints date labels in the left gutter.
 * getItemOffsets resizes each cell to a square and sets insets so every row runs from a wide left
 * gutter (mLeftSpace) to a right margin, with mMiddleSpace between columns, plus extra space on
 * the first row and above year heads. Both getItemOffsets and onDraw read the IAlbumBean stored as
 * each item view's tag. AlbumSpanSizeLookup.getSpanSize writes that bean's row, column and head
 * flags, so it must have run for the position. onDraw draws the day, month and year text beside
 * the first item of each day.
 */
package com.alreto.toparent.activity.h_base.widget.album_timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.utils.AppTools;

public class AlbumItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held for the dp-to-pixel conversion of the 5dp month gap while drawing.
     */
    Context mContext;
    int mTopSpace; //顶部间距
    int mLeftSpace; //左边间距
    int mMiddleSpace; //中间间距
    int mRightSpace; //右边间距
    int mYearSpace; //年份头部间距

    /*textSize*/
    int mYearTextSize;
    int mMonthTextSize;
    int mDayTextSize;

    TextPaint mYearTextPaint;
    TextPaint mMonthTextPaint;
    TextPaint mDayTextPaint;

    public AlbumItemDecoration(Context context) {
        mContext = context;
        // Every spacing and text size is converted once to pixels; the width and offset formulas
        // and the label positions all work in pixels.
        mTopSpace = AppTools.dip2px(context, 16);
        mLeftSpace = AppTools.dip2px(mContext, 94);
        mMiddleSpace = AppTools.dip2px(mContext, 8);
        mRightSpace = AppTools.dip2px(mContext, 25);
        mYearSpace = AppTools.dip2px(mContext, 40);
        /*textSize*/
        mYearTextSize = AppTools.dip2px(mContext, 21);
        mMonthTextSize = AppTools.dip2px(mContext, 14);
        mDayTextSize = AppTools.dip2px(mContext, 21);
        // All three paints are centre aligned, so each x passed to drawText is the horizontal
        // centre of the label, not its left edge.
        mYearTextPaint = new TextPaint();
        mYearTextPaint.setAntiAlias(true);
        mYearTextPaint.setTextAlign(Paint.Align.CENTER);
        mYearTextPaint.setColor(Color.parseColor("#333333"));
        mYearTextPaint.setTextSize(mYearTextSize);
        mYearTextPaint.setFakeBoldText(true);

        mMonthTextPaint = new TextPaint();
        mMonthTextPaint.setAntiAlias(true);
        mMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mMonthTextPaint.setColor(Color.parseColor("#333333"));
        mMonthTextPaint.setTextSize(mMonthTextSize);

        mDayTextPaint = new TextPaint();
        mDayTextPaint.setAntiAlias(true);
        mDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mDayTextPaint.setColor(Color.parseColor("#333333"));
        mDayTextPaint.setTextSize(mDayTextSize);
        mDayTextPaint.setFakeBoldText(true);
    }


    /**
     * 设置偏移
     *
     * @param outRect           item的范围
     * @param view              item的View
     * @param parent            RecyclerView
     * @param state             RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //相对于adapter的位置
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        //adapter的个数
        int itemCount = parent.getAdapter().getItemCount();
        if (null != layoutManager) {
            // Checked before LinearLayoutManager because GridLayoutManager is its subclass; only
            // the grid case changes offsets.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                //获取列数
                int spanCount = manager.getSpanCount();
                //获取方向
                int orientation = manager.getOrientation();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                // Square cell side: the width left after the gutter, the right margin and the
                // gaps, split evenly. With a 360px parent, 3 columns and spacings of 94/25/8px,
                // that is (360 - 94 - 25 - 16) / 3 = 75px.
                layoutParams.width = (parent.getWidth() - mLeftSpace - mRightSpace - mMiddleSpace * (spanCount - 1)) / spanCount;
                layoutParams.height = layoutParams.width;
                view.setLayoutParams(layoutParams);

                // The adapter must have put the item's IAlbumBean in the view tag; setGridOffset
                // reads its row, column and year-head flag.
                IAlbumBean tag = (IAlbumBean) view.getTag();

                setGridOffset(orientation, spanCount, outRect, childAdapterPosition, itemCount, tag);

            } else if (layoutManager instanceof LinearLayoutManager) {
            } else {
            }
        }
    }

    /**
     * 设置Grid布局偏移
     *
     * @param orientation           方向
     * @param spanCount             列数
     * @param outRect               item范围
     * @param childAdapterPosition  相对于adapter的位置
     * @param itemCount             adapter的个数
     * @param iAlbumBean            item对应的数据（含行列信息）
     */
    private void setGridOffset(int orientation, int spanCount, Rect outRect, int childAdapterPosition, int itemCount, IAlbumBean iAlbumBean) {
        //Grid布局当前View所在列数与行数，均从0开始
        int spanIndex = spanCount - 1;
        // spanIndex above is the number of gaps in a row; row and column come from
        // AlbumSpanSizeLookup.
        int column = iAlbumBean.getColumn();
        int row = iAlbumBean.getRow();
        boolean isYearHead = iAlbumBean != null ? iAlbumBean.isYearHead() : false;
        if (orientation == GridLayoutManager.VERTICAL)   //垂直偏移值
        {
            float top = 0;
            // Only the first row of the list gets the top space; later rows rely on the previous
            // row's mMiddleSpace bottom inset.
            if (row == 0) {
                top = mTopSpace;
            }
            // AlbumSpanSizeLookup copies the year-head flag across the rest of a year's first row,
            // so every cell in that row gets the same extra band where the year label is drawn.
            if (isYearHead) {
                top += mYearSpace;
            }
            //每个item左侧偏移x
            float left = -(mLeftSpace + mRightSpace + spanIndex * mMiddleSpace) / spanCount + mMiddleSpace;
            left = left * column + mLeftSpace;
            //每个item右侧偏移值
            float right = -mRightSpace - (-(mLeftSpace + mRightSpace + spanIndex * mMiddleSpace) / spanCount + mMiddleSpace) * column;
            // Every cell gets mMiddleSpace below it, which forms the vertical gap between rows.
            outRect.set((int) left, (int) top, (int) right, mMiddleSpace);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Labels are drawn only for a vertical grid, the only case getItemOffsets leaves room for.
        if (layoutManager instanceof GridLayoutManager && ((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    /**
     * 垂直方向绘制日期文字
     *
     * @param canvas 画板
     * @param parent RecyclerView
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        // Only attached children are visited, so labels follow the views currently laid out.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            IAlbumBean iAlbumBean = (IAlbumBean) child.getTag();
            if (iAlbumBean != null) {
                String year = iAlbumBean.getYear();
                String month = iAlbumBean.getMonth();
                String day = iAlbumBean.getDay();
                // Only the first item of a day carries the labels; it sits in column 0 because a
                // new day always starts a new row.
                if (iAlbumBean.isDayHead()) {
                    float dayWidth = mDayTextPaint.measureText(day);
                    // Centre of the left gutter, moved by any left margin.
                    float x = params.leftMargin + mLeftSpace / 2;
                    // The baseline tracks the child's top and its translationY, so labels move
                    // with animated items; mTopSpace is added for every day head, not only for row
                    // 0.
                    float y = mTopSpace + params.topMargin + child.getTop() + Math.round(ViewCompat.getTranslationY(child)) + mDayTextSize / 2;
                    canvas.drawText(day, x, y, mDayTextPaint);

                    float monthWidth = mMonthTextPaint.measureText(month);
                    // Shifts the month by half the width difference between the day and month
                    // labels; the month is drawn below the day with a 5dp gap.
                    float offset = dayWidth / 2 - monthWidth / 2;
                    canvas.drawText(month, x + offset, y + mDayTextSize / 2 + mMonthTextSize / 2 + AppTools.dip2px(mContext, 5), mMonthTextPaint);
                    //年份头部显示年份
                    if (iAlbumBean.isYearHead()) {
                        float yearWidth = mDayTextPaint.measureText(year);
                        // The year sits in the mYearSpace band above the child's top, shifted by
                        // half the width difference measured with the day paint.
                        canvas.drawText(year, x - dayWidth / 2 + yearWidth / 2, child.getTop() - mYearTextSize / 2, mYearTextPaint);
                    }
                }
            }
        }
    }
}
