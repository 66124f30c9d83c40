/*
 * Wraps the school server's notification endpoints as static calls that each build a fresh
 * MyHttpClient, send one request and return the response string unchanged. The list getters issue
 * GETs with at most one query pair. sendMessage assembles a form from the message fields and
 * receivers and posts it, with an optional sound file, through doPost2. No state is shared between
 * calls, so they may be made in any order.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.util.MyHttpClient;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求接口类
 */
public class SendRequestImpl {

    // 获得老师列表
    public static String requestTeacherList(Context context) {
        // No query parameters; null is passed as the parameter list, as in the next two getters.
        MyHttpClient client = new MyHttpClient(context);
        String result = client
                .doGet("http://app.example/schoolApi/api-android-teacher/notification!getTeacherList.do",
                null);
        return result;
    }

    // 获得组列表
    public static String requestGroupList(Context context) {
        MyHttpClient client = new MyHttpClient(context);
        String result = client
                .doGet("http://app.example/schoolApi/api-android-teacher/notification!getGroupList.do",
                null);
        return result;
    }

    // 获得年级和班级列表
    public static String requestGradeAndClassList(Context context) {
        MyHttpClient client = new MyHttpClient(context);
        String result = client
                .doGet("http://app.example/schoolApi/api-android-teacher/notification!queryGradeAndClassInfo.do",
                        null);
        return result;
    }

    // 获得卡片列表
    public static String requestCardList(Context context, String token) {
        MyHttpClient client = new MyHttpClient(context);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is the only query pair and is sent as given.
        params.add(new BasicNameValuePair("token", token));
        String result = client.doGet("http://app.example/schoolApi/api-ios-teacher/notification!getStudentCount.do",
                params);
        return result;
    }

    // 获得学生列表
    public static String requestStudentList(Context context, String classInfoId) {
        MyHttpClient client = new MyHttpClient(context);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Appending an empty string turns the id into text, so a null id becomes the literal text
        // null.
        params.add(new BasicNameValuePair("classInfoId", classInfoId + ""));
        String result = client.doGet("http://app.example/schoolApi/api-ios-teacher/notification!getStudentList.do",
                params);
        return result;
    }

    // 发送信息
    public static String sendMessage(Context context, int type, int canReply,
                                     String content, int tagId, int importantLevel,
                                     ArrayList<UserItem> receiveStudentNameList, String imagePath, String soundPath) {
        MyHttpClient client = new MyHttpClient(context);
        String suffixUrl = "";
        String listTagName = "";
        String type_ = "";
        // type picks three things together: the endpoint path, the name under which every receiver
        // entry is sent, and the suffix used for teacher and group entries; 0 is students, 1
        // teachers, 2 groups.
        switch (type) {
            case 0:// 学生
                suffixUrl = "/api-android-teacher/notification!saveToStudentQiniu.do";
                listTagName = "receiveStudentNameList";
                type_ = "student";
                break;
            case 1:// 教师
                suffixUrl = "/api-android-teacher/notification!saveToTeacherQiniu.do";
                listTagName = "receiveTeacherNameList";
                type_ = "teacher";
                break;
            case 2:// 组
                suffixUrl = "/api-android-teacher/notification!saveToGroupQiniu.do";
                listTagName = "receiveGroupNameList";
                type_ = "group";
                break;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Numeric fields go as decimal text, e.g. importantLevel 2 becomes "2"; imagePath is
        // passed as a plain value, not as a file.
        params.add(new BasicNameValuePair("canReply", canReply + ""));
        params.add(new BasicNameValuePair("content", content + ""));
        params.add(new BasicNameValuePair("tagId", tagId + ""));
        params.add(new BasicNameValuePair("importantLevel", importantLevel + ""));
        params.add(new BasicNameValuePair("imagePath", imagePath));

        // Each receiver adds another pair under the same name, so the key repeats once per
        // receiver, in list order.
        for (int j = 0; j < receiveStudentNameList.size(); j++) {
            UserItem childItem = receiveStudentNameList.get(j);
            String str = "";
            // The student list may mix students and classes: a UserChildItem becomes
            // name$id$student, any other UserItem name$id$class, so an item named Grade 1 with id
            // 12 is sent as Grade 1$12$class.
            if (type == 0) {// 学生
                if (childItem instanceof UserChildItem) {
                    str = childItem.name + "$" + childItem.id + "$student";
                    params.add(new BasicNameValuePair(listTagName, str + ""));
                } else {
                    str = childItem.name + "$" + childItem.id + "$class";
                    params.add(new BasicNameValuePair(listTagName, str + ""));
                }
            } else {// 老师或者组
                // Teachers and groups end with the type_ chosen above, e.g. name$7$teacher for
                // type 1.
                str = childItem.name + "$" + childItem.id + "$" + type_;
                params.add(new BasicNameValuePair(listTagName, str + ""));
            }

        }

        // Files travel in their own list; it stays empty unless UtilTools.isEmpty reports
        // soundPath as non-empty.
        ArrayList<NameValuePair> paramsFile = new ArrayList<NameValuePair>();
        if (!UtilTools.isEmpty(soundPath)) {
            paramsFile.add(new BasicNameValuePair("soundVideoFile", soundPath));
        }

        // The path chosen by type is appended to the shared base address.
        String result = client.doPost2(context, "http://app.example/schoolApi" + suffixUrl,
                params, paramsFile);
        return result;
    }

}
