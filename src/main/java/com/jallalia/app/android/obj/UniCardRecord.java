/*
 * Plain bean for one spending record, with both time and amount kept as unparsed strings.
 */
package com.jallalia.app.android.obj;

/**
 * One spending record of the one-card: when and how much.
 */
public class UniCardRecord {
	private String time;
	private String money;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
