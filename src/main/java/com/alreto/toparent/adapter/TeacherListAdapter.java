/*
 * Lists teachers with a checkbox each, tracks the checked state by position in selectList, and
 * reports row taps to an optional OnItemClickListener. The constructor fills selectList with one
 * false per item. onBindViewHolder and the checkbox handler read and write it by adapter position,
 * and map mirrors which positions are checked. Callers read the result through getSelecList.
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.bean.TeacherListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<TeacherListBean.DataBean> sortList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Indexed by position. It has exactly as many entries as sortList had when the adapter was
     * built, so get fails for any position beyond that.
     */
    private List<Boolean>  selectList=new ArrayList<>();
    /**
     * Holds a key only for checked positions. It is updated from selectList on every bind and
     * toggled on each checkbox click.
     */
    private Map<Integer,Boolean> map=new HashMap<>();

    public TeacherListAdapter(List<TeacherListBean.DataBean> sortList, Context context) {
        this.context = context;
        this.sortList = sortList;
        setSelecList();
    }

    private void setSelecList(){
        for (int i = 0; i <sortList.size() ; i++) {
            selectList.add(false);
        }
    }
    /**
     * Returns the live list, so callers see later checkbox changes without calling this again.
     */
    public List<Boolean> getSelecList(){
        return selectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connet_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // One click handler, the adapter itself, serves every row, and it finds the row's position
        // from the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        TeacherListBean.DataBean bean = sortList.get(position);
        viewHolder.itemView.setTag(position);

        // The duty is appended in parentheses when present, so name "A" with duty "B" shows
        // "A(B)". An empty or null duty shows just "A".
        String jodDuty = TextUtils.isEmpty(bean.getJobDuty()) ? "" : "(" + bean.getJobDuty() + ")";
        viewHolder.mName.setText(bean.getName() + jodDuty);

        if (selectList.get(position)){
            viewHolder.checkBox.setChecked(true);
            map.put(position,true);
        }  else {
            viewHolder.checkBox.setChecked(false);
            map.remove(position);
        }
        // Toggles the stored state: a checked position is removed from map and an unchecked one is
        // added, then both the checkbox and selectList follow map. The handler uses the position
        // captured at bind time, which matches the row as long as the list order does not change.
        viewHolder.checkBox.setOnClickListener(v -> {
            if (selectList.get(position)) {
                //已经选中的为true,选中时为false ,需要取消选中
                map.remove(position);
            } else {
                //未选中的为false,为true 需要选中
                map.put(position,true);
            }
            if (map != null && map.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
                selectList.set(position, true);
            } else {
                viewHolder.checkBox.setChecked(false);
                selectList.set(position, false);
            }
        });

    }


    @Override
    public int getItemCount() {
        return sortList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        CheckBox checkBox;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mName = view.findViewById(R.id.name);
            checkBox = view.findViewById(R.id.check);

        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position set at bind time. When no listener is set, the tap is
            // ignored.
            mOnItemClickListener.onItemClick(v, sortList.get((int) v.getTag()), (int) v.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, TeacherListBean.DataBean bean, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
