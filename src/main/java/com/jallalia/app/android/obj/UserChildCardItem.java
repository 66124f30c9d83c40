/*
 * Extends UserItem with card status, class and total data. These are held in private fields behind
 * plain getters and setters, unlike the public-field UserItem subclasses.
 */
package com.jallalia.app.android.obj;

public class UserChildCardItem extends UserItem {
	/**
	 * Until a setter runs, the int fields read 0 and className reads null.
	 */
	private int cardstatusnum;
	private String className;
	private int classInfoId;
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getCardstatusnum() {
		return cardstatusnum;
	}

	public void setCardstatusnum(int cardstatusnum) {
		this.cardstatusnum = cardstatusnum;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassInfoId() {
		return classInfoId;
	}

	public void setClassInfoId(int classInfoId) {
		this.classInfoId = classInfoId;
	}

}
