/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page object is the view itself,
 * added to the pager when the page is shown and removed when it is dropped.
 */
package com.alreto.toparent.utils.photo_picker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages are the given views themselves, one per position.
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<View> listViews;

    public MyPagerAdapter(List<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, which gives zero pages.
        return listViews == null ? 0 : listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView fails if the view already has a parent, so this relies on destroyItem having
        // removed the view before its page is instantiated again.
        View view = listViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
