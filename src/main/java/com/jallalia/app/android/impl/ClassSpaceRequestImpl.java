/*
 * Static request builders for the class-space feature: each reads the school code and user ids
 * stored by LoginInfoHelper, picks teacher or student fields by ConfigHelper's "loginType" ("1"
 * selects teacher), fills a NameValuePair list and returns the raw response string from a new
 * MyHttpClient. Endpoints come either from Urls.getUrl keys appended to a fixed base or from fixed
 * teacher/student paths. Uploads go through doPost2 with a second list holding image paths.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.Urls;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.MyHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassSpaceRequestImpl {
	/**
	 * type 0 sends scope "class", 1 "school", 2 "self"; any other value keeps "class" and leaves
	 * senderId empty, e.g. type 5 sends scope=class with senderId="".
	 */
	public static String requestInfoList(Context context,int type,int page){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		//处理参数
		String scope  = "class";
		String schoolCode = LoginInfoHelper.getString(context, "schoolCode");
		String senderId = "";
		String personId;
		// Only students fill classId; teachers send it empty.
		String classId = "";
		String userType = ConfigHelper.getString(context, "loginType");
		if("1".equals(userType)){
				personId = LoginInfoHelper.getString(context, "teacherId");
		}else{
			personId = LoginInfoHelper.getString(context, "studentId");
			classId = LoginInfoHelper.getString(context, "classInfoId");
		}
		switch (type) {
		case 0:
			scope = "class";
			senderId = personId;
			break;
		case 1:
			scope = "school";
			senderId = personId;
			break;
		case 2:
			scope = "self";
			senderId = personId;
			break;
		}
		//不同类型的请求参数
		paramsArrayList.add(new BasicNameValuePair("scope","" + scope ));
		// The same id is sent as senderId for teachers and as studentId for everyone else.
		if("1".equals(userType)){
			paramsArrayList.add(new BasicNameValuePair("senderId", "" + senderId));		
		}else{
			paramsArrayList.add(new BasicNameValuePair("studentId", "" + senderId));
		}
		paramsArrayList.add(new BasicNameValuePair("classId", "" + classId));
		paramsArrayList.add(new BasicNameValuePair("schoolCode", "" + schoolCode));
		paramsArrayList.add(new BasicNameValuePair("page","" + page));
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "CLASSSPACE_INFOLIST");
		return myHttpClient.doGet(url, paramsArrayList);
	}
	/**
	 * For non-teachers senderId stays empty, so the request carries senderId="" and the school
	 * code only.
	 */
	public static String requestTeacherClassList(Context context){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		String schoolCode = LoginInfoHelper.getString(context, "schoolCode");
		String senderId = "";
		String userType = ConfigHelper.getString(context, "loginType");
		if("1".equals(userType)){
				senderId =  LoginInfoHelper.getString(context, "teacherId");
		}
		paramsArrayList.add(new BasicNameValuePair("senderId",""+ senderId));
		paramsArrayList.add(new BasicNameValuePair("schoolCode","" +schoolCode));
		String url = "http://school.example/schoolApi/api-android-teacher/classSpace!findClassInfoList.do";
		return myHttpClient.doGet(url, paramsArrayList);
	}
	/**
	 * pathList must be non-null since its size is read; each path becomes its own "images" entry
	 * in the second list, and imageCount is added only when there is at least one path.
	 */
	public static String requestSendNew(Context context,String contentStr,String classId,String authority,ArrayList<String> pathList,String classIdArray){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		String schoolCode = LoginInfoHelper.getString(context, "schoolCode");
		String senderId = "";
		String userType = ConfigHelper.getString(context, "loginType");
		if("1".equals(userType)){
				senderId = LoginInfoHelper.getString(context, "teacherId");
		}else{
			senderId = LoginInfoHelper.getString(context, "studentId");
		}
		ArrayList<NameValuePair> paramsArrayList2 = new ArrayList<NameValuePair>();

		paramsArrayList.add(new BasicNameValuePair("classSpace.senderId","" + senderId));
		paramsArrayList.add(new BasicNameValuePair("classSpace.schoolCode","" + schoolCode));
		paramsArrayList.add(new BasicNameValuePair("classSpace.content","" +contentStr));
		paramsArrayList.add(new BasicNameValuePair("classSpace.authority","" +authority));
		paramsArrayList.add(new BasicNameValuePair("classSpace.userType", "" + userType));
		paramsArrayList.add(new BasicNameValuePair("classSpace.classId", "" + classId));
		// classIdArray is passed through as one string under classInfoIds, next to the single
		// classSpace.classId.
		paramsArrayList.add(new BasicNameValuePair("classInfoIds", "" + classIdArray));
		
		if(pathList.size()>0){
			paramsArrayList.add(new BasicNameValuePair("imageCount", "" + pathList.size()));
		}
		
		for (int i = 0; i < pathList.size(); i++) {
			L.e("image","xxx" + i);
			paramsArrayList2.add(new BasicNameValuePair("images",pathList.get(i)));
		}
		
		String result = null;
		// Both roles send identical parameters and differ only in the endpoint.
		if("1".equals(userType)){
			String url = "http://school.example/schoolApi/api-android-teacher/classSpace!saveClassSpace.do";
			result = myHttpClient.doPost2(context,url, paramsArrayList,paramsArrayList2);
		}else{
			String url = "http://school.example/schoolApi/api-android-student/classSpace!saveClassSpace.do";
			result = myHttpClient.doPost2(context,url, paramsArrayList,paramsArrayList2);
		}
		return result;
	}
	//撤回操作
	public static String requestRevoke(Context context,String id){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("msgId",id));
		String url = "http://school.example/schoolApi/api-android-teacher/classSpace!deleteClassSpace.do";
		return myHttpClient.doGet(url, paramsArrayList);
	}
	 //撤回评论 
	public static String requestRevokeReply(Context context,String id){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("replyId",id));
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "CLASSSPACE_REVOKE_REPLY");
		return myHttpClient.doGet(url, paramsArrayList);
	 }
	//点赞请求
	public static String requestPraise(Context context,String id,String state){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();	
		paramsArrayList.add(new BasicNameValuePair("classSpaceId",id));
		// The sent state is the opposite of the one passed in: "0" becomes "1", and any other
		// value becomes "0".
		String s = state.equals("0")?"1":"0";
		paramsArrayList.add(new BasicNameValuePair("state",s));
		// The id parameter name follows the role: teacherId for login type "1", studentId
		// otherwise.
		if(ConfigHelper.getString(context, "loginType").equals("1")){
			String personId = LoginInfoHelper.getString(context, "teacherId");
			paramsArrayList.add(new BasicNameValuePair("teacherId",personId));
		}else{
			String personId = LoginInfoHelper.getString(context, "studentId");
			paramsArrayList.add(new BasicNameValuePair("studentId",personId));
		}
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "CLASSSPACE_PRAISE");
		return myHttpClient.doGet(url, paramsArrayList);
	}
	//评论
	public static String requestReply(Context context,String msgId,String content){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		String schoolCode = LoginInfoHelper.getString(context, "schoolCode");
		String senderId = "";
		String senderType = "";
		String userType = ConfigHelper.getString(context, "loginType");
		// replyType is "1" for teachers and "0" otherwise, while classSpaceReply.replyId carries
		// the sender's own id.
		if("1".equals(userType)){
				senderId =  LoginInfoHelper.getString(context, "teacherId");
				senderType = "1";
		}else{
			senderId = LoginInfoHelper.getString(context, "studentId");
			senderType = "0";
		}
		
		paramsArrayList.add(new BasicNameValuePair("classSpaceReply.replyId","" + senderId));
		paramsArrayList.add(new BasicNameValuePair("classSpaceReply.replyType", "" + senderType));
		paramsArrayList.add(new BasicNameValuePair("classSpaceReply.content","" + content));
		paramsArrayList.add(new BasicNameValuePair("classSpaceReply.classSpaceId","" + msgId));
		paramsArrayList.add(new BasicNameValuePair("classSpaceReply.schoolCode", "" + schoolCode));
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "CLASSSPACE_REPLY");
		return myHttpClient.doPost(url, paramsArrayList);
	}
	
	
}
