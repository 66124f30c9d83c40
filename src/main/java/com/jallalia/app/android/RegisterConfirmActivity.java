/*
 * Shows a read-only summary of a newly registered account, built from intent extras: school,
 * class, user name, parent name, child name and the relationship label. Both the done button and
 * the back key set result 1 and finish, and the registration form reads that result as completion.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jallalia.app.android.adapter.RegisterConfirmAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.obj.RegisterConfirmItem;

import java.util.ArrayList;

public class RegisterConfirmActivity extends BaseFragmentActivity {
	private String provinceId;
	private String cityId;
	private String cityName;
	private String schoolId;
	private String schoolName;
	private String gradeId;
	private String gradeName;
	private String classId;
	private String className;
	// UserInfo
	private String username;
	private String parentname;
	private String childname;
	private String relationshipId;
	// View
	private Button dontBtn;
	private ListView listView;
	// Adapter
	private RegisterConfirmAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_confirm);

		// Any missing extra stays null, and its row is still added, with a null value.
		Intent intent = getIntent();
		if (intent != null) {
			provinceId = intent.getStringExtra("ProvinceId");
			cityId = intent.getStringExtra("CityId");
			cityName = intent.getStringExtra("CityName");
			schoolId = intent.getStringExtra("SchoolId");
			schoolName = intent.getStringExtra("SchoolName");
			gradeId = intent.getStringExtra("GradeId");
			gradeName = intent.getStringExtra("GradeName");
			classId = intent.getStringExtra("ClassId");
			className = intent.getStringExtra("ClassName");
			username = intent.getStringExtra("UserName");
			parentname = intent.getStringExtra("ParentName");
			childname = intent.getStringExtra("ChildName");
			relationshipId = intent.getStringExtra("RelationshipId");
		}

		init();
		initData();
	}

	private void init() {
		// The done button goes through onBackKeyClicked, so leaving either way returns the same
		// result.
		dontBtn = activity.findViewById(R.id.doneBtn);
		dontBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKeyClicked();
			}
		});
		listView = activity.findViewById(R.id.listView);
		adapter = new RegisterConfirmAdapter(activity);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Rows appear in insertion order. The relationship row shows TagHelper's text for the stored
	 * id rather than the id itself.
	 */
	private void initData() {
		ArrayList<RegisterConfirmItem> list = new ArrayList<RegisterConfirmItem>();
		// School
		RegisterConfirmItem item = new RegisterConfirmItem();
		item.label = "学校 : ";
		item.value = schoolName;
		list.add(item);
		// Class
		RegisterConfirmItem item1 = new RegisterConfirmItem();
		item1.label = "班级 : ";
		item1.value = className;
		list.add(item1);
		// Username
		RegisterConfirmItem item2 = new RegisterConfirmItem();
		item2.label = "用户名 : ";
		item2.value = username;
		list.add(item2);
		// ParentName
		RegisterConfirmItem item3 = new RegisterConfirmItem();
		item3.label = "真实姓名 : ";
		item3.value = parentname;
		list.add(item3);
		// ChildName
		RegisterConfirmItem item4 = new RegisterConfirmItem();
		item4.label = "孩子姓名 : ";
		item4.value = childname;
		list.add(item4);
		// Relationship
		RegisterConfirmItem item5 = new RegisterConfirmItem();
		item5.label = "与孩子关系 : ";
		item5.value = TagHelper.getRelationshipText(relationshipId);
		list.add(item5);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onBackKeyClicked() {
		activity.setResult(1);
		activity.finish();
		return false;
	}
	
}
