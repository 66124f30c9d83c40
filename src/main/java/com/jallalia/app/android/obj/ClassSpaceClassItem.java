/*
 * Holds a class's int id, its name and an isClassMaster value kept as a string.
 */
package com.jallalia.app.android.obj;

public class ClassSpaceClassItem {
	public int classId;
	public String className;
	public String isClassMaster;
}
