/*
 * Turns ItemTouchHelper gesture events into adapter calls: each drag step reports both positions
 * to onItemMove, a drag start triggers onItemSelect, and the end of the gesture triggers
 * onItemClear after the default view reset.
 */
package com.alreto.toparent.activity.moremoudle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands drags, swipes and the selected state to an ItemTouchHelperAdapter. Items are dragged
 * after a long press.
 */
public class DefaultItemCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter adapter;

    public DefaultItemCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid cells move in all four directions. No swipe flags: the grid is never swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, so onItemMove is expected to reorder the data
        // and notify the change itself.
        adapter.onItemMove(source, source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With no swipe flags returned above, ItemTouchHelper starts no swipes, so this is not
        // reached through this callback's own flags.
        adapter.onItemDismiss(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // IDLE arrives when a gesture ends; only real drag or swipe starts are reported as
        // selections.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onItemSelect(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemClear(viewHolder);
    }
}
