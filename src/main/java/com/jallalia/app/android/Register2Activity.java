/*
 * Lets the user search for a school in the city passed in by the previous screen, pick one, and
 * pass province, city and school on to Register3Activity. Tapping btnArea resets the list to a
 * single null row, and getData then calls RegisterRequestImpl.requestSchool on a worker thread.
 * The worker posts its outcome to handler, which replaces the adapter list or shows a toast on the
 * main thread. The chosen school's id and name are kept in the adapter, and the next button reads
 * them from there. When the next screen returns result 1 for request 10, this screen also returns
 * 1 and finishes.
 */
package com.jallalia.app.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.Register2Adapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.SupportConnector;
import com.jallalia.app.android.impl.RegisterRequestImpl;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register2Activity extends BaseFragmentActivity implements View.OnClickListener
{
	private TextView tipText;
	private EditText searchEdit;
	private View btnArea;
	private TextView backText;
	private TextView nextText;
	private TextView callText;
	private ListView listView;
	private Register2Adapter adapter;
	
	/**
	 * Read from the intent extras in onCreate and passed to the next screen unchanged; each stays
	 * null if its extra is absent.
	 */
	private String provindeId,cityId,cityName;
	
	/**
	 * Written by the search worker thread and read by the btnArea branch of onClick; the finally
	 * block clears it even when the request or parsing throws.
	 */
	private boolean isRunning=false;
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_register2);
		Intent intent = getIntent();
		if(intent != null)
		{
			provindeId = intent.getStringExtra("ProvinceId");
			cityId = intent.getStringExtra("CityId");
			cityName = intent.getStringExtra("CityName");
		}
		// init must run first, because initData uses the adapter that init creates.
		init();
		initData();
	}
	
	@SuppressLint("NewApi")
	private void init()
	{
		tipText = activity.findViewById(R.id.tipText);
		if(!UtilTools.isEmpty(cityName))
		{
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(cityName);
		}
		searchEdit = activity.findViewById(R.id.searchEdit);
		btnArea = activity.findViewById(R.id.btnArea);
		btnArea.setOnClickListener(this);
		backText = activity.findViewById(R.id.backText);
		nextText = activity.findViewById(R.id.nextText);
		backText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		callText = activity.findViewById(R.id.callText);
		callText.setText("没找到您的学校？请联系客服人员 >");
		callText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		callText.setOnClickListener(this);
		listView = activity.findViewById(R.id.listView);
		adapter = new Register2Adapter(activity);
		listView.setAdapter(adapter);
		// The list starts hidden while holding initData's single null row, and becomes visible
		// only once a search starts.
		listView.setVisibility(View.INVISIBLE);
		adapter.setOnChildItemClickListener(new Register2Adapter.OnChildItemClickListener()
		{
			@Override
			public void onClick(int childPosition,RegisterChildItem childItem)
			{
				// Tapping the school that is already selected, or the "-1" placeholder row, does
				// nothing; any other row copies its name into the search box and stores its id and
				// name in the adapter for the next button.
				if(!childItem.id.equals(adapter.getSelectedId()) && !"-1".equals(childItem.id))
				{
					searchEdit.setText(childItem.name);
					adapter.setSelectedId(childItem.id);
					adapter.setSelectedName(childItem.name);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void initData()
	{
		List<RegisterChildItem> childList = new ArrayList<RegisterChildItem>();
		ArrayList<RegisterChildItem> tmpChildItmeList = (ArrayList<RegisterChildItem>)childList;
		// The single null entry is the list's only content until results arrive.
		tmpChildItmeList.add(null);
		adapter.setList(tmpChildItmeList);
		adapter.notifyDataSetChanged();
	}
	
	private void getData(final String schoolName)
	{
		// Clears the previous choice, so the next button refuses to continue until a row from the
		// new results is picked.
		adapter.setSelectedId(null);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					isRunning = true;
					String jsonStr = RegisterRequestImpl.requestSchool(activity,cityId,schoolName);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");
					// If result is not "ok", the server message is posted as what=2 and the list
					// keeps its single null row.
					if("ok".equalsIgnoreCase(resultStr))
					{
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						List<RegisterChildItem> itemList = new ArrayList<RegisterChildItem>();
						for(int i=0;i<jsonArr.length();i++)
						{
							JSONObject jObj = jsonArr.getJSONObject(i);
							RegisterChildItem item = new RegisterChildItem();
							item.id = jObj.getString("id");
							item.name = jObj.getString("name");
							itemList.add(item);
						}
						// An "ok" reply with an empty dataList still yields one row, with id "-1"
						// and a message text, so the list is never empty; the child click handler
						// ignores that id.
						if(itemList.size() <=0)
						{
							RegisterChildItem item = new RegisterChildItem();
							item.id="-1";
							item.name="没有该城市学校信息";
							itemList.add(item);
						}
						Message msg = new Message();
						msg.what=1;
						msg.obj=itemList;
						handler.sendMessage(msg);
					}
					else
					{
						Message msg = new Message();
						msg.what=2;
						msg.obj=msgStr;
						handler.sendMessage(msg);
					}
				}
				catch(Exception e)
				{
					// Any failure lands here, including a JSONException from getString when a key
					// is missing; the message is posted with msg.obj left null.
					e.printStackTrace();
					Message msg = new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
				finally
				{
					isRunning = false;
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View view)
	{
		if(view==backText)
		{
			onBackKeyClicked();
		}
		else if(view==nextText)
		{
			final String selectedId = adapter.getSelectedId();
			final String selectedName = adapter.getSelectedName();
			// An empty or null selected id means no school was picked from the current results, so
			// a toast asks for a choice.
			if(UtilTools.isEmpty(selectedId))
			{
				Toast.makeText(activity, "请选择学校", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(activity, Register3Activity.class);
				intent.putExtra("ProvinceId", provindeId);
				intent.putExtra("CityId", cityId);
				intent.putExtra("CityName", cityName);
				intent.putExtra("SchoolId", selectedId);
				intent.putExtra("SchoolName", selectedName);
				// Request code 10 is the value onActivityResult checks.
				activity.startActivityForResult(intent,10);
			}
		}
		else if(view==callText)
		{
			SupportConnector.connect(activity);
		}
		else if(view==btnArea)
		{
			// Taps on btnArea are ignored while a search request is still running.
			if(!isRunning)
			{
				final String schoolName = searchEdit.getText().toString().trim();
				if(UtilTools.isEmpty(schoolName))
				{
					Toast.makeText(activity, "请输入学校名称关键字", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Shows the list and swaps in a single null row before the request starts, so
					// rows from the last search are gone while the new one loads.
					listView.setVisibility(View.VISIBLE);
					List<RegisterChildItem> childList = new ArrayList<RegisterChildItem>();
					ArrayList<RegisterChildItem> tmpChildItmeList = (ArrayList<RegisterChildItem>)childList;
					tmpChildItmeList.add(null);
					adapter.setList(tmpChildItmeList);
					adapter.notifyDataSetChanged();
					getData(schoolName);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the next screen is passed back up with this screen's own result 1, so each
		// screen in the chain closes in turn.
		if(requestCode==10 && resultCode==1)
		{
			activity.setResult(1);
			activity.finish();
		}
	}
	
	@Override
	protected boolean onBackKeyClicked()
	{
		activity.finish();
		return false;
	}
	
	/**
	 * The handler is built when the activity instance is created, so handleMessage runs on the
	 * main thread. A what=1 message replaces the adapter list with the parsed schools, and a
	 * what=2 message shows msg.obj as a toast.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
				case 1:
					ArrayList<RegisterChildItem> itemList = (ArrayList<RegisterChildItem>)msg.obj;
					L.e("itemList",""+"/"+itemList.size());
					adapter.setList(itemList);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					String msgStr = (String)msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		};
	};
}
