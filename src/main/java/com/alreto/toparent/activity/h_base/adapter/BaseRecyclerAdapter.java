/*
 * Base adapter that keeps a context and an untyped item list and passes view-holder creation and
 * binding to subclasses. On every bind it installs click and long-click handlers that report the
 * item and its current position to the one shared listener.
 */
package com.alreto.toparent.activity.h_base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类：子类只需创建和绑定 ViewHolder，条目点击、长按回调给 OnRecyclerViewItemClickListener
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * Untyped, so the listener receives items as Object. A null list counts as empty.
     */
    protected List list;
    /**
     * Read when the click happens, not at bind time, so a listener set after binding still
     * receives clicks.
     */
    private OnRecyclerViewItemClickListener listener;

    public BaseRecyclerAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract VH onCreateViewHolderItem(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolderItem(VH viewHolder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // 位置在点击时再取，条目移动后仍然正确；子类在绑定时可以再设置自己的点击
        holder.itemView.setOnClickListener(v -> {
            // If the holder has been removed, the position is NO_POSITION and the click is dropped
            // instead of indexing the list with -1.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onRecyclerViewItemClick(v, list.get(index), index);
            }
        });
        // Returns true only when the listener received the long click. Otherwise it returns false,
        // so the event is not consumed.
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onRecyclerViewItemLongClick(v, list.get(index), index);
                return true;
            }
            return false;
        });
        // Runs after the base handlers are set, so a subclass that sets its own listeners on
        // itemView replaces them.
        onBindViewHolderItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0.
        return list == null ? 0 : list.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(View view, Object data, int position);

        void onRecyclerViewItemLongClick(View view, Object data, int position);
    }
}
