/*
 * Holds a base file address and a list of CardListBean cards, each describing one student with
 * class, unit, teacher, card and device details. Only CardListBean is Serializable, so a single
 * card, not the whole list object, can go into an Intent or Bundle.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;
import java.util.List;

public class ChildList {
    /**
     * No setter or constructor writes these fields, so unless filled reflectively they stay null.
     */
    private String BASE_FILE_URL;
    private List<CardListBean> cardList;

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public static class CardListBean implements Serializable {
        private String studentUuid;
        private String studentName;
        private String sex;
        private String birthday;
        private String height;
        private String weight;
        private String img;
        private String cardId;
        /**
         * status and hasDevice are ints, so an unset value reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int status;
        private String classId;
        private String className;
        private String unitId;
        private String unitName;
        private String teacherName;
        private int hasDevice;
        private String classSpaceImage;

        public String getStudentUuid() {
            return studentUuid;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getImg() {
            return img;
        }

        public String getCardId() {
            return cardId;
        }

        public int getStatus() {
            return status;
        }

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getHasDevice() {
            return hasDevice;
        }

        public String getClassSpaceImage() {
            return classSpaceImage;
        }

        /**
         * ActiveFragment looks for the stored child's id in the card list's text.
         */
        @Override
        public String toString() {
            // Only three fields are printed: studentUuid s1, studentName A and classId c1 give
            // CardListBean{studentUuid='s1', studentName='A', classId='c1'}, and a null field
            // appears as the word null.
            return "CardListBean{studentUuid='" + studentUuid + "', studentName='" + studentName + "', classId='" + classId + "'}";
        }
    }
}
