/*
 * Loads the list of groups on a worker thread and shows it in a list whose adapter also tracks the
 * entries the user selects. getData starts the load, the worker posts show-dialog, result and
 * hide-dialog messages to childHandler, and the handler updates the dialog and the adapter. The
 * last successful list is kept in a static field so a later instance can show it at once while it
 * reloads.
 */
package com.jallalia.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.UserGroupAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.SendRequestImpl;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGroupFragment extends BaseFragment
{
	/**
	 * Set only when a list arrives, so getData keeps starting new loads until one succeeds.
	 */
	private boolean isInited = false;
	private ListView listView;
	private UserGroupAdapter adapter;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = View.inflate(activity, R.layout.activity_user_fragment_group, null);
		listView = view.findViewById(R.id.listView);
		if (adapter == null)
		{
			adapter = new UserGroupAdapter(activity);
		}
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadingDialog = new LoadingDialog(activity);
	}

	/**
	 * Requires onCreateView and onActivityCreated to have run first, since it uses the adapter and
	 * the loading dialog. Each call made before a load succeeds starts another thread.
	 */
	public void getData()
	{
		if (!isInited)
		{
			if (tmpList != null)
			{
				adapter.setList(tmpList);
				adapter.notifyDataSetChanged();
			}
			new Thread(getDataRunnable).start();
		}
	}

	Runnable getDataRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Runs off the UI thread, so every view change goes through childHandler; -1 shows the
			// dialog before the request.
			childHandler.sendEmptyMessage(-1);
			try
			{
				String jsonStr = SendRequestImpl.requestGroupList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				jsonObj.getString("msg");
				// Any result other than ok, compared ignoring case, sends no list and leaves
				// isInited false.
				if ("ok".equalsIgnoreCase(resultStr))
				{
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					List<UserChildItem> tmpList = new ArrayList<UserChildItem>();
					for (int i = 0; i < jsonArr.length(); i++)
					{
						JSONObject jObj = jsonArr.getJSONObject(i);
						UserChildItem childItem = new UserChildItem();
						childItem.name = jObj.getString("groupName");
						childItem.id = jObj.getString("groupId");
						tmpList.add(childItem);
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tmpList;
					childHandler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Sent in finally so the dialog is hidden after success, a non-ok result or an
				// exception alike.
				childHandler.sendEmptyMessage(-2);
			}
		}
	};

	/**
	 * Static, so it outlives this fragment and is shared by every instance.
	 */
	private static List<UserChildItem> tmpList;
	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructs the
	 * fragment.
	 */
	Handler childHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case -1:
				loadingDialog.showDialog();
				break;
			case -2:
				loadingDialog.hideDialog();
				break;
			case 1:
				isInited = true;
				tmpList = (List<UserChildItem>) msg.obj;
				adapter.setList(tmpList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	public ArrayList<UserItem> getSelectedItem()
	{
		return adapter.getSelectedItemList();
	}

}
