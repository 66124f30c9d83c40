/*
 * Read-only list reply: a BASE_FILE_URL string for the whole reply and a list of posts, each with
 * an id, an int status, text, a location, an image path and a creation time. The base address
 * lives only on the outer object.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class SchoolNearList {
    private String BASE_FILE_URL;
    private List<DataBean> data;

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post. Every field is fixed by parsing except baseUrl, which has a setter so the outer
     * BASE_FILE_URL can be copied onto each item.
     */
    public static class DataBean {
        private String id;
        /**
         * Plain int, so a missing status reads as 0.
         */
        private int status;
        private String context;
        private String location;
        private String imgUrl;
        private String createTime;
        private String baseUrl;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getContext() {
            return context;
        }

        public String getLocation() {
            return location;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Lets a caller attach the reply's BASE_FILE_URL to this item, so the item can be handled
         * on its own later.
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
