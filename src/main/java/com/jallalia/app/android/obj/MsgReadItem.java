/*
 * A serializable pair of a name and an isRead flag.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class MsgReadItem implements Serializable{
	public String name;
	public boolean isRead;
}
