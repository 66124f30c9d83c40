/*
 * Lists message-read entries with a MsgReadAdapter, fed from a list set by the caller.
 */
package com.jallalia.app.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.MsgReadAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.obj.MsgReadItem;

import java.util.ArrayList;

public class MsgReadFragment extends BaseFragment {
	
	private ListView listView;
	private MsgReadAdapter adapter;
	private ArrayList<MsgReadItem> list;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(activity, R.layout.activity_msg_read_fragment, null);
		
		listView = view.findViewById(R.id.listView);
		// The adapter is built once and reused when the view is recreated. Because the list is
		// handed over only at creation, setList has to come before the first onCreateView.
		if(adapter == null) {
			adapter = new MsgReadAdapter(activity);
			if(list != null)
				adapter.setList(list);
		}
		
		listView.setAdapter(adapter);
		
		return view;
	}
	
	/**
	 * Only stores the reference; an adapter that already exists does not receive it.
	 */
	public void setList(ArrayList<MsgReadItem> list) {
		this.list = list;
	}
}
