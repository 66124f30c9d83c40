/*
 * Static helpers for profile requests: fetching and editing student details, fetching teacher
 * details, changing the password and uploading a head image, each through a new MyHttpClient that
 * returns the raw response string. getHeadImageUrl only assembles an image address from the stored
 * schoolId and sends nothing.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.Urls;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.MyHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InfoRequestImpl {
	public static String requestStudentInfo(Context context){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		//request
		String url = "http://school.example/schoolApi/api-android-student/student!edit.do";
		// No parameters are passed; the request relies only on what MyHttpClient adds itself.
		return myHttpClient.doGet(url, null);
	}
	public static String requestStudentEdit(Context context,String parentName,String mobile,String relationship){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("parentName", parentName));
		paramsArrayList.add(new BasicNameValuePair("mobile", mobile));
		paramsArrayList.add(new BasicNameValuePair("relationship", relationship));
		//request
		String url = "http://school.example/schoolApi/api-android-student/student!update.do";
		// The edited fields travel through doGet, unlike the password change below, which uses
		// doPost.
		return myHttpClient.doGet(url, paramsArrayList);
	}
	public static String requestTeacherInfo(Context context){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		//request
		String url = "http://school.example/schoolApi/api-android-teacher/teacher!showInfo.do";
		return myHttpClient.doGet(url, null);
	}
	public static String requestUpdateaPassword(Context context,String oldPassword,String newPassword){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("oldPassword",oldPassword));
		paramsArrayList.add(new BasicNameValuePair("newPassword",newPassword));
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "UPDATE_PASSWORD");
		return myHttpClient.doPost(url, paramsArrayList);
	}
	public static String requestUploadHeadImage(Context context,String path){
		MyHttpClient myHttpClient = new MyHttpClient(context);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		ArrayList<NameValuePair> paramsArrayList2 = new ArrayList<NameValuePair>();
		// The first list stays empty; the file path travels alone in the second list under
		// "myImage".
		paramsArrayList2.add(new BasicNameValuePair("myImage", path ));
		String url = "http://school.example/schoolApi" + Urls.getUrl(context, "CONFIG_HEAD_UPLOAD");
		return myHttpClient.doPost2(context,url, paramsArrayList,paramsArrayList2);
	}
	/**
	 * The role picks both the path and the id parameter name; the values are appended unescaped,
	 * e.g. a teacher with id 12 yields the teacherImage path with "?schoolId=" plus the stored id
	 * and "&teacherId=12".
	 */
	public static String getHeadImageUrl(Context context,boolean isTeacher,String id){
		String url = "http://school.example/schoolApi";
		if(isTeacher){
			url += "/image!teacherImage.do" ;
		}else{
			url += "/image!studentImage.do" ;
		}
		String schoolId = LoginInfoHelper.getString(context, "schoolId");
		url += "?schoolId="+schoolId ;
		if(isTeacher){
			url += "&teacherId="+id;
		}else{
			url += "&studentId="+id ;
		}
		L.d("jurl","/"+url);
		return url;
	}
}
