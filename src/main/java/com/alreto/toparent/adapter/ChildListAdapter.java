/*
 * Binds each child card in a list with the child's name, unit and class text, and avatar. A tap
 * anywhere on the row hands the item to the listener. The delete button hands the listener only
 * the student uuid, and only after the user confirms a dialog that cannot be cancelled. The avatar
 * loads from the item's image URL unless that value is empty, the literal "null" or one of several
 * fixed host-only URLs; in those cases a drawable is picked from the sex field.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.weiget.CircleImageView;

import java.util.List;

public class ChildListAdapter extends BaseQuickAdapter<ChildList.CardListBean, BaseViewHolder> {

    private Activity mContext;
    private OnClickListener listener;

    /**
     * The list is a raw type and goes straight to the base adapter, which owns it.
     */
    public ChildListAdapter(Activity context, List data, OnClickListener listener) {
        super(R.layout.child_list_item, data);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildList.CardListBean item) {
        TextView btnDelete = helper.getView(R.id.btnDelete);
        CircleImageView imageView = helper.getView(R.id.top_img);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView classes = helper.getView(R.id.classes);
        LinearLayout linearLayout = helper.getView(R.id.lyaout_index);
        linearLayout.setOnClickListener((v -> {
            listener.onItemClick(item);
        }));

        // Unit and class names are joined with no separator, e.g. "A" and "B" give "AB".
        classes.setText(item.getUnitName()+item.getClassName());

        nameTv.setText(item.getStudentName());

        btnDelete.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("删除孩子");
            builder.setMessage("您确认要删除选中的孩子吗?");
            // Back and outside taps do not close the dialog; only the two buttons do.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", (dialog, which) -> {
                // The adapter does not remove the row itself; the listener is expected to handle
                // the deletion.
                listener.onDeleteItem(item.getStudentUuid());
                dialog.dismiss();

            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.show();
        });


        //              默认头像显示
        String imgStr = item.getImg();
        // Images equal to null, "null", empty or a bare host URL with or without a trailing null
        // are treated as missing.
        if (imgStr != null && !item.getImg().equals("null") && !item.getImg().equals("") && !item.getImg().equals("http://filecdn.media-host.example/null") && !item.getImg().equals("http://file.media-host.example/null") && !item.getImg().equals("http://filecdn.media-host.example/") && !item.getImg().equals("http://file.media-host.example/")) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.icon_child_boy)
                    .error(R.drawable.icon_child_boy)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(item.getImg()).apply(options).into(imageView);
        } else {

            // A null or empty sex gives icon_child_boy. A value equal to the fixed literal also
            // gives icon_child_boy, and any other value gives icon_child_gril.
            String sex=item.getSex();
            if(sex==null||sex.equals(""))
            {
                Glide.with(mContext).load(R.drawable.icon_child_boy).into(imageView);
            }else {
                if (sex.equals("男")) {
                    Glide.with(mContext).load(R.drawable.icon_child_boy).into(imageView);
                } else {
                    Glide.with(mContext).load(R.drawable.icon_child_gril).into(imageView);
                }
            }
        }
    }

    public interface OnClickListener {

        void onItemClick(ChildList.CardListBean data);

        void onDeleteItem(String studentUuid);

    }

}
