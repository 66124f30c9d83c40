/*
 * Shows AreaStreet entries as one-line rows of the shared h_item_common layout, each showing the
 * organisation name. It supplies the item-creation and item-binding hooks of BaseRecyclerAdapter
 * and uses that class's context and list fields.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.bean.AreaStreet;

import java.util.List;

public class AreaStreetAdapter extends BaseRecyclerAdapter<AreaStreetAdapter.ViewHolder> {

    /**
     * Takes a raw List; each element is cast to AreaStreet when bound, so any other type throws
     * ClassCastException.
     */
    public AreaStreetAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindViewHolderItem(ViewHolder viewHolder, int position) {
        AreaStreet areaStreet=(AreaStreet)list.get(position);
        viewHolder.info.setText(areaStreet.getOrgname());
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while the RecyclerView itself
        // attaches the row.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.h_item_common, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView             info;


        public ViewHolder(View itemView) {
            super(itemView);
            info = itemView.findViewById(butterknife.R.id.info);
        }
    }
}
