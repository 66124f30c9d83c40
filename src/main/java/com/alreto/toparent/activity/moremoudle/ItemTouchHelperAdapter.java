/*
 * Callbacks that a drag-and-sort list adapter implements so touch handling can report moves, swipe
 * dismissals, and the selection and release of an item, each with its view holder.
 */
package com.alreto.toparent.activity.moremoudle;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    /**
     * 交换Item
     */
    void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);

    /**
     * 删除Item
     */
    void onItemDismiss(RecyclerView.ViewHolder viewHolder);

    /**
     * 当Item被选中
     */
    void onItemSelect(RecyclerView.ViewHolder viewHolder);

    /**
     * 当Item结束拖拽或滑动删除
     */
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
