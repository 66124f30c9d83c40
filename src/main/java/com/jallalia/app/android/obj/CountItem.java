/*
 * Declares an empty class with no fields or methods.
 */
package com.jallalia.app.android.obj;

public class CountItem {
}
