/*
 * Binds SafeFileBean records from a shared list into rows. A confirmed delete goes back to the
 * hosting SafeFileListActivity through deleteItem, with the record's uuid and the row's current
 * adapter position. The adapter removes nothing itself; the activity owns the list and the
 * refresh. The context must be that activity, because both the dialog and the delete cast it.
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
import com.alreto.toparent.activity.home.safefile.SafeFileListActivity;
import com.alreto.toparent.bean.SafeFileBean;
import com.alreto.toparent.weiget.DialogUtil;

import java.util.List;

/**
 * Rows of SafeFileListActivity: title, report time and text of each SafeFileBean, with a delete
 * button that asks first and then lets the list screen delete the record.
 */
public class SafeFileAdapter extends BaseRecyclerAdapter<SafeFileAdapter.ViewHolder> {
    /**
     * Word inserted into the delete confirmation message after its fixed prefix; it is not shown
     * in the row itself.
     */
    private String titleName;

    public SafeFileAdapter(Context context, List<Object> list, String titleName) {
        super(context, list);
        this.titleName = titleName;
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_safefile, parent, false));
    }

    @Override
    protected void onBindViewHolderItem(final ViewHolder holder, int position) {
        // The list is typed Object, so every element must be a SafeFileBean or this cast throws
        // ClassCastException during binding.
        final SafeFileBean bean = (SafeFileBean) list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getUpTime());
        holder.content.setText(bean.getUpContext());
        // The listener is replaced on every bind because rows are recycled, and it captures this
        // bind's bean, so the uuid sent always matches the row as drawn; the cancel button only
        // closes the dialog.
        holder.delete.setOnClickListener(v -> DialogUtil.showIOSDialog((SafeFileListActivity) context, "提示",
                "确定要删除该条" + titleName + "吗？", "取消", cancel -> DialogUtil.dismiss(), "确定", ok -> {
                    DialogUtil.dismiss();
                    // The position is read now, so earlier local deletes are accounted for.
                    ((SafeFileListActivity) context).deleteItem(bean.getUuid(), holder.getAdapterPosition());
                }));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        TextView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            time = itemView.findViewById(R.id.creat_time);
            content = itemView.findViewById(R.id.content_tv);
            delete = itemView.findViewById(R.id.delect_tv);
        }
    }
}
