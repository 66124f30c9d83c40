package com.alreto.toparent.utils;

import com.nanchen.wavesidebar.FirstLetterUtil;
import com.alreto.toparent.bean.SchoolList;

import java.util.Comparator;

public class SchoolComparator implements Comparator<SchoolList.UserApplyListBean> {
    @Override
    public int compare(SchoolList.UserApplyListBean contactModel, SchoolList.UserApplyListBean t1) {
        String c = "";
        String name2 = "";
        // Orders by the uppercased first letter only, so names that share a letter compare equal,
        // and a null on either side also gives 0.
        if (contactModel != null && t1 != null) {
            c = FirstLetterUtil.getFirstLetter(contactModel.getUnitName()).substring(0, 1).toUpperCase();
            name2 = FirstLetterUtil.getFirstLetter(t1.getUnitName()).substring(0, 1).toUpperCase();
            return c.compareTo(name2);
        }
        return 0;
    }
}
