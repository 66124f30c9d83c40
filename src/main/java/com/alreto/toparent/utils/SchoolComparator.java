/*
 * Orders school entries by the uppercased first character of FirstLetterUtil's result for each
 * unit name, so names with the same initial compare equal.
 */
package com.alreto.toparent.utils;

import com.nanchen.wavesidebar.FirstLetterUtil;
import com.alreto.toparent.bean.SchoolList;

import java.util.Comparator;

public class SchoolComparator implements Comparator<SchoolList.UserApplyListBean> {
    @Override
    public int compare(SchoolList.UserApplyListBean school1, SchoolList.UserApplyListBean school2) {
        String letter1 = "";
        String letter2 = "";
        // If either entry is null the result is 0.
        if (school1 != null && school2 != null) {
            letter1 = FirstLetterUtil.getFirstLetter(school1.getUnitName()).substring(0, 1).toUpperCase();
            letter2 = FirstLetterUtil.getFirstLetter(school2.getUnitName()).substring(0, 1).toUpperCase();
            return letter1.compareTo(letter2);
        }
        return 0;
    }
}
