/*
 * Pages over a list of views that are already built; all paging behaviour comes from
 * MyPagerAdapter, and the constructor only hands the list on.
 */
package com.alreto.toparent.adapter;

import android.view.View;

import com.alreto.toparent.utils.photo_picker.adapter.MyPagerAdapter;

import java.util.List;

/**
 * Pages of ready-made service card views. The caller fills the list and then calls
 * notifyDataSetChanged.
 */
public class FamilyPhoneServiceAdapter extends MyPagerAdapter {
    public FamilyPhoneServiceAdapter(List<View> views) {
        super(views);
    }
}
