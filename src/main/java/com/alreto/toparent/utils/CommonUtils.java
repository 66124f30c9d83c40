/*
 * Static helpers shared by screens: placeholder substitution for blank or "null" strings, and
 * appending session query parameters read from SharedHelper to web URLs. It also holds a
 * day-precision date comparison, a UTF-16 range test for emoji, and comma-joining of picture
 * paths. No state is kept between calls.
 */
package com.alreto.toparent.utils;

import android.app.Activity;

import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.bean.PicBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils {

    /**
     * Any text containing "null" anywhere gets the placeholder, so "nullable" becomes "暂无" as
     * well.
     */
    public static String trans(String tips) {
        if (tips == null || tips.equals("") || tips.equals("null") || tips.contains("null")) {
            return "暂无";
        }
        return tips;
    }

    /**
     * Tests key but returns tips. This lets a caller show derived text only when the underlying
     * key is present.
     */
    public static String trans(String key, String tips) {
        if (key == null || key.equals("") || key.equals("null") || key.contains("null")) {
            return "暂无";
        }
        return tips;
    }

    /**
     * Returns key itself unless it is blank or null-like, in which case inString is the fallback.
     */
    public static String trans2(String key, String inString) {
        if (key == null || key.equals("") || key.equals("null") || key.contains("null")) {
            return inString;
        }
        return key;
    }

    /**
     * Unlike trans, this checks only exact matches, so "null5" is returned unchanged.
     */
    public static String transMoney(String tips) {
        if (tips == null || tips.equals("") || tips.equals("null")) {
            return "0";
        }
        return tips;
    }

    /**
     * Only exact "" or "null" count; whitespace such as " " is not empty.
     */
    public static boolean isEmpty(String params) {
        return params == null || params.equals("") || params.equals("null");
    }


    /**
     * The URL's shape chooses the separator. With both "?" and "=" it appends with "&", so "a?b=1"
     * becomes "a?b=1&token=…". A URL ending in "?" appends directly, and any other URL gets "?".
     * studentUuid and studentName fall back to "" when either stored child value is null.
     */
    public static String isUrlWithParam(Activity activity, String link_url, String uuid) {
        String id = "";
        String name = "";
        if (new SharedHelper(activity).getChildId() == null || new SharedHelper(activity).getChildName() == null) {
            name = "";
            id = "";
        } else {
            id = new SharedHelper(activity).getChildId();
            name = new SharedHelper(activity).getChildName();
        }
        if (link_url.contains("?") && link_url.contains("=")) {
            return link_url + "&token=" + new SharedHelper(activity).getToken() + "&userId=" + new SharedHelper(activity).getUserId() + "&goods_uuid=" + uuid + "&studentID=" + new SharedHelper(activity).getChildId() + "&studentUuid=" + id + "&schoolCode=" + new SharedHelper(activity).getUnitId() + "&studentName=" + name;
        } else if (link_url.endsWith("?")) {
            return link_url + "token=" + new SharedHelper(activity).getToken() + "&userId=" + new SharedHelper(activity).getUserId() + "&goods_uuid=" + uuid + "&studentID=" + new SharedHelper(activity).getChildId() + "&studentUuid=" + id + "&schoolCode=" + new SharedHelper(activity).getUnitId() + "&studentName=" + name;
        } else {
            return link_url + "?token=" + new SharedHelper(activity).getToken() + "&userId=" + new SharedHelper(activity).getUserId() + "&goods_uuid=" + uuid + "&studentID=" + new SharedHelper(activity).getChildId() + "&studentUuid=" + id + "&schoolCode=" + new SharedHelper(activity).getUnitId() + "&studentName=" + name;
        }
    }

    /**
     * Same separator rules as the method above, but only the token is appended.
     */
    public static String isUrlWithParam(Activity activity, String link_url) {
        if (link_url.contains("?") && link_url.contains("=")) {
            return link_url + "&token=" + new SharedHelper(activity).getToken();
        } else if (link_url.endsWith("?")) {
            return link_url + "token=" + new SharedHelper(activity).getToken();
        } else {
            return link_url + "?token=" + new SharedHelper(activity).getToken();
        }
    }

    /**
     * Returns true when time is on or before time1 at day precision. Input that fails to parse
     * makes the caught exception leave the result false.
     */
    public static boolean time(String time, String time1) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean isBefore = false;
        try {
            Date startDate = sdf.parse(time);
            Date endDate = sdf.parse(time1);
            isBefore = startDate.before(endDate) || startDate.equals(endDate);
        } catch (Exception e) {
        }
        return isBefore;
    }

    /**
     * A null source throws on length(). Scanning stops at the first match.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if ((codePoint >= 0xD800) && (codePoint <= 0xDBFF)) {
                if (source.length() > 1) {
                    // Combines a high surrogate and the following low surrogate into a code point.
                    // For example, 0xD83D then 0xDE00 gives 0x3D*0x400 + 0x200 + 0x10000 =
                    // 0x1F600, which falls inside the range and returns true.
                    int uc = ((codePoint - 0xd800) * 0x400) + (source.charAt(i + 1) - 0xdc00) + 0x10000;
                    if ((uc >= 0x1D000) && (uc <= 0x1F77F))
                        return true;
                }
            } else {
                // Characters from 0x2100 to 0x27FF count as emoji, except 0x263B.
                if ((codePoint >= 0x2100) && (codePoint <= 0x27FF)){
                    if(codePoint != 0x263B){
                        return true;
                    }
                }
                if ((codePoint >= 0x2B05) && (codePoint <= 0x2B07))
                    return true;
                if ((codePoint >= 0x2934) && (codePoint <= 0x2935))
                    return true;
                if ((codePoint >= 0x3297) && (codePoint <= 0x3299))
                    return true;
                if ((codePoint == 0xa9) || (codePoint == 0xae)
                        || (codePoint == 0x303d) || (codePoint == 0x3030)
                        || (codePoint == 0x2b55) || (codePoint == 0x2b1c)
                        || (codePoint == 0x2b1b) || (codePoint == 0x2b50)
                        || (codePoint == 0x231a))
                    return true;
                // A character followed by 0x20E3 also counts.
                if (source.length() > 1 && i < source.length() - 1) {
                    char next = source.charAt(i + 1);
                    if (next == 0x20e3)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins paths with commas with no trailing separator, so ["a","b","c"] gives "a,b,c". A null
     * bean or an empty list gives "".
     */
    public static String getPicString(PicBean picBean){
        String str = "";
        if (picBean == null)
            return str;

        List<String> paths = picBean.getPath();
        for (int i = 0; i < paths.size(); i++) {
            if (i == 0)
                str = paths.get(i).toString();
            else
                str += ("," + paths.get(i)).toString();
        }
        return str;
    }

    /**
     * 功能简述:活动链接增加token,studentUuid,userId,studentName,uuid参数
     * @param activity
     * @param msgBean
     * @return
     */
    public static String addParams(Activity activity, HomeMsgList.MsgPageBean.ListBean msgBean){
        // Student fields here come from the message bean, not from SharedHelper, while token and
        // userId still come from SharedHelper.
        SharedHelper sh = new SharedHelper(activity);
        String url = msgBean.getUrl();
        // Only "=" is checked. A URL with any "=" gets "&", and every other URL gets "?".
        if(url.contains("="))
            return msgBean.getUrl()+"&token="+sh.getToken()+"&studentUuid="+msgBean.getStudentUuid()+"&userId="+sh.getUserId()+"&studentName="+msgBean.getStudentName()+"&uuid="+msgBean.getUuid();
        return msgBean.getUrl()+"?token="+sh.getToken()+"&studentUuid="+msgBean.getStudentUuid()+"&userId="+sh.getUserId()+"&studentName="+msgBean.getStudentName()+"&uuid="+msgBean.getUuid();
    }

}
