/*
 * Holds one resource entry's ids, title, summary, image URL and toNext, all as strings.
 */
package com.jallalia.app.android.obj;

public class Home_ResourceList {
	public String sortId;
	public String resourceId;
	public String title;
	public String summary;
	public String imageUrl;
	public String toNext;
}
