/*
 * Describes one school through its id and display strings, together with its list of
 * Home_SortResourceList groups.
 */
package com.jallalia.app.android.obj;

import java.util.ArrayList;
import java.util.List;

public class SchoolMap {
	public String schoolContentId;
	public String schoolName;
	public String imageUrl;
	public String logoUrl;
	public String schoolId;

	public List<Home_SortResourceList> sortResourceLists;

	/**
	 * Every string starts empty and the group list starts empty, so callers can read fields or
	 * append groups without null checks.
	 */
	public SchoolMap() {
		this.schoolContentId = "";
		this.schoolName = "";
		this.imageUrl = "";
		this.logoUrl = "";
		this.schoolId = "";
		this.sortResourceLists = new ArrayList<Home_SortResourceList>();

	}

}
