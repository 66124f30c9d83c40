/*
 * Renders a class-space feed. Each row shows one post's sender, time, emoticon-expanded text,
 * avatar, image grid, attached resources, replies and a line naming who gave flowers. setList
 * supplies four structures together: posts, replies and resources, indexed by the same position,
 * plus images keyed by the post object. Each row's ViewHolder owns its child adapters. Their
 * clicks, along with share, praise, comment, revoke and long-press, go to the single Callback set
 * on the adapter.
 */
package com.jallalia.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalia.app.android.Image_List_Activity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.ClassSpaceItem;
import com.jallalia.app.android.obj.ClassSpaceReplyItem;
import com.jallalia.app.android.obj.ResItem;
import com.jallalia.app.android.util.ExpressionUtil;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ClassSpaceAdapter extends BaseAdapter {
	private Context context;

	private List<ClassSpaceItem> list;
	/**
	 * Index i of replyList and resList belongs to post i of list. Both must be at least as long as
	 * list, or getView throws on get.
	 */
	private List<ArrayList<ClassSpaceReplyItem>> replyList;
	private List<ArrayList<ResItem>> resList;
	/**
	 * Looked up with the post itself as the key, so lookups depend on ClassSpaceItem's equals and
	 * hashCode. getView needs a non-null entry for every post, an empty list when the post has no
	 * images.
	 */
	private HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>> imgMap;
	
	private int range = 50;
	private int startX;
	private int endX;
	
	public ClassSpaceAdapter(Context context) {
		super();
		this.context = context;
		
		list = new ArrayList<ClassSpaceItem>();
		replyList = new ArrayList<ArrayList<ClassSpaceReplyItem>>();
		resList = new ArrayList<ArrayList<ResItem>>();
		imgMap = new HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>>();
	}
	

	/**
	 * Swaps in all four structures at once without notifying, so call notifyDataSetChanged
	 * afterwards. They are kept by reference, so later changes by the caller show up on the next
	 * bind.
	 */
	public void setList(List<ClassSpaceItem> list,HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>> imgMap,
			List<ArrayList<ClassSpaceReplyItem>> replyList,List<ArrayList<ResItem>> resList) {
		this.list = list;
		this.imgMap = imgMap;
		this.replyList = replyList;
		this.resList = resList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClassSpaceItem getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are positions, and hasStableIds keeps BaseAdapter's default of false.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.activity_class_space_adapter, null);
			// Returning true consumes any touch that no child handled, so touches on the row do
			// not reach the ListView's own item click and press handling.
			convertView.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
	        });
			holder = new ViewHolder();
			holder.xiaoxiArea = convertView.findViewById(R.id.xiaoxiArea);
			holder.titleArea = convertView.findViewById(R.id.titleArea);
			holder.revokeArea = convertView.findViewById(R.id.revokeArea);
			holder.senderText = convertView.findViewById(R.id.senderText);
			holder.timeText = convertView.findViewById(R.id.timeText);
			holder.contentText = convertView.findViewById(R.id.contentText);
			holder.gridView = convertView.findViewById(R.id.gridView);
			holder.imgAdapter = new ClassSpaceImgAdapter(context);
			holder.gridView.setAdapter(holder.imgAdapter);
			holder.shareArea = convertView.findViewById(R.id.shareArea);
			holder.praiseArea = convertView.findViewById(R.id.praiseArea);
			holder.commentArea = convertView.findViewById(R.id.commentArea);
			holder.headImg = convertView.findViewById(R.id.headImg);
			holder.likeNumText = convertView.findViewById(R.id.likeNumText);
			holder.showText = convertView.findViewById(R.id.showText);
			holder.showText.setText("查看全部回复 >");
			holder.listView = convertView.findViewById(R.id.listView);
			holder.adapter = new ClassSpaceReplyAdapter(context);
			holder.listView.setAdapter(holder.adapter);
			holder.likePersonText = convertView.findViewById(R.id.likePersonText);
			holder.resListView = convertView.findViewById(R.id.resListView);
			holder.resAdapter = new ResAdapter(context);
			holder.resListView.setAdapter(holder.resAdapter);
			holder.closeBtn = convertView.findViewById(R.id.closeBtn);
			holder.closeBtn.setText("收起");

			// Set once per inflated row and it reads only its arguments, so it keeps working after
			// the row is recycled for another post.
			holder.imgAdapter.setCallback(new ClassSpaceImgAdapter.Callback() {
				
				@Override
				public void onImageClick(ArrayList<ClassSpaceImageItem> list, ClassSpaceImageItem item) {
					
					// Opens the image viewer with saving enabled, the path2 of every image in the
					// post, and the id of the tapped image.
					ArrayList<String> imgList = new ArrayList<String>();
					for(int i = 0; i < list.size(); i++){
						imgList.add(list.get(i).path2);
					}
					IntentSerializableObj tem = new IntentSerializableObj();
					tem.imagPaths = imgList;
					
					Intent in=new Intent(ClassSpaceAdapter.this.context, Image_List_Activity.class);
					in.putExtra("isCanSave", true);
					in.putExtra("path",tem);
					in.putExtra("id", item.id);
					ClassSpaceAdapter.this.context.startActivity(in);
				}
			});
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassSpaceItem item = getItem(position);
		String personNames = item.personNames;
		// Example: with seven names "A、B、C、D、E、F、G" and isExpandLike false, the text is
		// "A、B、C、D、E" plus "等7人献花" in black. With five or fewer names, or when expanded, every
		// name is shown. With no names the text is "0人献花".
		if(!UtilTools.isEmpty(personNames)){
			
			String isExpandLikeText = "";
			
			String[] personNameStrings = personNames.split("、");
			if(!item.isExpandLike && personNameStrings.length > 5) {
				personNames = "";
				for(int i = 0; i < 5; i++) {
					if(!UtilTools.isEmpty(personNames)) 
						personNames += "、";
					personNames += personNameStrings[i];
					if(i == (5 - 1)) {
						isExpandLikeText = "等";
					}
				}
			}
			
			holder.likePersonText.setText(Html.fromHtml(personNames + "<font color='#000000'>" + isExpandLikeText + personNameStrings.length + "人献花</font>"));
		}else {
			holder.likePersonText.setText(Html.fromHtml("<font color='#000000'>" + 0 + "人献花</font>"));
		}
		final TextView likePersonText = holder.likePersonText;
		// Does nothing when there are no names. With more than five names it switches between the
		// full list and the first five followed by 等, and the count always covers all names.
		holder.likePersonText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String isExpandLikeText = "";
				
				String personNames = item.personNames;
				if(UtilTools.isEmpty(personNames))
					return;
				String[] personNameStrings = personNames.split("、");
				// The text is built for the state isExpandLike will have after the toggle below.
				if(item.isExpandLike) {
					if(item.isExpandLike && personNameStrings.length > 5) {
						personNames = "";
						for(int i = 0; i < 5; i++) {
							if(!UtilTools.isEmpty(personNames)) 
								personNames += "、";
							personNames += personNameStrings[i];
							if(i == (5 - 1)) {
								isExpandLikeText = "等";
							}
						}
					}
				}
				
				likePersonText.setText(Html.fromHtml(personNames + "<font color='#000000'>" + isExpandLikeText + personNameStrings.length + "人献花</font>"));
				
				// Flipped after the text is set, so the next getView, which reads isExpandLike,
				// draws the same form.
				item.isExpandLike = !item.isExpandLike;
				
			}
		});
		final List<ClassSpaceReplyItem> tmpReplylist = replyList.get(position);
		
		// Every bind collapses the replies, so a post scrolled back into view starts with its
		// short reply list. The close button below therefore always starts hidden after a bind.
		item.isExpand = false;
		holder.adapter.setIsExpand(item.isExpand);
		holder.adapter.setList(tmpReplylist);
		holder.adapter.notifyDataSetChanged();
		// The reply list's height is set from its children after the new data is applied. The
		// resource list below gets the same treatment.
		UtilTools.setListViewHeightBasedOnChildren(holder.listView);
		final List<ResItem> tmpReslist = resList.get(position);
		holder.resAdapter.setList(tmpReslist);
		holder.resAdapter.notifyDataSetChanged();
		UtilTools.setListViewHeightBasedOnChildren(holder.resListView);
		if(tmpReslist.size() > 0) {
			holder.resListView.setVisibility(View.VISIBLE);
		}else {
			holder.resListView.setVisibility(View.GONE);
		}
		final ArrayList<ClassSpaceImageItem> imgList = imgMap.get(item);
		// userType "1" gets the teacher suffix, "2" gets the class name in parentheses, and
		// anything else shows only the name. The same "1" test, after trim, picks the teacher
		// avatar URL below.
		if("1".equals(item.userType)){
			holder.senderText.setText(item.senderName + "(老师)");
		}else if("2".equals(item.userType)){
			holder.senderText.setText(item.senderName + "(" + item.className + ")");
		}else{
			holder.senderText.setText(item.senderName);
		}
		holder.timeText.setText(item.time);
		String content = item.content;
		// Matches the tokens f000 to f099 and f100 to f107, which ExpressionUtil turns into spans
		// in the content text.
		String zhengze = "f0[0-9]{2}|f10[0-7]";
		SpannableString spannableString;
		// If ExpressionUtil throws one of these, contentText is not set, and a recycled row keeps
		// the previous post's text.
		try {
			spannableString = ExpressionUtil.getExpressionString(context, content, zhengze);
			holder.contentText.setText(spannableString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// the long-click handler reads this tag to decide whether the post may be revoked
		holder.xiaoxiArea.setTag(item.isCanDel);
		
		// Because isExpand was just cleared, only the local reply count decides this here: more
		// than three shows the "查看全部回复" link.
		if(item.localReplyCount > 3 && !item.isExpand) {
			holder.showText.setVisibility(View.VISIBLE);
		}else {
			holder.showText.setVisibility(View.GONE);
		}
		if(item.isExpand) {
			holder.closeBtn.setVisibility(View.VISIBLE);
		}else {
			holder.closeBtn.setVisibility(View.GONE);
		}
		
		
		final String flagTP = item.userType.trim(); 
		if("1".equals(flagTP)){
			new ImageLoader(holder.headImg, InfoRequestImpl.getHeadImageUrl(context, true, "" + item.senderId));
		}else{
			new ImageLoader(holder.headImg, InfoRequestImpl.getHeadImageUrl(context, false, "" + item.senderId));
		}
		// Holder views are copied into finals so the listeners below act on this row's views. Each
		// bind replaces every listener, so the listeners always refer to the currently bound item.
		final Button closeBtn = holder.closeBtn;
		final TextView showText = holder.showText;
		final ClassSpaceReplyAdapter tmpAdapter = holder.adapter;
		final ListView tmpListView = holder.listView;
		// Reply deletion is forwarded with the post, its reply list and its adapter, so the
		// callback gets the same list and adapter the row displays.
		holder.adapter.setCallback(new ClassSpaceReplyAdapter.Callback() {

			@Override
			public void onReplyDeleteClick(ClassSpaceReplyItem replyItem) {
				if(callback != null) {
					callback.onReplyDeleteClick(item,replyItem,tmpReplylist,tmpAdapter);
				}
			}
			
			});
		
		holder.resAdapter.setCallback(new ResAdapter.Callback() {

			@Override
			public void onResClick(ResItem resItem) {
				if(callback != null) {
					callback.onResClick(item,resItem);
				}
			}
			
		});
		
		// Expanding switches the buttons, tells the reply adapter to show the expanded form, and
		// recomputes the list height from the updated rows.
		holder.showText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				item.isExpand = true;
				closeBtn.setVisibility(View.VISIBLE);
				showText.setVisibility(View.GONE);
				tmpAdapter.setIsExpand(item.isExpand);
				tmpAdapter.notifyDataSetChanged();
				UtilTools.setListViewHeightBasedOnChildren(tmpListView);
			}
		});
		
		holder.closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				item.isExpand = false;
				closeBtn.setVisibility(View.GONE);
				showText.setVisibility(View.VISIBLE);
				tmpAdapter.setIsExpand(item.isExpand);
				tmpAdapter.notifyDataSetChanged();
			}
		});
		
		// When there are images, the grid's height is computed for three columns after its data is
		// set.
		if(imgList.size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.imgAdapter.setList(imgList);
			holder.imgAdapter.notifyDataSetChanged();
			UtilTools.setGridViewHeightBasedOnChildren(holder.gridView, 3);
		}else {
			holder.gridView.setVisibility(View.GONE);
		}
		
		// Each action below is only forwarded to the callback; with no callback set, taps do
		// nothing.
		holder.revokeArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onRevokeBtnClick(item);
				}
			}
		});
		
		holder.shareArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onShareBtnClick(item);
				}
			}
		});
		
		holder.likeNumText.setText(item.likeNum + "");
		holder.praiseArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onPraiseBtnClick(item);
				}
			}
		});
		
		holder.commentArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(callback != null) {
					callback.onReplyBtnClick(item,tmpReplylist,tmpAdapter);
				}
			}
		});
		final View tmpRevokeArea = holder.revokeArea;
		final View tmpTitleArea = holder.titleArea;
		// Revokes only when the row's tag, set from isCanDel, equals the String "1". It returns
		// true in either case, so the long press is always consumed.
		holder.xiaoxiArea.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if("1".equals(arg0.getTag())){
					
				
				if(callback != null) {
					callback.onRevokeBtnClick(item);
				}
				}
				return true;
			}
		});
		
		return convertView;
	}

	/**
	 * Cached per inflated row through setTag. Its three child adapters are rebound with new data
	 * on recycling rather than recreated.
	 */
	class ViewHolder {
		TextView senderText;
		TextView timeText;
		View xiaoxiArea;
		TextView contentText;
		GridView gridView;
		ClassSpaceImgAdapter imgAdapter;
		View shareArea;
		View praiseArea;
		View commentArea;
		ImageView headImg;
		TextView likeNumText;
		TextView showText;
		ListView listView;
		ClassSpaceReplyAdapter adapter;
		TextView likePersonText;
		View revokeArea;
		ListView resListView;
		ResAdapter resAdapter;
		Button closeBtn;
		View titleArea;
	}
	
	private Callback callback;
	
	/**
	 * Implemented by the owner of the feed to carry out row actions. The reply methods receive the
	 * exact list and adapter the row is showing.
	 */
	public interface Callback {
		void onRevokeBtnClick(ClassSpaceItem item);
		void onShareBtnClick(ClassSpaceItem item);
		void onPraiseBtnClick(ClassSpaceItem item);
		void onReplyBtnClick(ClassSpaceItem item,List<ClassSpaceReplyItem> replyList,ClassSpaceReplyAdapter adapter);
		void onReplyDeleteClick(ClassSpaceItem item,ClassSpaceReplyItem replyItem,List<ClassSpaceReplyItem> replyList,ClassSpaceReplyAdapter adapter);
		void onResClick(ClassSpaceItem item,ResItem resItem);
		void onFling(View revokeArea,View closeBtn,int flag,ClassSpaceItem item);
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
}
