/*
 * Lists access records under a result flag and base file URL. Each DataBean has an int id, a
 * student name, an int accessType, a face image URL, a comment, and arrival and creation times as
 * strings. id and accessType default to 0, so an entry that was never written cannot be told apart
 * from one written with 0.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class InOutList {
    private boolean result;
    private String BASE_FILE_URL;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String studentName;
        private int accessType;
        private String faceUrl;
        private String comment;
        private String arriveTime;
        private String createTime;
        private String baseURL;

        public int getId() {
            return id;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getAccessType() {
            return accessType;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getComment() {
            return comment;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setBaseURL(String baseURL) {
            this.baseURL = baseURL;
        }
    }
}
