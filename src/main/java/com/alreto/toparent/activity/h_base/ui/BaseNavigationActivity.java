package com.alreto.toparent.activity.h_base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.utils.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航主页基类
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    private static final String TAG = "BaseNavigationActivity";
    BottomNavigationView navigation;
    public ViewPager viewPager;
    /**
     * Menu items in menu order; an item's index here is the page index that the navigation
     * listener selects.
     */
    List<MenuItem> menuItemList = new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Filled once by initFragmentList before the adapter is created; the adapter reads it
     * directly.
     */
    public List<Fragment> fragmentList = new ArrayList<>();

    public abstract int getNavigationMenuId();

    public abstract void initFragmentList(List<Fragment> fragmentList);

    public boolean isDisableShiftMode(){
        return true;
    }



    @Override
    protected void initView() {
        navigation = findViewById(R.id.navigation);
        navigation.inflateMenu(getNavigationMenuId());
        if(isDisableShiftMode()){
            BottomNavigationViewHelper.disableShiftMode(navigation);
        }

        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem menuItem = navigation.getMenu().getItem(i);
            menuItemList.add(menuItem);
        }

        viewPager = findViewById(R.id.view_pager);
        // Subclass chooses how many pages on each side stay alive.
        viewPager.setOffscreenPageLimit(offscreenPageLimit());


        // Must run before the adapter is set, since getCount reads this list's size.
        initFragmentList(fragmentList);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//滑动改变菜单
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // prevMenuItem is null on the first page change, so the first item, which the
                // bottom bar checks by default, is unchecked instead.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }


                // Throws if position is beyond the menu's item count.
                prevMenuItem = navigation.getMenu().getItem(position);
                prevMenuItem.setChecked(true);

                onPageChanged(position);
            }
        });
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    public abstract void onPageChanged(int position);

    public abstract int offscreenPageLimit();

    /**
     * Item last checked by the page listener; null until the first page change.
     */
    MenuItem prevMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Provides the navigation and view_pager views that initView looks up.
        setContentView(R.layout.h_activity_base_navigation);


    }

    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Matches by item id, so the tapped item's position in menuItemList becomes the page
            // index.
            for (int i = 0; i < menuItemList.size(); i++) {
                if (menuItemList.get(i).getItemId() == item.getItemId()) {
                    viewPager.setCurrentItem(i);
                }
            }

            // Returning false leaves the bottom bar's own check state alone; the item is checked
            // by onPageSelected when the pager moves.
            return false;
        }
    };

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);//返回fragment
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }


    @Override
    protected void loadData() {

    }

    /**
     * index is the item's position in the menu view, which the code takes to be child 0 of the
     * bottom bar. The badge layout is inflated once per item and found again by id on later calls.
     * Example: num 5 shows "5", 120 shows "99+", and 0 or less hides it.
     */
    public void setUnreadNum(int index, int num) {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(index);
        TextView badge = itemView.findViewById(R.id.unread_num);
        if (badge == null) {
            View badge_layout = LayoutInflater.from(this).inflate(R.layout.h_navigation_badge, bottomNavigationMenuView, false);
            itemView.addView(badge_layout);
            // Padding is in pixels, not dp.
            badge_layout.setPadding(10, 10, 15, 0);
            badge = badge_layout.findViewById(R.id.unread_num);
        }
        if (num > 0) {
            if (num < 100) {
                badge.setText(num + "");
            } else {
                badge.setText("99+");
            }
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

    }
}
