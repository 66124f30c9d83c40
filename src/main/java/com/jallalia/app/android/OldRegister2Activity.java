/*
 * Second registration step: takes the six ids chosen on the first step from intent extras and
 * shows a form for user name, child name, two passwords and phone number. Tapping a field's label
 * moves focus to its input and opens the keyboard. The check area toggles the selected state of
 * checkImg, and the done button reads that state after clearing focus.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.KeyboardController;
import com.jallalia.app.android.util.L;

//注册第二页取输入注册信息
public class OldRegister2Activity extends BaseFragmentActivity implements View.OnClickListener,View.OnFocusChangeListener{

	private TextView backText;
	private View confirmArea;
	private View checkArea;
	private View relationshipArea;
	private ImageView checkImg;
	private Button doneBtn;
	
	/**
	 * Labels beside the inputs; a tap on one is routed to onClick, which focuses the matching
	 * EditText.
	 */
	private TextView usernameText;
	private TextView childnameText;
	private TextView password1Text;
	private TextView password2Text;
	private TextView phonenumText;
	
	/**
	 * Focus changes on these inputs are reported to onFocusChange.
	 */
	private EditText usernameEdit;
	private EditText childnameEdit;
	private EditText password1Edit;
	private EditText password2Edit;
	private EditText phonenumEdit;
	
	private TextView relationshipText;
	
	/**
	 * Ids passed from OldRegister1Activity under the same extra names; each stays null if its
	 * extra is absent or there is no intent.
	 */
	private String proId;
	private String cityId;
	private String districtId;
	private String schoolId;
	private String gradeId;
	private String classId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_register2);
		
		Intent intent = getIntent();
		if(intent!=null){
			proId = intent.getStringExtra("proId");
			cityId = intent.getStringExtra("cityId");
			districtId = intent.getStringExtra("districtId");
			schoolId = intent.getStringExtra("schoolId");
			gradeId = intent.getStringExtra("gradeId");
			classId = intent.getStringExtra("classId");
		}
		
		init();
	}

	private void init(){
		backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		
		confirmArea = activity.findViewById(R.id.confirmArea);
		checkArea = activity.findViewById(R.id.checkArea);
		relationshipArea = activity.findViewById(R.id.relationshipArea);
		checkImg = activity.findViewById(R.id.checkImg);
		
		relationshipArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		checkArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkImg's selected state is the only record of whether the box is ticked, and
				// each tap flips it.
				if(checkImg.isSelected()){
					checkImg.setSelected(false);
				}else{
					checkImg.setSelected(true);
				}
			}
		});
		
		confirmArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.e("ConfirmArea", "/true");
			}
		});
		
		doneBtn = activity.findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus is cleared first, so the field being edited loses focus before the
				// checkbox state is read.
				clearFocus();
				if(!checkImg.isSelected()){
					
				}
			}
		});
		
		usernameText = activity.findViewById(R.id.usernameText);
		childnameText = activity.findViewById(R.id.childnameText);
		password1Text = activity.findViewById(R.id.password1Text);
		password2Text = activity.findViewById(R.id.password2Text);
		phonenumText = activity.findViewById(R.id.phonenumText);
		
		usernameText.setOnClickListener(this);
		childnameText.setOnClickListener(this);
		password1Text.setOnClickListener(this);
		password2Text.setOnClickListener(this);
		phonenumText.setOnClickListener(this);
		
		relationshipText = activity.findViewById(R.id.relationshipText);
		
		usernameEdit = activity.findViewById(R.id.usernameEdit);
		childnameEdit = activity.findViewById(R.id.childnameEdit);
		password1Edit = activity.findViewById(R.id.password1Edit);
		password2Edit = activity.findViewById(R.id.password2Edit);
		phonenumEdit = activity.findViewById(R.id.phonenumEdit);
		
		usernameEdit.setOnFocusChangeListener(this);
		childnameEdit.setOnFocusChangeListener(this);
		password1Edit.setOnFocusChangeListener(this);
		password2Edit.setOnFocusChangeListener(this);
		phonenumEdit.setOnFocusChangeListener(this);
	}


	@Override
	protected boolean onBackKeyClicked() {
		activity.finish();
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			if(v == usernameEdit){
				
			}else if(v == childnameEdit){
				
			}else if(v == password1Edit){
				
			}else if(v == password2Edit){
				
			}else if(v == phonenumEdit){
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == usernameText){
			usernameEdit.requestFocus();
        	KeyboardController.showKeyboard(activity);
		}else if(v == childnameText){
			childnameEdit.requestFocus();
        	KeyboardController.showKeyboard(activity);
		}else if(v == password1Text){
			password1Edit.requestFocus();
        	KeyboardController.showKeyboard(activity);
		}else if(v == password2Text){
			password2Edit.requestFocus();
        	KeyboardController.showKeyboard(activity);
		}else if(v == phonenumText){
			phonenumEdit.requestFocus();
        	KeyboardController.showKeyboard(activity);
		}
	}
}
