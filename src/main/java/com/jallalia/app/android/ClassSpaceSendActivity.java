/*
 * Lets the user write a class-space post with emoji, up to six images and, for teachers, one or
 * more target classes, then uploads it. onCreate builds imgItemList first and then wires every
 * view in init, because init ends by positioning the add cell from that list's size. Class lists
 * and the upload each run on a background thread and report back through childHandler by message
 * code. imgItemList and conList are the shared state: UI callbacks change them, and the upload
 * thread reads them to build the request. Message code 3 sets result 1 and closes the screen.
 */
package com.jallalia.app.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.ClassSpaceSendImgAdapter;
import com.jallalia.app.android.adapter.Register2Adapter;
import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.TagHelper;
import com.jallalia.app.android.impl.ClassSpaceRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.RegisterChildItem;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.ExpressionSelectDialog;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.PhotoSelectDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ClassSpaceSendActivity extends BaseFragmentActivity
{
	private EditText contentEdit;
	private Button sendBtn;
	private View addArea;
	private TextView tipText;
	private PhotoSelectDialog selectDialog;
	private GridView gridView;
	/**
	 * Local paths of the attached images, in display order. It is replaced wholesale by the
	 * gallery result and appended to by the camera result.
	 */
	private ArrayList<ClassSpaceImageItem> imgItemList;
	private ClassSpaceSendImgAdapter imgAdapter;
	/**
	 * Cap on attached images. It is passed to the gallery picker, and once reached it hides the
	 * add cell.
	 */
	public static final int maxImgNum = 6;
	/**
	 * Trimmed text captured on the UI thread at send time, so the upload thread never reads the
	 * EditText.
	 */
	private String curContentStr;
	private LoadingDialog loadingDialog;
	private View classArea;
	private ListView classListView;
	private Register2Adapter classAdapter;
	/**
	 * True while every class in conList is checked; it mirrors the select-all button's drawable.
	 */
	private boolean flagSelect = false;
	private Button classArrowBu;
	/**
	 * Set once the teacher class list has loaded; it keeps init from requesting it again.
	 */
	private boolean isInited = false;
	private String selectedClassId;
	private String selectedPermissionId = "0";
	private String userType;
	ImageView expressionIV;
	ExpressionSelectDialog expressionSelectDialog;
	/**
	 * Classes offered for selection, each carrying its own checkFlag. It starts empty, so for user
	 * type "2" no class is ever collected at upload.
	 */
	private ArrayList<RegisterChildItem> conList = new ArrayList<RegisterChildItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_space_send);
		imgItemList = new ArrayList<ClassSpaceImageItem>();
		// The login type drives the class step: "1" must pick classes, "2" has the class area
		// hidden, and other types fall back to the stored class id.
		userType = ConfigHelper.getString(this, "loginType");
		init();
		initData();
	}

	private void init()
	{
		loadingDialog = new LoadingDialog(activity);

		expressionSelectDialog = new ExpressionSelectDialog(activity, new ExpressionSelectDialog.OnItemIDListener()
		{
			@Override
			public void OnItemIDClick(int position, int imageId)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);
				ImageSpan imageSpan = new ImageSpan(activity, bitmap);
				String faceText;
				// Builds a four-character tag from the list position, e.g. 7 gives "f007", 42
				// gives "f042" and 123 gives "f123". The ImageSpan then covers characters 0 to 4
				// so the tag shows as the emoji image.
				if (position < 10)
				{
					faceText = "f00" + (position);
				} else if (position < 100)
				{
					faceText = "f0" + (position);
				} else
				{
					faceText = "f" + (position);
				}
				SpannableString spannableString = new SpannableString(faceText);
				spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentEdit.append(spannableString);
			}
		});

		TextView backText = activity.findViewById(R.id.backText);
		backText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackKeyClicked();
			}
		});

		expressionIV = activity.findViewById(R.id.expressionIV);
		expressionIV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				expressionSelectDialog.showDialog();
			}
		});

		tipText = activity.findViewById(R.id.tipText);
		tipText.setVisibility(View.VISIBLE);
		contentEdit = activity.findViewById(R.id.contentEdit);
		sendBtn = activity.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String contentStr = contentEdit.getText().toString().trim();
				if (UtilTools.isEmpty(contentStr))
				{
					Toast.makeText(activity, "请写点什么吧", Toast.LENGTH_SHORT).show();
				} else
				{
					// Type "1" users must have at least one class checked; the loop only looks for
					// any true flag.
					if ("1".equals(userType))
					{
						boolean checkFlag = true;
						for (int i = 0; i < conList.size(); i++)
						{
							if (conList.get(i).checkFlag)
							{
								checkFlag = false;
							}
						}
						if (checkFlag)
						{
							Toast.makeText(activity, "请选择班级", Toast.LENGTH_SHORT).show();
							return;
						}
					} else
					{
						// Non-teacher types send to the class id saved at login. The upload thread
						// can still overwrite it with the last checked class.
						selectedClassId = LoginInfoHelper.getString(ClassSpaceSendActivity.this, "classInfoId");
					}
					curContentStr = contentStr;
					// The upload runs off the UI thread, and childHandler shows and hides the
					// loading dialog around it.
					new Thread(uploadRunnable).start();
				}
			}
		});

		addArea = activity.findViewById(R.id.addArea);
		addArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The photo dialog and its callbacks are built once, on the first tap, and reused
				// afterwards.
				if (selectDialog == null)
				{
					selectDialog = new PhotoSelectDialog(activity);
					selectDialog.setCallback(new PhotoSelectDialog.Callback()
					{
						@Override
						public void onChooseBtnClicked()
						{
							selectDialog.hideDialog();
							// The current paths go to the picker so it can pre-check them; request
							// 111 returns the full new selection.
							ArrayList<String> checkedImgList = new ArrayList<String>();
							for (int i = 0; i < imgItemList.size(); i++)
							{
								ClassSpaceImageItem item = imgItemList.get(i);
								checkedImgList.add(item.path);
							}
							Intent intent = new Intent(activity, ImageSelectActivity.class);
							intent.putExtra("MaxNum", maxImgNum);
							intent.putExtra("CheckedImgList", checkedImgList);
							activity.startActivityForResult(intent, 111);
						}

						@Override
						public void onCameraBtnClicked()
						{
							selectDialog.hideDialog();
							Intent intent = new Intent(activity, PhotoTakeActivity.class);
							String path = UtilTools.getSDPath() + "/xyt/image/";
							intent.putExtra("Path", path);
							activity.startActivityForResult(intent, 222);
						}
					});
				}
				selectDialog.showDialog();
			}
		});

		View classArrowBuArea = activity.findViewById(R.id.classArrowBuArea);
		classArrowBuArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The wider row area forwards its taps to the select-all button; classArrowBu is
				// assigned below, before any tap can happen.
				classArrowBu.callOnClick();
			}
		});

		classArrowBu = activity.findViewById(R.id.classArrowBu);
		classArrowBu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles every class together, and the button drawable shows whether all are now
				// selected.
				if (flagSelect)
				{
					for (int i = 0; i < conList.size(); i++)
					{
						conList.get(i).checkFlag = false;
					}
					flagSelect = false;
					classArrowBu.setBackgroundResource(R.drawable.user_check_off);
				} else
				{
					for (int i = 0; i < conList.size(); i++)
					{
						conList.get(i).checkFlag = true;
					}
					flagSelect = true;
					classArrowBu.setBackgroundResource(R.drawable.user_check_on1);
				}
				classAdapter.setList(conList);
				classAdapter.notifyDataSetChanged();
			}
		});

		classListView = activity.findViewById(R.id.classListView);

		classArea = activity.findViewById(R.id.classArea);
		// Type "2" has no class choice. Other types start the class-list request here, but only
		// once.
		if ("2".equals(userType))
		{
			classArea.setVisibility(View.GONE);
			classListView.setVisibility(View.GONE);
		} else if (isInited == false)
		{
			getData();
		}

		gridView = activity.findViewById(R.id.gridView);
		imgAdapter = new ClassSpaceSendImgAdapter(activity);
		imgAdapter.setAllowDelete(true);
		gridView.setAdapter(imgAdapter);

		classAdapter = new Register2Adapter(activity);
		classListView.setAdapter(classAdapter);

		imgAdapter.setCallback(new ClassSpaceSendImgAdapter.Callback()
		{
			@Override
			public void onImageClick(ClassSpaceImageItem item)
			{
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("Path", item.path);
				intent.putExtra("IsLocal", true);
				activity.startActivity(intent);
			}

			@Override
			public void onDeleteClick(ClassSpaceImageItem item)
			{
				imgItemList.remove(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();

				// The tip reappears only when no images remain; the add cell returns as soon as
				// the count drops below the cap.
				if (imgItemList.size() <= 0)
				{
					tipText.setVisibility(View.VISIBLE);
				}

				if (imgItemList.size() < maxImgNum)
				{
					addArea.setVisibility(View.VISIBLE);
				}
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);
				setAddAreaPos();
			}
		});

		classAdapter.setOnChildItemClickListener(new Register2Adapter.OnChildItemClickListener()
		{
			@Override
			public void onClick(int childPosition, RegisterChildItem childItem)
			{
				// The "-1" placeholder shown when a teacher has no classes cannot be toggled.
				if (!"-1".equals(childItem.id))
				{
					conList.get(childPosition).checkFlag = !conList.get(childPosition).checkFlag;// 反转下标childPosition的选中标志
					// After one flag flips, this checks whether all classes are now checked, so
					// select-all and its drawable stay in sync.
					boolean tem = true;
					for (int i = 0; i < conList.size(); i++)
					{
						if (!conList.get(i).checkFlag)
						{
							tem = false;
						}
					}
					if (!tem)
					{
						flagSelect = false;
						classArrowBu.setBackgroundResource(R.drawable.user_check_off);
					} else
					{
						flagSelect = true;
						classArrowBu.setBackgroundResource(R.drawable.user_check_on1);
					}
				}
			}
		});

		setAddAreaPos();
	}

	private void initData()
	{
		// A single null entry fills the class list until the server result replaces it in handler
		// case 1.
		ArrayList<RegisterChildItem> tmpChildItemList = new ArrayList<RegisterChildItem>();
		tmpChildItemList.add(null);
		classAdapter.setList(tmpChildItemList);
		classAdapter.notifyDataSetChanged();

		gridView.setVisibility(View.VISIBLE);
		ArrayList<RegisterChildItem> tmpPermissionItemList = new ArrayList<RegisterChildItem>();
		RegisterChildItem item = new RegisterChildItem();
		item.id = "0";
		item.name = TagHelper.getClassSpacePermission(item.id);
		tmpPermissionItemList.add(item);

		item = new RegisterChildItem();
		item.id = "1";
		item.name = TagHelper.getClassSpacePermission(item.id);
		tmpPermissionItemList.add(item);

		// Permission "0" is what the upload sends unless something changes it.
		selectedPermissionId = "0";
	}

	@Override
	protected boolean onBackKeyClicked()
	{
		activity.finish();
		return false;
	}

	private void getData()
	{
		new Thread(getDataRunnable).start();
	}

	private Runnable getDataRunnable = new Runnable()
	{
		public void run()
		{
			try
			{
				// Message -1 and the message -2 in finally bracket the request, so the loading
				// dialog always closes, even after an exception.
				childHandler.sendEmptyMessage(-1);
				String jsonStr = ClassSpaceRequestImpl.requestTeacherClassList(activity);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				// On "ok" each dataList entry becomes an item; an empty list is replaced by one
				// "-1" item that carries a message and cannot be selected.
				if ("ok".equalsIgnoreCase(resultStr))
				{
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					ArrayList<RegisterChildItem> tmpList = new ArrayList<RegisterChildItem>();
					for (int i = 0; i < jsonArr.length(); i++)
					{
						JSONObject jObj = jsonArr.getJSONObject(i);
						RegisterChildItem item = new RegisterChildItem();
						item.name = jObj.getString("className");
						item.id = jObj.getString("classId");
						tmpList.add(item);
					}
					if (tmpList.size() <= 0)
					{
						RegisterChildItem item = new RegisterChildItem();
						item.id = "-1";
						item.name = "没有该教师班级信息";
						tmpList.add(item);
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tmpList;
					childHandler.sendMessage(msg);
				} else
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "网络连接失败或服务器异常";
				childHandler.sendMessage(msg);
			} finally
			{
				childHandler.sendEmptyMessage(-2);
			}
		}
	};

	/**
	 * Applies background results on the main thread. -1 and -2 show and hide the loading dialog; 1
	 * installs the loaded class list and resizes the ListView to fit all its rows; 2 shows the
	 * message and hides the class list, for both load and upload failures; 3 means the post
	 * succeeded.
	 */
	Handler childHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case -1:
				{
					loadingDialog.showDialog();
					break;
				}
				case -2:
				{
					loadingDialog.hideDialog();
					break;
				}
				case 1:
				{
					isInited = true;
					// msg.obj is always the ArrayList built in getDataRunnable when what is 1.
					@SuppressWarnings("unchecked")
					ArrayList<RegisterChildItem> tmpList = (ArrayList<RegisterChildItem>) msg.obj;
					conList = tmpList;
					classAdapter.setList(conList);
					classAdapter.notifyDataSetChanged();
					UtilTools.setListViewHeightBasedOnChildren(classListView);
					break;
				}
				case 2:
				{
					String msgStr = (String) msg.obj;
					Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
					classListView.setVisibility(View.GONE);
					break;
				}
				case 3:
				{
					activity.setResult(1);
					activity.finish();
					break;
				}
			}
		}
	};

	Runnable uploadRunnable = new Runnable()
	{
		public void run()
		{
			try
			{
				childHandler.sendEmptyMessage(-1);
				ArrayList<String> pathList = new ArrayList<String>();
				for (int i = 0; i < imgItemList.size(); i++)
				{
					ClassSpaceImageItem item = imgItemList.get(i);
					pathList.add(item.path);
				}
				// Joins every checked class id with a trailing comma, e.g. ids 3 and 7 give
				// "3,7,". selectedClassId ends up as the last checked id.
				String classArr = "";
				for (RegisterChildItem i : conList)
				{
					if (i.checkFlag)
					{
						classArr += (i.id + ",");
						selectedClassId = i.id;
					}
				}
				String jsonStr = ClassSpaceRequestImpl.requestSendNew(activity, curContentStr, selectedClassId, selectedPermissionId, pathList,
						classArr.toString());
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				if ("ok".equalsIgnoreCase(resultStr))
				{
					Message msg = new Message();
					msg.what = 3;
					childHandler.sendMessage(msg);
				} else
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "网络连接失败或服务器异常";
				childHandler.sendMessage(msg);
			} finally
			{
				childHandler.sendEmptyMessage(-2);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 marks success from both pickers. Request 111 returns the complete
		// selection and replaces the list; request 222 returns one camera path, which is appended.
		if (requestCode == 111 && resultCode == 1)
		{
			if (data != null)
			{
				ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
				ArrayList<ClassSpaceImageItem> tmpImgItemList = new ArrayList<ClassSpaceImageItem>();
				for (int i = 0; i < pathList.size(); i++)
				{
					ClassSpaceImageItem item = new ClassSpaceImageItem();
					item.path = pathList.get(i);
					tmpImgItemList.add(item);
				}

				// The field is pointed at the new list, so later deletes and uploads see the same
				// list the adapter shows.
				imgItemList = tmpImgItemList;
				imgAdapter.setList(tmpImgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);

				if (tmpImgItemList.size() > 0)
				{
					tipText.setVisibility(View.GONE);
				}

				// At the cap the add cell is hidden, since no further picking is allowed.
				if (tmpImgItemList.size() >= maxImgNum)
				{
					addArea.setVisibility(View.GONE);
				}

				setAddAreaPos();
			}
		} else if (requestCode == 222 && resultCode == 1)
		{
			if (data != null)
			{
				String path = data.getStringExtra("Path");
				ClassSpaceImageItem item = new ClassSpaceImageItem();
				item.path = path;
				imgItemList.add(item);
				imgAdapter.setList(imgItemList);
				imgAdapter.notifyDataSetChanged();
				UtilTools.setGridViewHeightBasedOnChildren(gridView, 3);

				if (imgItemList.size() > 0)
				{
					tipText.setVisibility(View.GONE);
				}

				if (imgItemList.size() >= maxImgNum)
				{
					addArea.setVisibility(View.GONE);
				}

				setAddAreaPos();
			}
		}
	}

	/**
	 * Places the "add" cell in the grid slot right after the last image, using three columns. Cell
	 * width is (screen width − 20dp) / 3. The row is size / 3, with each row 120dp + 5dp high, and
	 * the column is size % 3, with a step of cellWidth + 5dp. For example, 4 images put it at row
	 * 1, column 1.
	 */
	private void setAddAreaPos()
	{
		DisplayMetrics dm = DeviceInfo.getDisplayMetrics(activity);
		int cellWidth = (dm.widthPixels - DeviceInfo.getPixelWithDpi(activity, 20)) / 3;
		int top = (imgItemList.size() / 3) * (DeviceInfo.getPixelWithDpi(activity, 120) + DeviceInfo.getPixelWithDpi(gridView.getContext(), 5));
		int left = (imgItemList.size() % 3) * (DeviceInfo.getPixelWithDpi(gridView.getContext(), 5) + cellWidth);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addArea.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.width = cellWidth;
		addArea.setLayoutParams(params);
	}
}
