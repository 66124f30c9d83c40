/*
 * Builds the HTTP requests for the question-and-answer feature and returns whatever String the
 * client call gives back, for the caller to parse. Each static method creates a new MyHttpClient
 * from the caller's Context and fills a list of name/value parameters. Listing and detail calls
 * are sent as GETs. Asking and answering go through doPost2 with a second list that pairs the
 * field name "myFile" with each local file path. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.config.Urls;
import com.jallalia.app.android.util.MyHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OnlineRequestImpl {
	/**
	 * 请求答疑列表信息
	 * 
	 * @param context
	 * @param listType
	 *            用户类型，1：学生；2、3：老师
	 * @param page
	 *            分页，第几页
	 * @return
	 */
	public static String requestQuestionList(Context context, int listType,
			int page) {
		MyHttpClient httpClient = new MyHttpClient(context);
		String url = "";
		// The endpoint follows listType: TYPE_MY_QUESTION uses the student path, while
		// TYPE_ALL_QUESTION and TYPE_MY_ANSWER use two different teacher paths.
		switch (listType) {
		case OnlineActivity.TYPE_MY_QUESTION:
			url = "http://school-api.example/schoolApi/api-android-student/onlineCommunication!questionsList.do";
			break;
		case OnlineActivity.TYPE_ALL_QUESTION:
			url = "http://school-api.example/schoolApi/api-android-teacher/onlineCommunication!studentQuestionsList.do";
			break;
		case OnlineActivity.TYPE_MY_ANSWER:
			url = "http://school-api.example/schoolApi/api-android-teacher/onlineCommunication!teacherQuestionsList.do";
			break;
		}

		String result = "";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// page is sent as decimal text, so page 2 goes out as "2".
		params.add(new BasicNameValuePair("page", page + ""));
		// All three known types make the same GET. A listType matching none of the constants sends
		// no request and returns the empty string set above.
		switch (listType) {
		case OnlineActivity.TYPE_MY_QUESTION:
			result = httpClient.doGet(url, params);
			break;
		case OnlineActivity.TYPE_ALL_QUESTION:
			result = httpClient.doGet(url, params);
			break;
		case OnlineActivity.TYPE_MY_ANSWER:
			result = httpClient.doGet(url, params);
			break;
		}
		return result;
	}

	/**
	 * 答疑详情，返回对话列表
	 * 
	 * @param context
	 * @param quesId
	 * @return
	 */
	public static String requestQuestionDetailList(Context context,
			String quesId) {
		MyHttpClient httpClient = new MyHttpClient(context);
		String result = "";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		String url = "http://school-api.example/schoolApi/api-android-student/onlineCommunication!detail.do";

		// quesId + "" turns a null quesId into the text "null" rather than a null value.
		params.add(new BasicNameValuePair("quesId", quesId + ""));
		result = httpClient.doGet(url, params);

		return result;
	}

	/**
	 * 发起一个新的问题
	 * 
	 * @param context
	 * @param contentStr
	 * @param pathList
	 * @return
	 */
	public static String requestSendNew(Context context, String contentStr,
			ArrayList<String> pathList) {
		MyHttpClient httpClient = new MyHttpClient(context);
		String url = "http://school-api.example/schoolApi/api-android-student/onlineCommunication!questions.do";

		String result = "";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", contentStr + ""));
		// A null pathList sends the question with text only. Every path is added under the same
		// field name, so three paths give three "myFile" entries.
		if (pathList != null) {
			for (int i = 0; i < pathList.size(); i++) {
				files.add(new BasicNameValuePair("myFile", pathList.get(i)));
			}
		}
		result = httpClient.doPost2(context, url, params, files);

		return result;
	}

	/**
	 * 新的答疑，返回对话列表
	 * 
	 * @param context
	 * @param quesId
	 * @param contentStr
	 * @param pathList
	 * @param resIds
	 * @return
	 */
	public static String requestAnswer(Context context, String quesId,
			String contentStr, ArrayList<String> pathList, String resIds) {
		MyHttpClient httpClient = new MyHttpClient(context);
		// Unlike the other calls in this class, the path is looked up from Urls under
		// "ONLINE_ANSWER" and appended to the fixed host prefix.
		String url = "http://school-api.example/schoolApi"
				+ Urls.getUrl(context, "ONLINE_ANSWER");

		String result = "";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("quesId", quesId + ""));
		params.add(new BasicNameValuePair("title", contentStr + ""));
		// resIds is added only when it is neither null nor empty, so an empty string leaves the
		// field out entirely.
		if (resIds != null && !"".equals(resIds)) {
			params.add(new BasicNameValuePair("resIds", resIds + ""));
		}
		if (pathList != null) {
			for (int i = 0; i < pathList.size(); i++) {
				files.add(new BasicNameValuePair("myFile", pathList.get(i)));
			}
		}
		result = httpClient.doPost2(context, url, params, files);

		return result;
	}
}
