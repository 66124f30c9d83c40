/*
 * Base screen for swipeable guide pages. A ViewPager shows the fragments a subclass returns from
 * initGuideFragments, and an optional skip icon calls the subclass's jumpToWhere when tapped.
 * initView must run before initData, because initData uses the pager that initView finds. initData
 * fills fragmentLists, builds the adapter on the support FragmentManager, and only then calls
 * initNeedData.
 */
package com.alreto.toparent.base;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGuideActivity extends BaseActivity {
    private ViewPager vp;
    public ViewPageAdapter adapter;
    private ImageView jump;
    public List<Fragment> fragmentLists = new ArrayList<>();

    protected abstract void jumpToWhere();

    protected abstract void initNeedData();

    protected abstract int JumpIcon();

    public abstract List<Fragment> initGuideFragments();

    protected abstract boolean isJumpIconVisibility();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_guide;
    }

    @Override
    protected void initView() {
        vp = findViewById(R.id.vp);
        jump = findViewById(R.id.jump);
        /**
         * 禁止左滑finish()
         */
        setSwipBackEnable(false);
        // When the icon is hidden it is GONE, so it takes no layout space and the click listener
        // set below cannot fire.
        if (isJumpIconVisibility()) {
            jump.setVisibility(View.VISIBLE);
            Glide.with(this).load(JumpIcon()).into(jump);
        } else {
            jump.setVisibility(View.GONE);
        }
        jump.setOnClickListener(v -> jumpToWhere());
    }

    @Override
    protected void initData() {
        fragmentLists.addAll(initGuideFragments());
        adapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentLists);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every guide fragment alive, so swiping back never
        // rebuilds a page. ViewPager raises any value below 1 to 1, so an empty list still works.
        vp.setOffscreenPageLimit(fragmentLists.size());
        // This runs last so that subclass code can rely on the adapter and the filled list.
        initNeedData();
    }

    public class ViewPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        /**
         * The adapter keeps the given list object itself, so getCount and getItem see any later
         * changes to fragmentLists.
         */
        ViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
