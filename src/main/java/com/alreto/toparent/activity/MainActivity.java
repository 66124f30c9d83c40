/*
 * Main screen that hands four tab fragments to BaseNavigationActivity, which pairs them with the
 * navigation menu and the pager. The public static instance lets other screens reach this activity
 * and finish it.
 */
package com.alreto.toparent.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.ui.BaseNavigationActivity;
import com.alreto.toparent.fragment.ActiveFragment;
import com.alreto.toparent.fragment.ClassSpaceFragment;
import com.alreto.toparent.fragment.MineFragment;
import com.alreto.toparent.fragment.SafeFragment;

import java.util.List;

/**
 * Main screen after login: the four tabs (home, school/child, class space, mine) sit in a pager
 * under the bottom navigation, in the order of its menu.
 */
public class MainActivity extends BaseNavigationActivity {
    /**
     * The running main screen, which settings and area switching finish.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any code reached from the base class's setup already
        // sees this activity.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isBackToolbar() {
        return false;
    }

    @Override
    public int getNavigationMenuId() {
        return R.menu.navigation_main;
    }

    @Override
    public void initFragmentList(List<Fragment> fragmentList) {
        // The list order is the tab order: index 0 is SafeFragment and index 3 is MineFragment.
        fragmentList.add(new SafeFragment());
        fragmentList.add(new ActiveFragment());
        fragmentList.add(new ClassSpaceFragment());
        fragmentList.add(new MineFragment());
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public int offscreenPageLimit() {
        // Three equals the number of other tabs, so from any of the four positions every other
        // page is within the limit.
        return 3;
    }
}
