/*
 * Lists SafeFileVaildBean retention periods with a check image, comparing each row's keyId with a
 * single selected bean held by reference. Because only that reference is stored, the screen
 * changes the selection by updating the same bean and notifying the adapter. A different bean
 * object handed to the screen never reaches this adapter.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.bean.SafeFileVaildBean;

import java.util.List;

/**
 * Retention periods to pick from. The one whose keyId equals the selected bean's is checked; the
 * screen updates that bean in place and redraws.
 */
public class SafeFileVaildAdapter extends BaseRecyclerAdapter<SafeFileVaildAdapter.ViewHolder> {
    /**
     * Must not be null, since binding calls getKeyId on it for every row.
     */
    private SafeFileVaildBean selectedVaild;

    public SafeFileVaildAdapter(Context context, List<Object> list, SafeFileVaildBean selectedVaild) {
        super(context, list);
        this.selectedVaild = selectedVaild;
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_ask4leave_select_item, parent, false));
    }

    @Override
    protected void onBindViewHolderItem(ViewHolder holder, int position) {
        SafeFileVaildBean bean = (SafeFileVaildBean) list.get(position);
        holder.name.setText(bean.getKeyname());
        // A row whose own keyId is null is never checked, even when the selected keyId is null
        // too; keyIds "2" and "2" check the row, "2" and "3" do not.
        boolean checked = bean.getKeyId() != null && bean.getKeyId().equals(selectedVaild.getKeyId());
        holder.check.setImageResource(checked ? R.drawable.ck_check : R.drawable.ck_default);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView check;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
            name = itemView.findViewById(R.id.tips);
        }
    }
}
