/*
 * Caches saved usernames and their passwords per user type in the private "user_cache"
 * SharedPreferences. For each type, key "type"+type holds a pipe-delimited list of names, and key
 * "user|"+type+"|"+name holds that name's password. putUser and removeUser keep the two in step,
 * and getUser returns a password only when the name is in the list.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalia.app.android.util.L;

import java.util.ArrayList;

public class UserCacheHelper {
	
	public static void putUser(Context context, String type, String username, String password) {
		SharedPreferences share = context.getSharedPreferences("user_cache",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		// 用户名列表的键为：type + 类型，内容形如 |名称|名称|
		String usernameStr = share.getString("type" + type, "");
		// Wrapping the name in pipes makes this check match whole names only: "|ann|" is not found
		// inside "|joanna|".
		if (!usernameStr.contains("|" + username + "|")) {
			if (usernameStr.length() <= 0) {
				// 如果是空的，则补充头尾
				usernameStr = "|" + username + "|";
			} else {
				// 不含有就在后面添加[名称|]
				usernameStr += username + "|";
			}
			edit.putString("type" + type, usernameStr);
		}
		edit.putString("user|" + type + "|" + username, password);
		edit.commit();
	}

	public static void removeUser(Context context, String type, String username) {
		SharedPreferences share = context.getSharedPreferences("user_cache",
				Context.MODE_PRIVATE);
		String usernameStr = share.getString("type" + type, "");
		// Replacing with a single pipe keeps the delimiter layout: "|a|b|" becomes "|b|", and a
		// lone "|a|" becomes "|", which putUser later extends to "|c|".
		usernameStr = usernameStr.replace("|" + username + "|", "|");
		SharedPreferences.Editor edit = share.edit();
		edit.putString("type" + type, usernameStr);
		edit.remove("user|" + type + "|" + username);
		edit.commit();
	}

	public static String getUser(Context context, String type, String username) {
		SharedPreferences share = context.getSharedPreferences("user_cache",
				Context.MODE_PRIVATE);
		String usernameStr = share.getString("type" + type, "");
		if (!usernameStr.contains("|" + username + "|")) {
			return "";
		}
		return share.getString("user|" + type + "|" + username, "");
	}

	public static ArrayList<String> getUserList(Context context, String type) {
		ArrayList<String> list = new ArrayList<String>();
		SharedPreferences share = context.getSharedPreferences("user_cache",
				Context.MODE_PRIVATE);
		String usernameStr = share.getString("type" + type, "");
		L.e("usernameStr", "/" + usernameStr);
		// split drops trailing empty strings but keeps the leading one, which the loop filters
		// out.
		String[] strs = usernameStr.split("[|]");
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			if (str != null && !"".equals(str)) {
				list.add(str);
			}
		}
		return list;
	}

}
