/*
 * Binds a Spinner to two parallel arrays: valueTexts are shown, valueItems are the values behind
 * them. After init(), each selection stores the matching item in the spinner's tag, so callers
 * read the chosen value with spinner.getTag(). The constructors take both arrays, reuse the texts
 * as the items, or let an OnGenerateValueTextsListener write the text for each item. The checked*
 * methods select a row by text, by item or by index.
 */
package com.alreto.toparent.activity.h_base.contral;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

public class SpinnerContraller {
	String[] valueTexts;
	Object[] valueItems;

	Spinner spinner;
	Context context;
	/**
	 * This default listener keeps the tag in step with the selection. Passing another listener to
	 * setItemSelectedListener replaces it, and the tag then stops updating.
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			spinner.setTag(valueItems[position]);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	public SpinnerContraller(Context context, Spinner spinner, String[] valueTexts, Object[] valueItems) {
		this.context = context;
		this.spinner = spinner;
		this.valueTexts = valueTexts;
		this.valueItems = valueItems;
	}

	public SpinnerContraller(Context context, Spinner spinner, String[] valueTexts) {
		this(context, spinner, valueTexts, valueTexts);
	}

	public SpinnerContraller(Context context, Spinner spinner, List<?> valueIdList, final OnGenerateValueTextsListener onGenerateValueTextsListener) {
		// Both arrays are sized from the list first. The loop then copies each item and fills its
		// text slot, because valueTexts starts out all null.
		this(context, spinner, new String[valueIdList.size()], new Object[valueIdList.size()]);

		for (int i = 0; i < valueIdList.size(); i++) {
			Object valueId = valueIdList.get(i);
			this.valueItems[i] = valueId;
			// The listener must set valueTexts[i]. A slot left null makes checkedValueText throw
			// NullPointerException when it reaches that index.
			onGenerateValueTextsListener.onGenerateValueTexts(valueId, valueTexts, i);
		}
	}

	public SpinnerContraller(Context context, Spinner spinner, Object[] valueItems, final OnGenerateValueTextsListener onGenerateValueTextsListener) {
		this(context, spinner, new String[valueItems.length], valueItems);

		for (int i = 0; i < valueItems.length; i++) {
			onGenerateValueTextsListener.onGenerateValueTexts(valueItems[i], valueTexts, i);
		}
	}

	/**
	 * Call this before the checked* methods, so the spinner has an adapter and tag updates are
	 * wired.
	 */
	public void init() {
		onSpinnerInit(onItemSelectedListener);
	}

	public void onSpinnerInit(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> spinnnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valueTexts);
		spinnnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 绑定Adapter到控件
		spinner.setAdapter(spinnnerAdapter);
		setItemSelectedListener(onItemSelectedListener);
	}

	public void setItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
		spinner.setOnItemSelectedListener(onItemSelectedListener);
	}

	/**
	 * The first equal text wins; an empty or unknown text leaves the selection unchanged.
	 */
	public void checkedValueText(String valueText) {
		if (TextUtils.isEmpty(valueText)) {
			return;
		}
		for (int i = 0; i < valueTexts.length; i++) {
			if (valueTexts[i].equals(valueText)) {
				checkedIndex(i);
				return;
			}
		}
	}

	public void checkedValueItem(Object valueItem) {
		if (valueItem == null) {
			return;
		}
		for (int i = 0; i < valueItems.length; i++) {
			// The stored item's equals is used, so a null entry in valueItems throws when reached;
			// the first match wins.
			if (valueItems[i].equals(valueItem)) {
				checkedIndex(i);
				return;
			}
		}

	}

	public void checkedIndex(int index) {
		// A changed selection reaches onItemSelected, so the default listener updates the tag
		// after a programmatic selection too.
		spinner.setSelection(index);
	}

	public interface OnGenerateValueTextsListener {

		void onGenerateValueTexts(Object item, String[] valueTexts, int index);
	}

}
