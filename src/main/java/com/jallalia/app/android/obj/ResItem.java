/*
 * A serializable resource entry with title, cover picture, price as a string, recType and a
 * checked flag.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class ResItem implements Serializable {
	public String id;
	public String title;
	public String coverPic;
	public String price;
	public String recType;
	public boolean checked;
}
