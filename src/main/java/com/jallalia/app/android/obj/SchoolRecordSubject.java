/*
 * A serializable per-subject exam result; scores are kept as strings, not numbers.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class SchoolRecordSubject implements Serializable {
	public String subjectName;
	public String maxScore;
	public String avgScore;
	public String score;
	public String imagesPath; 
	public String examinationScoreId;
	public String exminationName;   //试卷
	public String exminationId;
	public String createTime;
	public String date;
	
	
	/**
	 * Every field starts as an empty string rather than null, so any field left unset still reads
	 * as empty text.
	 */
	public SchoolRecordSubject() {
		this.subjectName = "";
		this.maxScore = "";
		this.avgScore = "";
		this.score = "";
		this.imagesPath = "";
		this.examinationScoreId = "";
		this.exminationName = "";
		this.exminationId = "";
		this.createTime = "";
		this.date = "";
	}
}
