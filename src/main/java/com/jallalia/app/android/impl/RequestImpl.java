/*
 * Builds and sends the app's HTTP requests to the school API and returns each raw response string.
 * The request methods put name/value pairs into a list and give them to a new MyHttpClient. The
 * endpoint is either a fixed path or the base address plus a path looked up through Urls.getUrl.
 * Image uploads pass file paths in a second list to doPost2. checkRegID links the JPush
 * registration ID to the logged-in account, and if that fails it can register the device and try
 * once more. The last three methods send nothing; they only build GET URLs from the stored login
 * type and person id.
 */
package com.jallalia.app.android.impl;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.Urls;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.MyHttpClient;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, and every method is static and makes its own MyHttpClient, so no state is shared
 * between calls and no call order is needed beyond what checkRegID does itself.
 */
public class RequestImpl {

	/**
	 * 请求登陆接口信息
	 * 
	 * @param context
	 * @param userName
	 *            用户名
	 * @param psw
	 *            密码
	 * @param userType
	 *            用户类型，0：表示家长；1：表示老师
	 * @param versionCode
	 *            版本号
	 * @return
	 */
	public static String requestLogin(Context context, String userName,
			String psw, String userType, String versionCode) {
		// Sent with doPost to a fixed login path, not one from Urls; the caller supplies
		// versionCode, while requestCheckUpdate reads it from DeviceInfo.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", psw));
		params.add(new BasicNameValuePair("userType", userType));
		params.add(new BasicNameValuePair("versionCode", versionCode));
		String result = client
				.doPost("http://school-api.example/schoolApi/api-ios/login!checkLogin.do",
						params);
		return result;
	}

	/**
	 * 首页
	 * 
	 * @param context
	 * @param objectId
	 * @return
	 */
	public static String requestHome(Context context, String objectId,
			String name) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", objectId));
		// The "number" pair is always sent as the constant "101", whatever the caller passes.
		params.add(new BasicNameValuePair("number", "101"));
		params.add(new BasicNameValuePair("name", name));
		String result = client
				.doGet("http://school-api.example/CMSHome/android/cms/cmsIndex",
						params);
		// This logs the base URL followed by the parameter list's toString, such as "[objectId=5,
		// number=101, name=x]", not the query string doGet actually builds; the log tag is empty.
		Log.i("", ">>>>>>>首页requestHome"
				+ ("http://school-api.example/CMSHome/android/cms/cmsIndex" + params));
		Log.i("", ">>>>>>>首页requestHome" + result);

