/*
 * Builds the addresses of the app's web pages from values stored on the device and returns them as
 * strings, without making any request. Most builders read loginType through ConfigHelper and take
 * teacherId from LoginInfoHelper when it equals "1", studentId otherwise. They then append the app
 * version from DeviceInfo and a fixed phoneType of 1 as query pairs. Some paths come from
 * Urls.getUrl by key, and two pages live on other hosts. Login values must be saved before these
 * are called, since every call reads them afresh.
 */
package com.jallalia.app.android.impl;

import android.content.Context;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.Urls;
import com.jallalia.app.android.util.DeviceInfo;

/**
 * 网页地址拼接类
 */
public class WebRequestImpl {

    // 首页
    public static String getHomeUrl(Context context) {
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        // Any loginType other than "1", including null, falls to studentId, because
        // "1".equals(null) is false.
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType))
            personId = LoginInfoHelper.getString(context, "teacherId");
        else
            personId = LoginInfoHelper.getString(context, "studentId");
        // Worked example: version 2.0, loginType 1 and teacherId 42 give
        // .../xytIndex.do?appVersion=2.0&phoneType=1&userType=1&personId=42.
        url.append("http://app.example/schoolApi/api-android/xytIndex.do");
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&userType=").append(userType);
        //userType=1  老师
        url.append("&personId=").append(personId);
        return url.toString();
    }

    // 教学资源
    public static String getResUrl(Context context) {
        // Same query as getHomeUrl, userType and personId included; only the path differs.
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType))
            personId = LoginInfoHelper.getString(context, "teacherId");
        else
            personId = LoginInfoHelper.getString(context, "studentId");
        url.append("http://app.example/schoolApi/api-android/teachingResources!list.do");
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&userType=").append(userType);
        url.append("&personId=").append(personId);
        return url.toString();
    }

    // 在线教室
    public static String getOnlineUrl(Context context) {
        // Identical to getResUrl apart from the path.
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType))
            personId = LoginInfoHelper.getString(context, "teacherId");
        else
            personId = LoginInfoHelper.getString(context, "studentId");
        url.append("http://app.example/schoolApi/api-android/onlineClassroom!list.do");
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&userType=").append(userType);
        url.append("&personId=").append(personId);
        return url.toString();
    }

    // 班级园地
    public static String getClassUrl(Context context) {
        // Identical to getResUrl apart from the path.
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType))
            personId = LoginInfoHelper.getString(context, "teacherId");
        else
            personId = LoginInfoHelper.getString(context, "studentId");
        url.append("http://app.example/schoolApi/api-android/classGarden!list.do");
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&userType=").append(userType);
        url.append("&personId=").append(personId);
        return url.toString();
    }

    // 成绩单
    public static String getChengjiUrl(Context context) {
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        // unitId holds a query name rather than an id: the person id is sent as teacherId=... or
        // studentId=..., and no userType pair is added.
        String unitId;
        if ("1".equals(userType)) {
            unitId = "teacherId";
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            unitId = "studentId";
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        // The page path is looked up through Urls.getUrl under WEB_CHENGJI and appended to the
        // base address, so the result depends on what that lookup returns.
        url.append("http://app.example/schoolApi" + Urls.getUrl(context, "WEB_CHENGJI"));
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&").append(unitId).append("=").append(personId);
        return url.toString();
    }

    // 课程表
    public static String getKechengUrl(Context context) {
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        String unitId;
        if ("1".equals(userType)) {
            unitId = "teacherId";
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            unitId = "studentId";
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        // Same scheme as getChengjiUrl, with the path taken from the WEB_KECHENG key.
        url.append("http://app.example/schoolApi" + Urls.getUrl(context, "WEB_KECHENG"));
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&").append(unitId).append("=").append(personId);
        return url.toString();
    }

    //  家长  账户资费
    public static String getJZ_AQZF_Url(Context context) {
        StringBuilder url = new StringBuilder();
        DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType)) {
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        // This page takes personId as its only query pair, with no appVersion or phoneType, e.g.
        // .../packages!appList.do?personId=42.
        url.append("http://app.example/schoolApi");
        url.append("/moneyApp/packages!appList.do?personId=").append(personId);
        return url.toString();
    }

    //  家长  缴费
    public static String getJZ_JF_Url(Context context) {
        StringBuilder url = new StringBuilder();
        DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType)) {
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        // Same as getJZ_AQZF_Url apart from the payment path.
        url.append("http://app.example/schoolApi");
        url.append("/moneyApp/payment!appList.do?personId=").append(personId);
        return url.toString();
    }

    //	    老师  流水缴费
    public static String getLS_JF_Url(Context context) {
        StringBuilder url = new StringBuilder();
        DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType)) {
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        url.append("http://app.example/schoolApi");
        // Uses the payment list path rather than appList, still with personId as the only pair.
        url.append("/moneyApp/payment!list.do?personId=").append(personId);
        return url.toString();
    }

    //	    老师  流水考勤
    public static String getLS_KQ_Url(Context context) {
        StringBuilder url = new StringBuilder();
        DeviceInfo.getVersion(context);
        String userType = ConfigHelper.getString(context, "loginType");
        String personId = null;
        if ("1".equals(userType)) {
            personId = LoginInfoHelper.getString(context, "teacherId");
        } else {
            personId = LoginInfoHelper.getString(context, "studentId");
        }

        // This address is on a separate host and carries the id under the name teacherId,
        // whichever of the two ids loginType selected.
        url.append("http://203.0.113.10/jxyq/api-android-teacher/duty!dutyStatistics.do?teacherId=").append(personId);
        return url.toString();
    }

    //	    老师  安全管理
    public static String getAnquanUrl(Context context) {
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String key = "id";
        // Reads teacherId directly, whatever loginType holds, and sends it under the key id on its
        // own host, with the path taken from WEB_ANQUAN.
        String personId = LoginInfoHelper.getString(context, "teacherId");

        url.append("http://safety.example/aqgl2" + Urls.getUrl(context, "WEB_ANQUAN"));
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&").append(key).append("=").append(personId);
        return url.toString();
    }

    //	    学生  定位
    public static String getZNXSZUrl(Context context) {
        StringBuilder url = new StringBuilder();
        String appVersion = DeviceInfo.getVersion(context);
        String key = "studentId";
        // Reads studentId directly, whatever loginType holds, and sends it as studentId after
        // appVersion and phoneType, e.g.
        // ...lbs!position.do?appVersion=2.0&phoneType=1&studentId=42.
        String personId = LoginInfoHelper.getString(context, "studentId");

        url.append("http://203.0.113.10/jxyq/api-android-student/lbs!position.do");
        url.append("?");
        url.append("appVersion=").append(appVersion);
        url.append("&phoneType=").append("1");
        url.append("&").append(key).append("=").append(personId);

        return url.toString();
    }
    
}
