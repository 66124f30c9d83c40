/*
 * Pairs one GoodsBean (uuid, name, price) with a list of Students, each carrying a student uuid
 * and name plus begin and expire times. Price and both times are plain strings, so comparing
 * expiry dates or doing sums on price needs parsing by the caller. Every getter returns the raw
 * field, which is null for any part never written, including the students list.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class FamilyPhoneCardBean {
    private GoodsBean goods;
    private List<Students> students;

    public GoodsBean getGoods() {
        return goods;
    }

    public List<Students> getStudents() {
        return students;
    }

    public static class GoodsBean {
        private String uuid;
        private String goods_name;
        private String price;

        public String getUuid() {
            return uuid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class Students {
        private String studentUuid;
        private String studentName;
        private String begin_time;
        private String expire_time;

        public String getStudentUuid() {
            return studentUuid;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
