/*
 * Lists a parent's messages, each row showing class and student, school, creation time, text and
 * an optional audio clip. onCreateViewHolderItem inflates a row, and onBindViewHolderItem fills it
 * from the LeaveMsgBean at that position of the base adapter's list. The delete and audio taps
 * cast context to LeaveMessageListActivity and call back into it, so this adapter works only when
 * hosted there. The edit tap opens LeaveMessageAddActivity with the bean and mode "2".
 */
package com.alreto.toparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.home.leavemessage.LeaveMessageAddActivity;
import com.alreto.toparent.activity.home.leavemessage.LeaveMessageListActivity;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.utils.DateTimeUtil;

import java.util.List;

/**
 * 家长留言列表Adapter
 */
public class LeaveMessageAdapter extends BaseRecyclerAdapter<LeaveMessageAdapter.ViewHolder> {



    public LeaveMessageAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    protected void onBindViewHolderItem(final ViewHolder viewHolder, int position) {
        // The base list is untyped, so any entry that is not a LeaveMsgBean throws
        // ClassCastException here.
        final LeaveMsgBean msgBean = (LeaveMsgBean) list.get(position);

        // Today's date text is taken at bind time and is later matched against the displayed
        // creation time to choose the delete warning.
        String currentTime = DateTimeUtil.getDate();
        viewHolder.time.setText(msgBean.getCreatetime());
        viewHolder.school.setText(msgBean.getUnitName());
        viewHolder.title.setText(msgBean.getClassName() + msgBean.getStudentName());
        viewHolder.content.setText(msgBean.getContent());


        viewHolder.delBtn.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("删除信息");
            // This is a substring test: a creation time whose text contains today's date counts as
            // today's message. Such a message gets the warning that the school's big screen will
            // stop showing it, and older ones get a plain confirmation.
            if (viewHolder.time.getText().toString().contains(currentTime)) {
                builder.setMessage("删除后，学校大屏将不再显示此留言");
            } else {
                builder.setMessage("您确认删除留言信息吗？");
            }
            // The id is turned into a string by concatenating it with "", and the position
            // captured at bind time goes with it so the activity can remove that row.
            builder.setPositiveButton("确认", (dialog, which) -> {
                ((LeaveMessageListActivity) context).onDeleteItem("" + msgBean.getId(), position);
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.show();
        });

        viewHolder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeaveMessageAddActivity.class);
                // The whole bean travels as the "data" extra, which putExtra accepts only because
                // LeaveMsgBean is Serializable or Parcelable.
                intent.putExtra("data",msgBean);
                intent.putExtra("mode","2");
                context.startActivity(intent);
            }
        });
        // Holders are reused, so the hidden branch and the shown branch must each set the
        // visibility explicitly; a row without a file URL would otherwise keep an earlier row's
        // audio bar.
        if(TextUtils.isEmpty(msgBean.getFileUrl())){
            viewHolder.audioLayout.setVisibility(View.GONE);
        }else{
            viewHolder.audioTimeTv.setText(msgBean.getAudioTime());
            viewHolder.audioLayout.setVisibility(View.VISIBLE);
            // The audio tap passes the animation view, the bean and the bound position, so the
            // activity can play the clip and animate that row's icon.
            viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LeaveMessageListActivity) context).onItemAudioClick(viewHolder.audioAnime,msgBean,position);
                }
            });
        }
    }

    @Override
    protected ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot uses parent only for layout parameters and leaves
        // attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_leavemsg_item, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.school)
        TextView school;
        @BindView(R.id.del_btn)
        LinearLayout delBtn;
        @BindView(R.id.edit_btn)
        LinearLayout editBtn;
        @BindView(R.id.audio_anime)
        ImageView audioAnime;
        @BindView(R.id.audio_time_tv)
        TextView audioTimeTv;
        @BindView(R.id.audio_layout)
        LinearLayout audioLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