		return result;
	}

	/**
	 * 跟据学生id获取考试成绩列表
	 * 
	 * @param context
	 * @param studentId
	 * @return
	 */
	public static String examinationScore(Context context, String studentId,
			String page, String PageSize) {
		// The PageSize argument is sent under the lower-case key "pageSize"; page and size pass
		// through as strings with no range check.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("pageSize", PageSize));

		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/examinationScore!list.do",
						params);
		return result;
	}

	/**
	 * 查询成绩信息列表
	 * 
	 * @param context
	 * @param studentId
	 *            学生id
	 * @param subjectName
	 *            科目名称
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return
	 */
	public static String scoreList(Context context, String studentId,
			String subjectName, String beginTime, String endTime) {
		// All four filters are added as given, so a null argument still becomes a pair; how doGet
		// treats it depends on MyHttpClient.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("subjectName", subjectName));
		params.add(new BasicNameValuePair("beginTime", beginTime));
		params.add(new BasicNameValuePair("endTime", endTime));

		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/examinationScore!scoreList.do",
						params);

		return result;
	}

	/**
	 * 上传图片
	 * 
	 * @param context
	 * @param id
	 * @param examinationScoreId
	 *            考试成绩 ID
	 * @param selectedImgPath
	 *            上传图片集合
	 * @return
	 */
	public static String uploadImage(Context context, String id,
			String examinationScoreId, ArrayList<String> selectedImgPath) {
		// Adding "" turns a null id into the text "null"; for example, id null sends
		// studentId=null, not an empty field.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", id + ""));
		params.add(new BasicNameValuePair("examinationScoreId",
				examinationScoreId + ""));
		String result = "";

		ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
		// Each path becomes a separate pair named "images", so the key repeats once per image. An
		// empty list still sends the request with no files, and a null list throws
		// NullPointerException before any request is made.
		for (int i = 0; i < selectedImgPath.size(); i++) {
			L.e("image", "xxx" + i + selectedImgPath.get(i));
			files.add(new BasicNameValuePair("images", selectedImgPath.get(i)));
		}
		MyHttpClient client = new MyHttpClient(context);
		// Text fields and file paths go to doPost2 as two separate lists, and doPost2 also takes
		// the context.
		result = client
				.doPost2(context,
						"http://school-api.example/schoolApi/api-android-student/examinationScore!uploadImage.do",
						params, files);
		return result;
	}

	/**
	 * 获取日记列表信息
	 * 
	 * @param context
	 * @param studentId
	 *            学生id
	 * @param writeTime
	 * @param page
	 * @return
	 */
	public static String diaryList(Context context, String studentId,
			String writeTime, String page) {
		// writeTime and page are forwarded unchanged; no default is applied when they are null.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId));
		params.add(new BasicNameValuePair("writeTime", writeTime));
		params.add(new BasicNameValuePair("page", page));

		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/diary!listStudentId.do",
						params);
		return result;
	}

	/**
	 * 删除日记
	 * 
	 * @param context
	 * @param timeDiaryId
	 * @return
	 */
	public static String deleteDiary(Context context, String timeDiaryId) {
		// The delete is done with a GET request whose only parameter is the diary id.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("timeDiaryId", timeDiaryId));

		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/diary!delete.do",
						params);
		return result;
	}

	/**
	 * 保存日记
	 * 
	 * @param context
	 * @param studentId
	 *            当前 操作的人的学生id
	 * @param writeTime
	 *            日记时间
	 * @param content
	 *            日记内容
	 * @param selectedImgPath
	 *            上传图片集合
	 * @return
	 */
	public static String saveDiary(Context context, String studentId,
			String writeTime, String content, ArrayList<String> selectedImgPath) {
		// The diary fields are sent under the dotted keys "timeDiary.writeTime" and
		// "timeDiary.content". As in uploadImage, adding "" turns null values into "null".
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentId", studentId + ""));
		params.add(new BasicNameValuePair("timeDiary.writeTime", writeTime + ""));
		params.add(new BasicNameValuePair("timeDiary.content", content + ""));
		String result = "";

		ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
		// Images here use the key "imageFiles", not the "images" used by uploadImage, so each key
		// must match its own endpoint.
		for (int i = 0; i < selectedImgPath.size(); i++) {
			L.e("image", "xxx" + i);
			files.add(new BasicNameValuePair("imageFiles", selectedImgPath
					.get(i)));
		}
		MyHttpClient client = new MyHttpClient(context);
		result = client
				.doPost2(context,
						"http://school-api.example/schoolApi/api-android-student/diary!save.do",
						params, files);
		return result;
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @return
	 */
	public static String requestCheckUpdate(Context context) {
		MyHttpClient client = new MyHttpClient(context);

		// mobileType is always the constant "1"; the caller cannot change it.
		String mobileType = "1";
		// The version is read from the installed app through DeviceInfo, so the check always
		// reports the running build.
		String versionCode = DeviceInfo.getVersion(context);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileType", mobileType));
		params.add(new BasicNameValuePair("versionCode", versionCode));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android/login!checkForUpdate.do",
						params);
		return result;
	}

	/**
	 * 获取通知信息
	 * 
	 * @param context
	 * @param page
	 * @param keyword
	 * @param tagId
	 * @return
	 */
	public static String requestMessageList(Context context, int page,
			String keyword, String tagId) {
		// The int page is turned into a string, such as 3 becoming "3"; the path comes from Urls
		// under the key "MESSAGE_LIST" and is appended to the base address.
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("tagId", tagId));
		return httpClient.doGet(
				"http://school-api.example/schoolApi"
						+ Urls.getUrl(context, "MESSAGE_LIST"), params);
	}

	/**
	 * 回复家长通知
	 * 
	 * @param context
	 * @param id
	 *            通知id
	 * @param content
	 *            回复内容
	 * @return
	 */
	public static String requestReply(Context context, String id, String content) {
		// The notification id goes out as "notificationId" with the reply text, in a GET request
		// with the Urls path "REPLY".
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", id));
		params.add(new BasicNameValuePair("content", content));
		return httpClient.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "REPLY"), params);
	}

	/**
	 * 查看班级未读名单
	 * 
	 * @param context
	 * @param id
	 *            通知id
	 * @return
	 */
	public static String requestIsReadList(Context context, String id) {
		// Uses a fixed teacher path rather than a Urls lookup, so changing the Urls table does not
		// affect it.
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", id));
		return httpClient
				.doGet("http://school-api.example/schoolApi/api-android-teacher/notification!isNotRead.do",
						params);
	}

	/**
	 * 确认收到
	 * 
	 * @param context
	 * @param id
	 *            通知id
	 * @return
	 */
	public static String requestConfirmReceive(Context context, String id) {
		// Same form as requestConfirmRead; only the Urls key differs, "CONFIRM_RECEIVE" here
		// against "CONFIRM_READ".
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", id));
		return httpClient.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "CONFIRM_RECEIVE"), params);
	}

	/**
	 * 确认已读
	 * 
	 * @param context
	 * @param id
	 *            通知id
	 * @return
	 */
	public static String requestConfirmRead(Context context, String id) {
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", id));
		return httpClient.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "CONFIRM_READ"), params);
	}

	/**
	 * 撤销
	 * 
	 * @param context
	 * @param id
	 *            通知id
	 * @return
	 */
	public static String requestRevoke(Context context, String id) {
		// Like requestIsReadList, this uses a fixed teacher path and sends only the notification
		// id.
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("notificationId", id));
		return httpClient
				.doGet("http://school-api.example/schoolApi/api-android-teacher/notification!revoke.do",
						params);
	}

	/**
	 * 编辑信息界面，获取学生id或者老师id属性
	 * 
	 * @param context
	 * @return
	 */
	public static String requestEditInfo(Context context) {
		// Sends an empty parameter list; the request carries no explicit user id.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = client.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "EDIT_INFO"), params);
		return result;
	}

	/**
	 * 修改密码接口
	 * 
	 * @param context
	 * @param oldPassword
	 * @param newPassword
	 * @param personId
	 * @return
	 */
	public static String requestUpdatePassword(Context context,
			String oldPassword, String newPassword, String personId) {
		// Only the old and new passwords are sent, in a POST to the path found under
		// "UPDATE_PASSWORD".
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPassword", oldPassword));
		params.add(new BasicNameValuePair("newPassword", newPassword));
		String result = client
				.doPost("http://school-api.example/schoolApi"
						+ Urls.getUrl(context, "UPDATE_PASSWORD"), params);
		return result;
	}

	/**
	 * 上传设备ID
	 * 
	 * @param context
	 * @param registrationID
	 *            设备ID
	 * @param version
	 *            版本号
	 * @return
	 */
	public static String requestUploadReg(Context context,
			String registrationID, String version) {
		// deviceType is always "1". checkRegID calls this only after affiliation fails and only
		// when needResumePush is true.
		MyHttpClient client = new MyHttpClient(context);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("registrationId", registrationID));
		params.add(new BasicNameValuePair("deviceType", "1"));
		params.add(new BasicNameValuePair("appVersion", version));
		return client.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "UPLOAD_REG"), params);
	}

	/**
	 * 与设备ID关联，并获取tag信息
	 * 
	 * @param context
	 * @param registrationID
	 *            设备ID
	 * @return
	 */
	public static String requestAffiliationReg(Context context,
			String registrationID) {
		// Returns the raw response; affiliationReg parses it and applies the alias and tags.
		MyHttpClient client = new MyHttpClient(context);

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("registrationId", registrationID));
		return client.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "AFFILIATION_REG"), params);
	}

	/**
	 * 检查registrationID是否与本地账号关联
	 * 
	 * @param context
	 */
	public static void checkRegID(Context context, boolean needResumePush) {

		// needResumePush does two jobs: it restarts push if it was stopped, and it allows the
		// upload-and-retry fallback below. Passing false only attempts affiliation.
		if (needResumePush) {
			if (JPushInterface.isPushStopped(context)) {
				JPushInterface.resumePush(context);
			}
		}

		// If the registration ID is empty, nothing is sent and the method returns without
		// retrying.
		String regID = JPushInterface.getRegistrationID(context);

		L.e("regID", "/" + regID);

		if (!UtilTools.isEmpty(regID)) {
			boolean isSuccess = affiliationReg(context, regID);
			if (!isSuccess) {
				if (needResumePush) {// 只执行一次
					try {
						String version = DeviceInfo.getVersion(context);
						String res = requestUploadReg(context, regID, version);
						// If the response is not JSON or has no "result" field, an exception is
						// thrown and caught below; the failure only prints a stack trace.
						JSONObject resObj = new JSONObject(res);
						String result = resObj.getString("result");
						// The check ignores case, so "OK" and "ok" both count as success. The
						// result of the second affiliationReg call is ignored, so there is no
						// further retry.
						if ("ok".equalsIgnoreCase(result)) {
							L.e("upload reg", "/success");
							affiliationReg(context, regID);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns whether the affiliation request reported "ok", and on success sets the JPush alias
	 * and tags from the first dataList entry. Any exception leaves the result false unless success
	 * was already recorded.
	 */
	private static boolean affiliationReg(Context context, String regID) {
		boolean isSuccess = false;
		try {
			String res = requestAffiliationReg(context, regID);
			JSONObject resObj = new JSONObject(res);
			String result = resObj.getString("result");

			if ("ok".equalsIgnoreCase(result)) {
				// Success is recorded before dataList is read. If dataList is missing,
				// getJSONArray throws and is caught, yet the method still returns true and no
				// alias is set.
				isSuccess = true;
				L.d("requestAffiliationReg", "/ok");
				JSONArray jArr = resObj.getJSONArray("dataList");
				// An empty dataList still counts as success but changes no alias or tags; any
				// entries after the first are ignored.
				if (jArr.length() > 0) {
					JSONObject jObj = jArr.getJSONObject(0);

					String tags = jObj.getString("tags");
					String alias = jObj.getString("alias");
					HashSet<String> tagSet = new HashSet<String>();
					// Splitting on commas and adding to a set removes duplicates: "a,b,a" gives
					// {a, b}. Empty strings survive: tags "" gives {""}, and "a,,b" includes "".
					String[] tagArr = tags.split(",");
					for (int j = 0; j < tagArr.length; j++) {
						tagSet.add(tagArr[j]);
					}
					// The callback is null, so this code never sees whether JPush accepted the
					// alias and tags.
					JPushInterface.setAliasAndTags(context, alias, tagSet, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 获取学生值日列表
	 * 
	 * @param context
	 * @param beginDate
	 * @return
	 */
	public static String requestDutyList(Context context, String beginDate) {
		// The start date is sent as-is to a fixed student path.
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("beginDate", beginDate));
		return httpClient
				.doGet("http://school-api.example/schoolApi/api-android-student/studentDuty!dutyList.do",
						params);
	}

	/**
	 * 请求资源列表
	 * 
	 * @param context
	 * @param page
	 * @return
	 */
	public static String requestResList(Context context, int page) {
		// Same paging form as requestMessageList, but with no filters and the Urls key "RES_LIST".
		MyHttpClient httpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		return httpClient.doGet("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "RES_LIST"), params);
	}

	/**
	 * 请求资源列表入口地址
	 * 
	 * @param context
	 * @return
	 */
	public static String requestResEntryUrl(Context context) {
		// Only builds the URL; nothing is sent. For example, loginType "1" with stored teacherId
		// 42 gives "<base><RES_ENTRY>?appVersion=<v>&phoneType=1&teacherId=42". Any other
		// loginType, including a missing one, uses studentId instead.
		StringBuilder url = new StringBuilder();
		String appVersion = DeviceInfo.getVersion(context);
		String userType = ConfigHelper.getString(context, "loginType");
		String personIdStr = "";
		String personValue = "";
		if ("1".equals(userType)) {
			personIdStr = "teacherId";
			personValue = LoginInfoHelper.getString(context, personIdStr);
		} else {
			personIdStr = "studentId";
			personValue = LoginInfoHelper.getString(context, personIdStr);
		}
		url.append("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "RES_ENTRY"));
		url.append("?");
		url.append("appVersion=").append(appVersion);
		url.append("&phoneType=1");
		url.append("&").append(personIdStr).append("=").append(personValue);
		return url.toString();
	}

	/**
	 * Built like requestResEntryUrl, with resId placed before the person pair. A null resId is
	 * appended as the text "null", since StringBuilder writes null that way.
	 */
	public static String requestResDetailUrl(Context context, String resId) {
		StringBuilder url = new StringBuilder();
		String appVersion = DeviceInfo.getVersion(context);
		String userType = ConfigHelper.getString(context, "loginType");
		String personIdStr = "";
		String personValue = "";
		if ("1".equals(userType)) {
			personIdStr = "teacherId";
			personValue = LoginInfoHelper.getString(context, personIdStr);
		} else {
			personIdStr = "studentId";
			personValue = LoginInfoHelper.getString(context, personIdStr);
		}
		url.append("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "RES_DETAIL"));
		url.append("?");
		url.append("appVersion=").append(appVersion);
		url.append("&phoneType=1");
		url.append("&resId=").append(resId);
		url.append("&").append(personIdStr).append("=").append(personValue);
		return url.toString();
	}

	/**
	 * Both branches use the key "personId"; only where the value is read from differs. userType is
	 * also appended, so a missing loginType shows as "userType=null" and falls into the studentId
	 * branch.
	 */
	public static String requestAboutUrl(Context context) {
		StringBuilder url = new StringBuilder();
		String appVersion = DeviceInfo.getVersion(context);
		String userType = ConfigHelper.getString(context, "loginType");
		String personIdStr = "";
		String personValue = "";
		if ("1".equals(userType)) {
			personIdStr = "personId";
			personValue = LoginInfoHelper.getString(context, "teacherId");
		} else {
			personIdStr = "personId";
			personValue = LoginInfoHelper.getString(context, "studentId");
		}
		url.append("http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "ABOUT"));
		url.append("?");
		url.append("appVersion=").append(appVersion);
		url.append("&phoneType=1");
		url.append("&userType=").append(userType);
		url.append("&").append(personIdStr).append("=").append(personValue);
		return url.toString();
	}
}
