/*
 * Computes each cell's offsets from its column, taken as position modulo spanCount, so every item
 * is assumed to span exactly one column.
 */
package com.alreto.toparent.activity.moremoudle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: space px between columns and between rows, none at the
 * outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int space;

    public SpaceItemDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equally wide.
        outRect.left = column * space / spanCount;
        // Example with spanCount 3 and space 30: columns get left/right 0/20, 10/10 and 20/0, so
        // each gap is 30 and each cell loses 20.
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
