/*
 * Gives every item an inset of half the requested gap on each side, so two neighbours together
 * leave the full gap while the outer edges get only half.
 */
package com.alreto.toparent.weiget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目间距：水平、垂直间距（dp），每个条目四周各留一半
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfHorizontal;
    private final int halfVertical;

    public RecyclerItemDecoration(int horizontalSpaceDp, int verticalSpaceDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Converted with the system display density and truncated, e.g. 5 dp at density 3 gives 7
        // px per side and 14 px between items.
        halfHorizontal = (int) (horizontalSpaceDp * density / 2);
        halfVertical = (int) (verticalSpaceDp * density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfHorizontal, halfVertical, halfHorizontal, halfVertical);
    }
}
