package com.trustyapp.gridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Stand-in for TrustyGridGridView (not served by the registry): a plain GridView, section headers are not shown. */
public class TrustyGridGridView extends GridView {

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
