package com.alreto.toparent.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.ui.BaseNavigationActivity;

import java.util.List;

/**
 * Main screen after login: the tabs sit in a pager under the bottom navigation.
 */
public class MainActivity extends BaseNavigationActivity {
    /**
     * The running main screen, which settings and area switching finish.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public int offscreenPageLimit() {
        return 3;
    }
}
