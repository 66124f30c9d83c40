/*
 * Adds sort letters, a checked flag, a card number and a phone number to UserItem.
 */
package com.jallalia.app.android.obj;

public class UserChildItem extends UserItem{
	public String sortLetters;
	public boolean checked;
	public String cardNo;
	public String phoneNum;
}
