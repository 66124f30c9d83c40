/*
 * Shows the currently chosen modules as a grid with a delete button on each cell and supports drag
 * reordering through the ItemTouchHelperAdapter callbacks. A delete is refused while one module or
 * fewer remains. Otherwise the item goes to the OnItemRemoveListener and the whole grid is
 * redrawn. A move reorders the shared list by adjacent swaps and then rebuilds MoreActivity's
 * selModulesMap from the list, so the selection the other adapter reads follows the new order.
 */
package com.alreto.toparent.activity.moremoudle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.trustyapp.widget.SquareLayout;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.SharedHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoudleBlockAdapter extends RecyclerView.Adapter<MoudleBlockAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private Activity context;
    /**
     * Defaults to empty for a null argument; otherwise the passed list itself is reordered by
     * onItemMove, so the caller sees the new order.
     */
    private List<HomeMoudleInfo.DataBean> data = new ArrayList<>();
    private SharedHelper sharedHelper;
    private LayoutInflater inflater;
    private OnItemRemoveListener listener;

    public MoudleBlockAdapter(Activity context, List<HomeMoudleInfo.DataBean> data) {
        this.context = context;
        sharedHelper = new SharedHelper(context);
        inflater = LayoutInflater.from(context);
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeMoudleInfo.DataBean item = data.get(position);
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.empty).error(R.drawable.empty).circleCrop().skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(item.getBaseUrl() + item.getImage_list().getSourceImage()).apply(requestOptions).into(holder.iv);
        holder.text.setText(item.getModule_name());
        holder.btn.setImageResource(R.drawable.ic_block_delete);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least one module: with one item left the tap only shows a toast.
                if(data.size()<=1) {
                    ToastHelper.showShortToast(context, "至少留存一个模块");
                    return;
                }
                if (listener != null) {
                    listener.remove(item);
                }
                // Redraws every cell after the listener runs, so any removal the listener made
                // from the shared list shows at once.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // Positions at or past the list end are ignored, so a stale drag cannot index outside the
        // list.
        if(fromPosition>=data.size() || toPosition>=data.size()) return;
        // Adjacent swaps carry the dragged item along: moving from 1 to 3 does swap(1,2) then
        // swap(2,3), so the item lands at 3 and the old items at 2 and 3 shift to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // The map is cleared and refilled from the list rather than edited in place, so its
        // entries follow the new order and match the list's membership exactly.
        if (context instanceof MoreActivity) {
            ((MoreActivity) context).selModulesMap.clear();
            for (int i = 0; i < data.size(); i++) {
                ((MoreActivity) context).selModulesMap.put(data.get(i).getGoods_uuid(), data.get(i));
            }
        }
        // A single move notification matches the net effect of the swaps, letting RecyclerView
        // animate the drag instead of rebinding everything.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        // Shrinks the cell while it is dragged; onItemClear restores full scale when the drag
        // ends.
        holder.itemView.setScaleX(0.8f);
        holder.itemView.setScaleY(0.8f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iv;
        private TextView text;
        private ImageView btn;
        private SquareLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            iv = itemView.findViewById(R.id.iv);
            text = itemView.findViewById(R.id.text);
            btn = itemView.findViewById(R.id.btn);
            item = itemView.findViewById(R.id.item);
        }
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener){
        this.listener = listener;
    }



    public interface OnItemRemoveListener {
        void remove(HomeMoudleInfo.DataBean information);
    }
}
