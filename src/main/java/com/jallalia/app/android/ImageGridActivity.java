/*
 * Shows the image paths from the "path" extra as a three-column grid under a back label built in
 * code, and opens Image_List_Activity when an image is tapped. The same IntentSerializableObj goes
 * to the next screen unchanged, together with the tapped image's position, so both screens index
 * one list.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.adapter.SendImgAdapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.util.IntentSerializableObj;

import java.util.ArrayList;

/**
 * A grid of images (extras "titleName" and "path", an IntentSerializableObj); a tap opens the
 * image list at that image.
 */
public class ImageGridActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentSerializableObj obj = (IntentSerializableObj) getIntent().getSerializableExtra("path");
		// A missing extra gives an empty grid instead of a crash; obj stays null and is passed on
		// as null.
		final ArrayList<String> paths = obj == null ? new ArrayList<String>() : obj.imagPaths;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleText = new TextView(this);
		titleText.setText("< " + getIntent().getStringExtra("titleName"));
		titleText.setPadding(20, 20, 20, 20);
		titleText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		SendImgAdapter adapter = new SendImgAdapter(this);
		adapter.setList(paths);
		adapter.setCallback(new SendImgAdapter.Callback() {
			public void onDeleteClick(String path) {
			}

			public void onImageClick(String path) {
				Intent in = new Intent(activity, Image_List_Activity.class);
				in.putExtra("path", obj);
				// indexOf returns the first match, so in the list a, b, a a tap on either a opens
				// at position 0.
				in.putExtra("id", paths.indexOf(path));
				startActivity(in);
			}
		});
		gridView.setAdapter(adapter);
		root.addView(titleText);
		root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
