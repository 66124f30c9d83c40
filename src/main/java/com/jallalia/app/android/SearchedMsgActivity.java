/*
 * Shows message search results by hosting one MsgFragment built from the launching intent's tag ID
 * and search key, and shows or hides a LoadingDialog on the fragment's request. onCreate reads
 * both extras before calling init, so the fragment is constructed with them. The fragment talks
 * back only through parentHandler.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.MsgFragment;
import com.jallalia.app.android.view.LoadingDialog;

public class SearchedMsgActivity extends BaseFragmentActivity {
	private MsgFragment msgFragment;
	private FragmentManager fm;
	private TextView backText;
	private LoadingDialog loadingDialog;
	private String tagId;
	private String searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_search_msg);
		
		fm = getSupportFragmentManager();
		
		Intent intent = getIntent();
		if(intent != null)
		{
			tagId = intent.getStringExtra("TagId");
			searchKey = intent.getStringExtra("SearchKey");
		}
		
		init();
	}
	
	private void init()
	{
		loadingDialog = new LoadingDialog(activity);

		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		
		// The first argument is passed as false; tagId and searchKey stay null when the intent
		// lacked those extras.
		msgFragment = new MsgFragment(false, tagId, searchKey);
		msgFragment.setParentHandler(parentHandler);
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame, msgFragment);
		ft.commitAllowingStateLoss();
	}
	
	// The fragment sends -1 to show and -2 to hide the loading dialog
	Handler parentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				
				loadingDialog.showDialog();
				
				break;

			case -2:
				
				loadingDialog.hideDialog();
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

}
