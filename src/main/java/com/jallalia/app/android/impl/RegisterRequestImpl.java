/*
 * Wraps the registration endpoints: checking whether a student user name is taken, submitting the
 * registration, and the lookups a sign-up form walks through, from city to school to grade to
 * class. Each static method builds a new MyHttpClient, adds its arguments as name/value parameters
 * and returns the client's String result untouched. The lookups are chained only by the caller,
 * who passes an id from one response (cityId, schoolId, gradeId) as the argument of the next call.
 * requestRegister then takes the chosen ids. Only requestRegister uses POST; the rest are GETs.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.util.MyHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterRequestImpl {

	/**
	 * 查询用户名是否存在
	 * 
	 * @param context
	 * @param stuUserName
	 * @return
	 */
	public static String requestCheckUsername(Context context,
			String stuUserName) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Values here are passed exactly as given, without the + "" conversion used in other
		// request classes, so a null argument is handed to the pair as null.
		params.add(new BasicNameValuePair("stuUserName", stuUserName));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/register!checkStuUserName.do",
						params);
		return result;
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param stuUserName
	 * @param parentName
	 * @param stuName
	 * @param relationship
	 * @param stuPassword
	 * @return
	 */
	public static String requestRegister(Context context, String stuUserName,
			String parentName, String stuName, String relationship,
			String stuPassword, String schoolId, String gradeId,
			String classInfoId) {
		// All eight fields go into one POST; none is checked or trimmed here, so empty strings
		// from the form are sent as they are.
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("stuUserName", stuUserName));
		params.add(new BasicNameValuePair("parentName", parentName));
		params.add(new BasicNameValuePair("stuName", stuName));
		params.add(new BasicNameValuePair("relationship", relationship));
		params.add(new BasicNameValuePair("stuPassword", stuPassword));

		// schoolId, gradeId and classInfoId use the same parameter names as the lookup calls
		// below, so ids taken from those responses can be passed straight through.
		params.add(new BasicNameValuePair("schoolId", schoolId));
		params.add(new BasicNameValuePair("gradeId", gradeId));
		params.add(new BasicNameValuePair("classInfoId", classInfoId));

		String result = client
				.doPost("http://school-api.example/schoolApi/api-android-student/register!register.do",
						params);
		return result;
	}

	/**
	 * 请求城市列表接口
	 * 
	 * @param context
	 * @return
	 */
	public static String requestCity(Context context) {
		MyHttpClient client = new MyHttpClient(context);
		// No parameters are added: the city list is requested unfiltered, and doGet still receives
		// an empty list rather than null.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/area!queryCity.do",
						params);
		return result;
	}

	/**
	 * 请求学校列表接口
	 * 
	 * @param context
	 * @param cityId
	 * @param schoolName
	 * @return
	 */
	public static String requestSchool(Context context, String cityId,
			String schoolName) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both cityId and schoolName are sent on every call, even when schoolName is empty or
		// null.
		params.add(new BasicNameValuePair("cityId", cityId));
		params.add(new BasicNameValuePair("schoolName", schoolName));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/area!querySchool.do",
						params);
		return result;
	}

	/**
	 * 根据学校ID，请求年级列表接口
	 * 
	 * @param context
	 * @param schoolId
	 * @return
	 */
	public static String requestGrade(Context context, String schoolId) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// One schoolId per call; the class list for a grade needs a separate requestClass call
		// with a gradeId taken from this response.
		params.add(new BasicNameValuePair("schoolId", schoolId));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/area!queryGrade.do",
						params);
		return result;
	}

	/**
	 * 根据年级ID，请求班级列表接口
	 * 
	 * @param context
	 * @param gradeId
	 * @return
	 */
	public static String requestClass(Context context, String gradeId) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gradeId", gradeId));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/area!queryClassInfo.do",
						params);
		return result;
	}

	/**
	 * 根据学校ID，请全年级和班级信息
	 * 
	 * @param context
	 * @param schoolId
	 * @return
	 */
	public static String requestGradeAndClassInfo(Context context,
			String schoolId) {
		MyHttpClient client = new MyHttpClient(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Takes the same schoolId as requestGrade but calls queryGradeAndClassInfo, so grades and
		// classes come back from a single request.
		params.add(new BasicNameValuePair("schoolId", schoolId));
		String result = client
				.doGet("http://school-api.example/schoolApi/api-android-student/area!queryGradeAndClassInfo.do",
						params);
		return result;
	}

}
