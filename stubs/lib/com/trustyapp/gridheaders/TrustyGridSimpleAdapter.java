package com.trustyapp.gridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** Stand-in for the TrustyGrid sticky-header adapter interface (not served by the registry). */
public interface TrustyGridSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
