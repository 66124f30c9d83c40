/*
 * Shows a screen of up to five tappable tiles whose press feedback and navigation are handled by
 * hand in a touch listener rather than by click listeners. onCreateView looks up every tile view,
 * onActivityCreated computes the two icon sizes, and onResume decides from a stored login value
 * whether the fifth tile is shown and re-weights the right-hand column to fit. onTouch, registered
 * on each inner tile view, changes the tile colour and shrinks its icon on press, restores both on
 * release or cancel, and opens the tile's screen only on a real release.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalia.app.android.ClassSpaceActivity;
import com.jallalia.app.android.DutyActivity;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.WebRequestImpl;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;

/**
 * Acts as its own touch listener for all five inner tile views, so the single onTouch tells them
 * apart by comparing the touched view with the fields by identity.
 */
public class SchoolFragment2 extends BaseFragment implements View.OnTouchListener {
	private ImageView chengjiImg, zaixianImg, banjiImg,kebiaoImg,kaoqinImg;
	private View chengjiArea , zaixianArea , banjiArea,kebiaoArea,kaoqinArea;
	/**
	 * The inner views receive touches; the outer areas above are only resized or hidden in
	 * onResume.
	 */
	private View chengjiAreaInside , zaixianAreaInside , banjiAreaInside,kebiaoAreaInside,kaoqinAreaInside;
	private View chengjiTipArea , zaixianTipArea , banjiTipArea,kebiaoTipArea,kaoqinTipArea;
	private TextView chengjiTipNumText , zaixianTipNumText , banjiTipNumText,kebiaoTipNumText,kaoqinTipNumText;
	/**
	 * Icon edge lengths in pixels: normalDp for the resting state and smallDp for the pressed
	 * state. Both stay zero until onActivityCreated runs.
	 */
	private int smallDp,normalDp;
	/**
	 * Column whose weightSum onResume switches between 10 and 5 to match the child weights it
	 * assigns.
	 */
	private LinearLayout rightLinear;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity,
				R.layout.activity_main_fragment_school2, null);

		rightLinear = view.findViewById(R.id.rightLinear);
		chengjiArea = view.findViewById(R.id.chengjiArea);
		zaixianArea = view.findViewById(R.id.zaixianArea);
		banjiArea = view.findViewById(R.id.banjiArea);
		kebiaoArea = view.findViewById(R.id.kebiaoArea);
		kaoqinArea = view.findViewById(R.id.kaoqinArea);
		
		chengjiAreaInside = view.findViewById(R.id.chengjiAreaInside);
		zaixianAreaInside = view.findViewById(R.id.zaixianAreaInside);
		banjiAreaInside = view.findViewById(R.id.banjiAreaInside);
		kebiaoAreaInside = view.findViewById(R.id.kebiaoAreaInside);
		kaoqinAreaInside = view.findViewById(R.id.kaoqinAreaInside);
		chengjiAreaInside.setOnTouchListener(this);
		zaixianAreaInside.setOnTouchListener(this);
		banjiAreaInside.setOnTouchListener(this);
		kebiaoAreaInside.setOnTouchListener(this);
		kaoqinAreaInside.setOnTouchListener(this);
		
		chengjiTipArea = view.findViewById(R.id.chengjiTipArea);
		zaixianTipArea = view.findViewById(R.id.zaixianTipArea);
		banjiTipArea = view.findViewById(R.id.banjiTipArea);
		kebiaoTipArea = view.findViewById(R.id.kebiaoTipArea);
		kaoqinTipArea = view.findViewById(R.id.kaoqinTipArea);
		
		chengjiImg = view.findViewById(R.id.chengjiImg);
		zaixianImg = view.findViewById(R.id.zaixianImg);
		banjiImg = view.findViewById(R.id.banjiImg);
		kebiaoImg = view.findViewById(R.id.kebiaoImg);
		kaoqinImg = view.findViewById(R.id.kaoqinImg);
		
		chengjiTipNumText = view.findViewById(R.id.chengjiTipNumText);
		zaixianTipNumText = view.findViewById(R.id.zaixianTipNumText);
		banjiTipNumText = view.findViewById(R.id.banjiTipNumText);
		kebiaoTipNumText = view.findViewById(R.id.kebiaoTipNumText);
		kaoqinTipNumText = view.findViewById(R.id.kaoqinTipNumText);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 80 is the resting icon size and 70 the pressed size, each passed through
		// DeviceInfo.getPixelWithDpi; onTouch reads only these fields.
		normalDp = DeviceInfo.getPixelWithDpi(activity, 80);
		smallDp = DeviceInfo.getPixelWithDpi(activity, 70);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a change to the stored flag shows the next time the fragment
		// returns to the foreground. Any value other than the string "2", null included, takes the
		// else branch and hides the tile.
		String isShowDuty = LoginInfoHelper.getString(activity, "isShowDuty");
		//是否显示考勤
		if("2".equals(isShowDuty)){
			kaoqinArea.setVisibility(View.VISIBLE);
			// Weights 4 + 3 + 3 add up to this sum of 10, giving the online area 40% and the other
			// two 30% each of the column's space.
			rightLinear.setWeightSum(10);
			LinearLayout.LayoutParams zaixianLayoutParams = (LinearLayout.LayoutParams)zaixianArea.getLayoutParams();
			zaixianLayoutParams.weight = 4;
			zaixianArea.setLayoutParams(zaixianLayoutParams);
			
			LinearLayout.LayoutParams kaoqinLayoutParams = (LinearLayout.LayoutParams)kaoqinArea.getLayoutParams();
			kaoqinLayoutParams.weight = 3;
			kaoqinArea.setLayoutParams(kaoqinLayoutParams);
			
			LinearLayout.LayoutParams kebiaoLayoutParams = (LinearLayout.LayoutParams)kebiaoArea.getLayoutParams();
			kebiaoLayoutParams.weight = 3;
			kebiaoArea.setLayoutParams(kebiaoLayoutParams);
			
		}else{
			// GONE removes the tile from layout; its weight is still zeroed below so the remaining
			// weights 3 + 2 match the sum of 5, giving 60% and 40%.
			kaoqinArea.setVisibility(View.GONE);
			
			rightLinear.setWeightSum(5);
			LinearLayout.LayoutParams zaixianLayoutParams = (LinearLayout.LayoutParams)zaixianArea.getLayoutParams();
			zaixianLayoutParams.weight = 3;
			zaixianArea.setLayoutParams(zaixianLayoutParams);
			
			LinearLayout.LayoutParams kaoqinLayoutParams = (LinearLayout.LayoutParams)kaoqinArea.getLayoutParams();
			kaoqinLayoutParams.weight = 0;
			kaoqinArea.setLayoutParams(kaoqinLayoutParams);
			
			LinearLayout.LayoutParams kebiaoLayoutParams = (LinearLayout.LayoutParams)kebiaoArea.getLayoutParams();
			kebiaoLayoutParams.weight = 2;
			kebiaoArea.setLayoutParams(kebiaoLayoutParams);
			
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		L.e("event.getAction()", "/" + event.getAction());
		// Only DOWN, UP and CANCEL change a tile; MOVE and multi-touch pointer actions fall
		// through to default and leave the tile as it is.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(view == chengjiAreaInside){
				// Pressed state: the tile gets its pressed colour and its icon shrinks from
				// normalDp to smallDp, that is from 80 to 70 before pixel conversion.
				chengjiAreaInside.setBackgroundColor(0xFFFC712D);
				
				// The icon's parent must be a RelativeLayout or this cast throws; setLayoutParams
				// is called again so the view requests a new layout with the changed size.
				RelativeLayout.LayoutParams chengjiImgLayoutParams = (RelativeLayout.LayoutParams)chengjiImg.getLayoutParams();
				chengjiImgLayoutParams.width = smallDp;
				chengjiImgLayoutParams.height = smallDp;
				chengjiImg.setLayoutParams(chengjiImgLayoutParams);
				
			}else if(view == zaixianAreaInside){
				zaixianAreaInside.setBackgroundColor(0xFF08D4AD);
				
				RelativeLayout.LayoutParams zaixianImgLayoutParams = (RelativeLayout.LayoutParams)zaixianImg.getLayoutParams();
				zaixianImgLayoutParams.width = smallDp;
				zaixianImgLayoutParams.height = smallDp;
				zaixianImg.setLayoutParams(zaixianImgLayoutParams);
				
			}else if(view == banjiAreaInside){
				banjiAreaInside.setBackgroundColor(0xFF593E78);
				
				RelativeLayout.LayoutParams banjiImgLayoutParams = (RelativeLayout.LayoutParams)banjiImg.getLayoutParams();
				banjiImgLayoutParams.width = smallDp;
				banjiImgLayoutParams.height = smallDp;
				banjiImg.setLayoutParams(banjiImgLayoutParams);
				
			}else if(view == kebiaoAreaInside){
				kebiaoAreaInside.setBackgroundColor(0xFFFFAD2A);
				
				RelativeLayout.LayoutParams kebiaoImgLayoutParams = (RelativeLayout.LayoutParams)kebiaoImg.getLayoutParams();
				kebiaoImgLayoutParams.width = smallDp;
				kebiaoImgLayoutParams.height = smallDp;
				kebiaoImg.setLayoutParams(kebiaoImgLayoutParams);
				
			}else if(view == kaoqinAreaInside){
				kaoqinAreaInside.setBackgroundColor(0xFF0488E9);
				
				RelativeLayout.LayoutParams kaoqinImgLayoutParams = (RelativeLayout.LayoutParams)kaoqinImg.getLayoutParams();
				kaoqinImgLayoutParams.width = smallDp;
				kaoqinImgLayoutParams.height = smallDp;
				kaoqinImg.setLayoutParams(kaoqinImgLayoutParams);
				
			}
			break;
		// CANCEL shares the restore step with UP so a gesture taken away by a parent view does not
		// leave the tile looking pressed, but only UP opens the tile's screen.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(view == chengjiAreaInside){
				chengjiAreaInside.setBackgroundColor(0xFFFD9147);
				
				RelativeLayout.LayoutParams chengjiImgLayoutParams = (RelativeLayout.LayoutParams)chengjiImg.getLayoutParams();
				chengjiImgLayoutParams.width = normalDp;
				chengjiImgLayoutParams.height = normalDp;
				chengjiImg.setLayoutParams(chengjiImgLayoutParams);
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Opens the web view with this title and the URL built by WebRequestImpl; the
					// online, class and attendance tiles start their own activities instead.
					startUrl("成绩", WebRequestImpl.getChengjiUrl(activity));
				}
			}else if(view == zaixianAreaInside){
				zaixianAreaInside.setBackgroundColor(0xFF0FE2C4);
				
				RelativeLayout.LayoutParams zaixianImgLayoutParams = (RelativeLayout.LayoutParams)zaixianImg.getLayoutParams();
				zaixianImgLayoutParams.width = normalDp;
				zaixianImgLayoutParams.height = normalDp;
				zaixianImg.setLayoutParams(zaixianImgLayoutParams);
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					Intent intent = new Intent(activity, OnlineActivity.class);
					activity.startActivity(intent);
				}
			}else if(view == banjiAreaInside){
				banjiAreaInside.setBackgroundColor(0xFF775995);
				
				RelativeLayout.LayoutParams banjiImgLayoutParams = (RelativeLayout.LayoutParams)banjiImg.getLayoutParams();
				banjiImgLayoutParams.width = normalDp;
				banjiImgLayoutParams.height = normalDp;
				banjiImg.setLayoutParams(banjiImgLayoutParams);
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					Intent intent = new Intent(activity, ClassSpaceActivity.class);
					activity.startActivity(intent);
				}
			}else if(view == kebiaoAreaInside){
				kebiaoAreaInside.setBackgroundColor(0xFFFFC443);
				
				RelativeLayout.LayoutParams kebiaoImgLayoutParams = (RelativeLayout.LayoutParams)kebiaoImg.getLayoutParams();
				kebiaoImgLayoutParams.width = normalDp;
				kebiaoImgLayoutParams.height = normalDp;
				kebiaoImg.setLayoutParams(kebiaoImgLayoutParams);
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					startUrl("课表", WebRequestImpl.getKechengUrl(activity));
				}
			}else if(view == kaoqinAreaInside){
				kaoqinAreaInside.setBackgroundColor(0xFF20BAF4);
				
				RelativeLayout.LayoutParams kaoqinImgLayoutParams = (RelativeLayout.LayoutParams)kaoqinImg.getLayoutParams();
				kaoqinImgLayoutParams.width = normalDp;
				kaoqinImgLayoutParams.height = normalDp;
				kaoqinImg.setLayoutParams(kaoqinImgLayoutParams);
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					Intent intent = new Intent(activity, DutyActivity.class);
					activity.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every event, ignored ones included, consumes the gesture; returning
		// false on DOWN would stop the view from receiving the following UP, and no tile would
		// open.
		return true;
	}
	
	
	/**
	 * Starts WebViewActivity with the address under the extra key StartUrl and the title under
	 * Title, from the fragment's host activity.
	 */
	private void startUrl(String title,String url){
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("StartUrl", url);
		intent.putExtra("Title", title);
		activity.startActivity(intent);
	}

}
