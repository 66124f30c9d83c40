/*
 * A child shown for choosing at registration; checkFlag starts false, so no child begins selected.
 */
package com.jallalia.app.android.obj;

/**
 * 注册时候选择的孩子对象
 */
public class RegisterChildItem {
	public String id;
	public String id2;
	public String name;
	//选择状态
	public boolean checkFlag = false;
}
