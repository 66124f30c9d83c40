/*
 * Holds one sort group of Home_ResourceList entries together with the group's identifying strings.
 */
package com.jallalia.app.android.obj;

import java.util.ArrayList;
import java.util.List;

public class Home_SortResourceList {
	public String status;
	public String sortId;
	public String schoolId;
	public String sortName;
	public String toNext;
	public List<Home_ResourceList> resourceLists;

	/**
	 * Starts every string as empty text and the list as empty, so readers never meet null.
	 */
	public Home_SortResourceList() {
		this.resourceLists = new ArrayList<Home_ResourceList>();
		this.status="";
		this.sortId="";
		this.schoolId="";
		this.sortName="";
		this.toNext="";
	}

}
