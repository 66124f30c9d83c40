/*
 * Maps each confirmation item onto TwoLineAdapter's row, with its label on the first line and its
 * value on the second; the list comes in through setList.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;

import com.jallalia.app.android.obj.RegisterConfirmItem;

/**
 * The summary of a registration: one label and its value per row.
 */
public class RegisterConfirmAdapter extends TwoLineAdapter<RegisterConfirmItem> {

	public RegisterConfirmAdapter(Context context) {
		// The rows take their context from the list they are shown in.
	}

	protected String firstLine(RegisterConfirmItem item) {
		return item.label;
	}

	protected String secondLine(RegisterConfirmItem item) {
		return item.value;
	}
}
