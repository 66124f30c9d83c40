/*
 * A serializable image entry with an int id and two path strings.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class ClassSpaceImageItem implements Serializable {
	public int id;
	public String path;
	public String path2;
}
