/*
 * Configures a BottomNavigationView through two Material library setters.
 */
package com.alreto.toparent.activity.h_base.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * 底部导航栏
 */
public class BottomNavigationViewHelper {

    /**
     * 关闭位移动画：所有菜单项等宽并始终显示文字
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // LABEL_VISIBILITY_LABELED shows the label on every item, whatever the number of items.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Disabling horizontal translation stops items sliding when the selection changes.
        view.setItemHorizontalTranslationEnabled(false);
    }
}
