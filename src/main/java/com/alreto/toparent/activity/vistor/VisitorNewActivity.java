/*
 * Runs the visitor home screen: a ViewPager of four fragments kept in step with a bottom
 * navigation bar, plus a press-back-twice-to-exit rule. onCreate binds the views, and initData
 * sets up the immersive bars, builds the pages and adapter, and resizes the tab icons.
 * initListener then links both directions: choosing a tab moves the pager, and a page change
 * checks the matching menu item. The menuItem field is shared by both listeners to track which
 * item is checked.
 */
package com.alreto.toparent.activity.vistor;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;
import com.alreto.toparent.fragment.visitor.ClassSpaceFragment;
import com.alreto.toparent.fragment.visitor.MineFragment;
import com.alreto.toparent.fragment.visitor.SafeFragment;
import com.alreto.toparent.fragment.visitor.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 游客主页
 */
public class VisitorNewActivity extends FragmentActivity {


    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.navigation_view)
    BottomNavigationView navigationView;

    private SafeFragment homeFragment;
    private SchoolFragment activiteFragment;
    private ClassSpaceFragment spaceFragment;
    private MineFragment mineFragment;

    /**
     * Pages in display order. The index of each page is the pager position used by both listeners,
     * from 0 to 3.
     */
    private List<Fragment> mDatas = new ArrayList<>();

    /**
     * Last checked menu item, written by both listeners so onPageSelected can uncheck it. It is
     * null until the first tab tap or page change.
     */
    private MenuItem menuItem;

    //记录用户首次点击返回键的时间
    private long firstTime = 0;
    /**
     * Points at the most recently created instance, assigned in onCreate; nothing here clears it.
     */
    public static VisitorNewActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_visitor);
        // Binding must come before initData and initListener, because both use the bound viewPager
        // and navigationView.
        ButterKnife.bind(this);
        instance = this;
        initData();
        initListener();



    }
    protected void initData() {
        //沉浸式
        ImmersionBar.with(this)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .statusBarDarkFont(true, 0.2f)
                .init();
        initFragment();
        adjustNavigationIcoSize(navigationView);
    }

    public void initListener() {
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                menuItem = item;

                // Each menu id maps to the pager index of its fragment in mDatas. An id not listed
                // leaves the page unchanged, but the method still returns true, so the item shows
                // as selected.
                switch (item.getItemId()) {
                    case R.id.safty:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.school:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.classSpace:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.mine:
                        viewPager.setCurrentItem(3);
                        break;
                }
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // If nothing has been recorded yet, item 0 is taken to be the checked one, because
                // page 0 is shown first.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    navigationView.getMenu().getItem(0).setChecked(false);
                }
                // Uses the page position as a menu index, so it relies on the menu items being in
                // the same order as the pages. For example, swiping to page 2 checks menu item 2.
                menuItem = navigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initFragment() {

        homeFragment = new SafeFragment();
        activiteFragment = new SchoolFragment();
        spaceFragment = new ClassSpaceFragment();
        mineFragment = new MineFragment();

        mDatas.add(homeFragment);
        mDatas.add(activiteFragment);
        mDatas.add(spaceFragment);
        mDatas.add(mineFragment);

        // 预加载
        viewPager.setOffscreenPageLimit(mDatas.size());


        // Returns the same prebuilt fragment instance for each position instead of creating new
        // ones.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (4) keeps every page alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(mDatas.size());
        // A null tint list makes the bar draw each icon in its own drawable colours.
        navigationView.setItemIconTintList(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. The first press shows a toast, stores its time and
        // is consumed by returning true. Because firstTime starts at 0, the first press always
        // passes the check. Example: a press at 10000 ms shows the toast; a press at 11500 ms
        // gives a gap of 1500, so the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // After finish, control falls through to the superclass handler below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets every tab icon to 38 by 46 dp. The cast requires the first child of the
     * BottomNavigationView to be its BottomNavigationMenuView, and each item must contain a view
     * with the id icon.
     */
    private void adjustNavigationIcoSize(BottomNavigationView navigation) {
        BottomNavigationMenuView menu = (BottomNavigationMenuView) navigation.getChildAt(0);

        for (int i = 0; i < menu.getChildCount(); i++) {
            final View iconView = menu.getChildAt(i).findViewById(butterknife.R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // applyDimension converts dp to pixels and the int cast truncates; for example, 46 dp
            // at density 2.75 is 126.5, which becomes 126 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    46, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    38, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
    }


}
