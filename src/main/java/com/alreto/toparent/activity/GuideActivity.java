/*
 * Builds guide pages from pictures fetched through the ImpGuide presenter and hands them to the
 * base guide screen. initNeedData starts the request; onSuccess turns each picture into a page
 * fragment, collects them in fragments, copies them into the base class's fragmentLists and
 * refreshes the adapter. initGuideFragments returns that same list, the skip icon is hidden, and
 * jumpToWhere does nothing.
 */
package com.alreto.toparent.activity;

import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.alreto.toparent.base.BaseGuideActivity;
import com.alreto.toparent.base.BaseGuideFragment;
import com.alreto.toparent.fragment.guide.BG5Fragment;
import com.alreto.toparent.model.IAPI;
import com.alreto.toparent.presenter.ImpGuide;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseGuideActivity implements IAPI.Guide {

    private ImpGuide presenter;
    private Button startBtn;

    private List<String> views = new ArrayList();
    List<Fragment> fragments = new ArrayList();

    @Override
    protected void initNeedData() {
        presenter = new ImpGuide(this);
        presenter.getGuidePics(this);
    }


    @Override
    public List<Fragment> initGuideFragments() {
        return fragments;
    }

    @Override
    protected int JumpIcon() {
        return 0;
    }

    @Override
    protected boolean isJumpIconVisibility() {
        return false;
    }

    @Override
    protected void jumpToWhere() {
    }

    @Override
    public void onSuccess(List<Object> picturesList, int picsType) {
        fragmentLists.clear();
        for (int i = 0; i < picturesList.size(); i++) {
            // Type 0 casts each item to int and builds pages in mode 0; any other type uses the
            // item's string form with mode 1. The last item gets a BG5Fragment and the others a
            // BaseGuideFragment, e.g. three items give two BaseGuideFragment pages, then one
            // BG5Fragment.
            if (picsType == 0) {
                if (i == picturesList.size() - 1) {
                    fragments.add(new BG5Fragment().newInstance((int) picturesList.get(i), 0));
                } else {
                    fragments.add(new BaseGuideFragment().newInstance((int) picturesList.get(i), 0));
                }
            } else {
                if (i == picturesList.size() - 1) {
                    fragments.add(new BG5Fragment().newInstance(picturesList.get(i).toString(), 1));
                } else {
                    fragments.add(new BaseGuideFragment().newInstance(picturesList.get(i).toString(), 1));
                }
            }
        }
        fragmentLists.addAll(fragments);
        // The refresh makes the adapter show the pages that were just added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String errorMsg) {

    }

}
