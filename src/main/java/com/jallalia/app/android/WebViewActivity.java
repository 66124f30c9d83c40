/*
 * Hosts a web page in a WebViewFragment under a title bar, and lets the page start a social share.
 * onCreate reads the start URL and title from the intent, configures the share service, then
 * builds the fragment and gives it parentHandler. The fragment posts message 234 carrying content
 * and image URLs; the handler loads them into the shared service and opens its share panel. Back,
 * whether from the title-bar button or the hardware key, steps back through web history before it
 * closes the activity.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.WebViewFragment;

public class WebViewActivity extends BaseFragmentActivity {
	
	private FragmentManager fragManager;
	
	private WebViewFragment webFrag;
	
	private String startUrl;
	private String titleStr;
	
	/**
	 * A single share service used by both configPlatforms and parentHandler, looked up by this
	 * descriptor string. The handler relies on onCreate having set the platforms and SSO handlers
	 * first.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		if(intent != null) {
			startUrl = intent.getStringExtra("StartUrl");
			titleStr = intent.getStringExtra("Title");
		}
		
		// Must be assigned before init runs, because init starts the fragment transaction with it.
		fragManager = getSupportFragmentManager();
		
		configPlatforms();
		init();
	}
	
	private void configPlatforms() {
		// Lists the four share targets shown in the panel. The QQ and QZone handlers below share
		// one app id and key.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, 
				SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		//添加QQ支持
		String appId2 = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId2, appKey);
		qqSsoHandler.addToSocialSDK();
		
		//添加QZone支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId2, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	private void init(){
		TextView titleText = findViewById(R.id.titleText);
		titleText.setText(titleStr == null ? "" : titleStr);
		
		TextView backText = findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackKeyClicked();
			}
		});
		
		webFrag = new WebViewFragment();
		webFrag.setStartUrl(startUrl);
		webFrag.setParentHandler(parentHandler);
		// commitAllowingStateLoss commits even after the activity state was saved, instead of
		// throwing. The cost is that the fragment may not survive a restore.
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.replace(R.id.mainFrag, webFrag);
		ft.commitAllowingStateLoss();
		refreshArea = activity.findViewById(R.id.refreshBtnArea);
		ImageView refreshImg = activity.findViewById(R.id.refreshImg);
		refreshImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webFrag.refresh();
			}
		});
	}
	
	private View refreshArea;
	
	/**
	 * Receives messages from the fragment. Only what == 234 is handled: a share request whose
	 * Bundle carries Content text and a comma-separated Images list, with null values treated as
	 * empty strings.
	 */
	private Handler parentHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 234:					
				Bundle data = msg.getData();					
				if(data != null ){
					String content = data.getString("Content");
					String urls = data.getString("Images");
					if(content == null) {
						content = "";
					}
					if(urls == null) {
						urls = "";
					}
					
					mController.setShareContent(content);
					// Example: "a.jpg,, b.jpg" splits into "a.jpg", "" and " b.jpg". The empty
					// piece is skipped, and the other two are trimmed before each becomes a
					// UMImage.
					String[] strs = urls.split(",");
					for (int j = 0; j < strs.length; j++) {
						if(strs[j] != null && strs[j].length() > 0){
							String path = strs[j].trim();
							
							mController.setShareMedia(new UMImage(activity, path)); 
						}
					}
					
					mController.openShare(activity, false);
				}
				break;
			}
			
		};
	};
	
	//返回
	@Override
	protected boolean onBackKeyClicked() {
		// Goes back in web history while history exists. On pages whose URL contains
		// "dutyStatistics", back always closes the activity. Returns true only when it navigated
		// back.
		String url = webFrag.webView.getUrl();
		if(webFrag.webView.canGoBack() && !url.contains("dutyStatistics")){
			webFrag.webView.goBack();
			return true;
		}
		else{
			activity.finish();
			return false;
		}
	}
	
	/**
	 * The hardware back key follows the same rule: a history step is consumed here, otherwise back
	 * finishes the activity. Every key, back included when it was not consumed, then reaches the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String url = webFrag.webView.getUrl();
		if(keyCode == KeyEvent.KEYCODE_BACK && webFrag.webView.canGoBack() && !url.contains("dutyStatistics")){
			webFrag.webView.goBack();
			return true;
		}
		else{
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

}
