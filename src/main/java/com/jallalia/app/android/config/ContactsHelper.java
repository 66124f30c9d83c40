/*
 * Keeps a list of recent contacts for each contact type in the "contacts" preferences. Key
 * "type"+Type holds a pipe-delimited id list with the newest first, for example "|7|3|". Key
 * "contact|Type|id" holds that contact's name. putContact calls removeLast to trim the list before
 * adding the new id, and getContactList splits the list back into UserItem objects.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jallalia.app.android.obj.UserItem;
import com.jallalia.app.android.util.L;

import java.util.ArrayList;

public class ContactsHelper {

	/**
	 * 设置联系人的配置
	 */

	/**
	 * 保存联系人，每种类型只保留最近的联系人
	 */
	public static void putContact(Context context, String Type, UserItem user) {
		SharedPreferences share = context.getSharedPreferences("contacts",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		String typeStr = share.getString("type" + Type, "");

		Log.e("", ">>>>>>>>>>contactsStr" + typeStr);

		// The surrounding pipes make the match exact, so id "3" does not match "|13|".
		if (!typeStr.contains("|" + user.id + "|")) {
			typeStr = removeLast(context, Type, typeStr, edit);
			if (typeStr.length() <= 0) {
				typeStr = "|" + user.id + "|";
			} else {
				// typeStr already begins with "|", so prepending "|7" to "|3|" gives "|7|3|".
				typeStr = "|" + user.id + typeStr;
			}
			edit.putString("type" + Type, typeStr);
		}
		// The name is rewritten even when the id is already listed, which refreshes it but leaves
		// the order as it is.
		edit.putString("contact|" + Type + "|" + user.id, user.name);

		edit.commit();
	}

	public static boolean isExists(Context context, String Type,UserItem user){
		SharedPreferences share = context.getSharedPreferences("contacts",
				context.MODE_PRIVATE);
		String typeStr = share.getString("type" + Type, "");
		return typeStr.contains("|" + user.id + "|");
	}

	public static ArrayList<UserItem> getContactList(Context context,String type){
		ArrayList<UserItem> list = new ArrayList<UserItem>();

		SharedPreferences share = context.getSharedPreferences("contacts",
				context.MODE_PRIVATE);

		String usernameStr = share.getString("type" + type, "");
		L.e("usernameStr", "/"+usernameStr);
		// Splitting "|7|3|" gives "", "7", "3"; the leading empty element is skipped below.
		String[] usernames = usernameStr.split("[|]");

		for (int i = 0; i < usernames.length; i++) {
			UserItem user = new UserItem();
			String userId = usernames[i];
			if(userId==null||"".equals(userId))
				continue;
			user.id = userId;
			user.name = share.getString("contact|"+type+"|"+userId, "");
			list.add(user);
		}

		return list;
	}

	public static String removeLast(Context context,String type,String contactsStr,SharedPreferences.Editor edit){
		String[] usernames = contactsStr.split("[|]");
		// The leading empty element adds one to the count, so 10 stored ids give 11 elements and
		// trigger removal. After putContact prepends the new id, the list holds at most 10 ids.
		if (usernames.length > 10) {
			String lastuser = "";

			// Keeps the last non-empty element, which is the oldest id.
			for (int i = 0; i < usernames.length; i++) {
				String userId = usernames[i];
				if(userId==null||"".equals(userId))
					continue;
				lastuser = userId;
			}
			Log.e("", ">>>>>>>>>>removeLast" + lastuser);
			Log.e("", ">>>>>>>>>>1contactsStr" + contactsStr);
			// "|7|3|5|" with last id 5 becomes "|7|3|".
			contactsStr = contactsStr.replace("|" + lastuser + "|", "|");
			Log.e("", ">>>>>>>>>>2contactsStr" + contactsStr);
			edit.putString("type" + type, contactsStr);
			edit.remove("contact|" + type + "|" + lastuser);
			// This commit runs before putContact commits its own changes on the same editor.
			edit.commit();
		}
		return contactsStr;
	}

}
