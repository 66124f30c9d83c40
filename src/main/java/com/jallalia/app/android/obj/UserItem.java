/*
 * A serializable base, shared by UserChildItem, UserGroupItem and UserChildCardItem, that gives
 * each an id, a name and a check flag.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

/**
 * 通讯录的用户对象父类
 */
public class UserItem implements Serializable{
	public String id;// ID
	public String name;// 姓名
	public boolean isSuperChecked;// 子项是否全部勾选
}
