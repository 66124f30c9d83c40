/*
 * Read-only reply holding a list of teachers; each teacher has an int ifMaster flag and a phone
 * string.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class TeacherInfoBean {
    private List<TeacherBean> teacherList;

    public List<TeacherBean> getTeacherList() {
        return teacherList;
    }

    public static class TeacherBean {
        /**
         * An int here, while TeacherListBean.DataBean keeps ifMaster as a String, so values from
         * the two beans cannot be compared without converting one.
         */
        private int ifMaster;
        private String phone;

        public int getIfMaster() {
            return ifMaster;
        }

        public String getPhone() {
            return phone;
        }
    }
}
