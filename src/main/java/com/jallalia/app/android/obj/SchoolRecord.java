/*
 * Holds one exam record: its date and name strings, an int colour id, and its list of
 * SchoolRecordSubject results.
 */
package com.jallalia.app.android.obj;

import java.util.ArrayList;
import java.util.List;

public class SchoolRecord {
	public List<SchoolRecordSubject> schoolRecordSubjects;
	public int colorId;
	public String year;
	public String date;
	public String createTime;
	public String examinationName;
	public String classInfoName;
	public String examinationId;

	/**
	 * Sets colorId to 0, each string to empty text and the subject list to a new empty ArrayList,
	 * so no field starts null.
	 */
	public SchoolRecord() {
		this.colorId = 0;
		this.year = "";
		this.date = "";
		this.createTime = "";
		this.examinationName = "";
		this.classInfoName = "";
		this.examinationId = "";
		this.schoolRecordSubjects = new ArrayList<SchoolRecordSubject>();
	}
}
