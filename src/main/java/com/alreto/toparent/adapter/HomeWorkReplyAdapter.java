/*
 * Shows the replies to a homework item: author name, avatar, reply time and text, and a horizontal
 * strip of attached pictures. Each bind builds a fresh picture list and ItemPicAdapter for the
 * row. Tapping a picture opens ShowSigleImgActivity at that picture. Tapping the row lets the
 * reply's own author confirm deletion, which is passed to onDataChangeLisenter.onDel.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.bean.HomeWorkReplyListBean;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeWorkReplyAdapter extends BaseQuickAdapter<HomeWorkReplyListBean.DataBean, BaseViewHolder> {
	private Activity activity;
	private onDataChangeLisenter lisenter;

	public HomeWorkReplyAdapter(List<HomeWorkReplyListBean.DataBean> data, Activity activity, onDataChangeLisenter lisenter) {
		super(R.layout.list_item_class_reply, data);
		this.activity = activity;
		this.lisenter = lisenter;
	}

	@Override
	protected void convert(BaseViewHolder helper, HomeWorkReplyListBean.DataBean item) {
		List<String> picList = new ArrayList<>();
		LinearLayout root = helper.getView(R.id.root);
		RoundImageView userImg = helper.getView(R.id.user_img);
		TextView userName = helper.getView(R.id.user_name);
		TextView time = helper.getView(R.id.creat_time);
		AppCompatTextView evaluateInfo = helper.getView(R.id.evaluate_info);
		RecyclerView recycle = helper.getView(R.id.recycle);
		helper.setText(R.id.time, item.getReplyTime());
		// A usable student name is shown followed by 的家长. A null or empty name, or the literal
		// text null, falls back to the replier's real name.
		if (item.getStudentName() != null && !item.getStudentName().equals("null") && !item.getStudentName().equals("")) {
			userName.setText(item.getStudentName() + "的家长" + ":");
		} else {
			userName.setText(item.getRealName() + ":");
		}
		RequestOptions mRequestOptions = new RequestOptions();
		mRequestOptions
				.error(R.drawable.user_icon_child)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		// A failed avatar load shows user_icon_child; the memory cache is skipped.
		Glide.with(activity).load(item.getAvatarUrl()).apply(mRequestOptions).into(userImg);
		time.setText(item.getReplyTime());
		if (item.getReplyContent() != null) {
			evaluateInfo.setText(item.getReplyContent());
		}
		// imgs is a comma-separated list of paths, and each one is prefixed with the base URL.
		// With base B/ and imgs a.jpg,b.jpg, the list is B/a.jpg and B/b.jpg. A single path gives
		// one entry, and null or empty leaves the strip empty.
		if (item.getImgs() != null && !item.getImgs().equals("")) {
			if (item.getImgs().contains(",")) {
				List<String> newList = new ArrayList<>();
				for (int i = 0; i < item.getImgs().split(",").length; i++) {
					newList.add(item.getBaseUrl() + item.getImgs().split(",")[i]);
				}
				picList.addAll(newList);
			} else {
				String[] strings = {item.getBaseUrl() + item.getImgs()};
				picList.addAll(Arrays.asList(strings));
			}
		}
		ItemPicAdapter picAdapter = new ItemPicAdapter(activity, picList, new ItemPicAdapter.onPictureClick() {
			@Override
			public void onPictureClick(String url) {
				ArrayList<String> newList = new ArrayList<>();
				newList.addAll(picList);
				int pos = 0;
				// The loop keeps the last index whose address equals the tapped one and defaults
				// to 0 if none matches, so with duplicate addresses the viewer opens at the last
				// copy.
				for (int i = 0; i < picList.size(); i++) {
					if (picList.get(i).equals(url)) {
						pos = i;
					}
				}
				Intent intent = new Intent(activity, ShowSigleImgActivity.class);
				intent.putStringArrayListExtra("picture", newList);
				intent.putExtra("currentPos", pos);
				activity.startActivity(intent);
			}
		});
		root.setOnClickListener(v -> {
			// Only the reply's author, matched by the user id from SharedHelper, gets the delete
			// dialog; a tap by anyone else does nothing.
			if (new SharedHelper(activity).getUserId().equals(item.getReplyUserId())) {
				DialogUtil.showMyDialog(activity, "提示", "确定要删除该条消息吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener does the deletion; the adapter does not change its own data
						// here.
						lisenter.onDel(item);
						DialogUtil.dismiss();
					}
				});
			}
		});
		// A new horizontal layout manager and picture adapter are attached on every bind, so a
		// recycled row never keeps the previous reply's pictures.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		recycle.setLayoutManager(linearLayoutManager);
		recycle.setAdapter(picAdapter);
		picAdapter.notifyDataSetChanged();
	}

	public interface onDataChangeLisenter {
		void onDel(HomeWorkReplyListBean.DataBean bean);
	}


}
