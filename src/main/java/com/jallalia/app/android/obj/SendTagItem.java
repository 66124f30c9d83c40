/*
 * Holds a tag's int id, its name and whether it is checked.
 */
package com.jallalia.app.android.obj;

public class SendTagItem {
	public int id;
	public String name;
	public boolean checked;
}
