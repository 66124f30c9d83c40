/*
 * Base fragment that stores its host activity in onCreate and holds a Handler the parent can
 * inject for subclasses to use; activity stays null until onCreate has run.
 */
package com.jallalia.app.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	protected Activity activity;
	protected Handler parentHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

}
