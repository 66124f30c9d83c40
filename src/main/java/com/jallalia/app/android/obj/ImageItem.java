/*
 * Holds an image's int id, its path and whether it is checked.
 */
package com.jallalia.app.android.obj;

public class ImageItem {
	public int id;
	public String path;
	public boolean isChecked;
}
