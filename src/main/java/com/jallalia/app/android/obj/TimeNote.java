/*
 * Holds one note entry. It carries student, class and school strings, a title, content, time and
 * status, plus single image URLs and lists of full-size and small image URLs.
 */
package com.jallalia.app.android.obj;

import java.util.ArrayList;

public class TimeNote {
	public String content;
	public String id;
	public String title;
	public String schoolName;
	public String writeTime;
	public String classInfoName;
	public String status;
	public String imageUrl;
	public String studentId;
	public String studentName;
	public String schoolId;
	public String classInfoId;
	public String smallImageUrl;
	public ArrayList<String> smallImageUrlList;
	public ArrayList<String> imageUrlList;
	/**
	 * Each string starts as empty text and both image lists start as new empty ArrayLists, so
	 * callers can read them or add to them without null checks.
	 */
	public TimeNote() {
		this.content="";
		this.id="";
		this.title="";
		this.schoolName="";
		this.writeTime="";
		this.classInfoName="";
		this.status="";
		this.imageUrl="";
		this.studentId="";
		this.studentName="";
		this.schoolId="";
		this.classInfoId="";
		this.smallImageUrl = "";
		this.smallImageUrlList = new ArrayList<String>();
		this.imageUrlList = new  ArrayList<String>();
	}

}
