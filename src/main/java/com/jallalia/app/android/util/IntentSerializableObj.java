/*
 * Serializable holder for an ArrayList of image path strings, so that the list travels as a single
 * extra.
 */
package com.jallalia.app.android.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Image paths passed between screens as one Intent extra.
 */
public class IntentSerializableObj implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<String> imagPaths = new ArrayList<String>();
}
