/*
 * Shows a list of strings in a RecyclerView, one h_item_common row per entry, with each string in
 * the row's info TextView. The two overridden hooks are the create and bind steps of
 * BaseRecyclerAdapter, which supplies the list and context fields.
 */
package com.alreto.toparent.activity.h_base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;

import java.util.List;

public class StringAdapter extends BaseRecyclerAdapter<StringAdapter.ViewHolder> {



    public StringAdapter(Context mContext, List list) {
        super(mContext, list);
    }

    @Override
    protected void onBindViewHolderItem(ViewHolder holder, final int position) {
        // The list is raw, so every element must be a String or this cast throws
        // ClassCastException. Null elements are allowed and show as empty text.
        String item = (String) list.get(position);
        holder.info.setText(TextUtils.isEmpty(item) ? "" : item);
    }


    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's layout params and
        // leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.h_item_common, parent, false);
        return  new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView info;

        public ViewHolder(View itemView) {
            super(itemView);
            info = itemView.findViewById(R.id.info);
        }
    }

}
