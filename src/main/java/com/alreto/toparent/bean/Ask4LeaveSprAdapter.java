/*
 * BaseQuickAdapter rows showing a class master's name and avatar for each Ask4LeaveChildBean.
 * convert fills one row: the name as text, and the avatar loaded by Glide from the bean's base URL
 * joined to its avatar path, or a default teacher icon.
 */
package com.alreto.toparent.bean;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;

import java.util.List;

public class Ask4LeaveSprAdapter extends BaseQuickAdapter<Ask4LeaveChildBean,BaseViewHolder>{
	private Activity activity;
	public Ask4LeaveSprAdapter(List<Ask4LeaveChildBean> data,Activity activity) {
		super(R.layout.list_item_ask4leave_spr, data);
		this.activity = activity;
	}
	@Override
	protected void convert(BaseViewHolder helper, Ask4LeaveChildBean item) {
		// Appending "" turns a null name into the text "null".
		helper.setText(R.id.name, item.getClassMasterName()+"");
		ImageView view = helper.getView(R.id.img);
		// A null value, an empty string and the literal string "null" all count as no avatar.
		if(item.getAvatarUrl() == null || item.getAvatarUrl().equals("") || item.getAvatarUrl().equals("null")){
			Glide.with(mContext).load(R.drawable.icon_teacher_man).into(view);
		}else{
			RequestOptions options = new RequestOptions()
					.centerCrop()  //居中缩放
					.placeholder(R.drawable.icon_teacher_man)
					.error(R.drawable.icon_teacher_man)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					;
			Glide.with(mContext).load(item.getBaseUrl() + item.getAvatarUrl()).apply(options).into(view);
		}
	}
}
