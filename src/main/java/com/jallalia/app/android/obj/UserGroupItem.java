/*
 * Adds an isInited flag and an int checked state to UserItem.
 */
package com.jallalia.app.android.obj;

public class UserGroupItem extends UserItem{
	public boolean isInited;
	public int checked;
}
