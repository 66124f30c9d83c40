/*
 * Read-only reply listing types: a result flag, a BASE_FILE_URL string shared by the whole reply,
 * and a list of entries. BASE_FILE_URL sits on the outer object, so each entry knows nothing of it
 * unless a caller copies it in.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class SafeAddTypeBean {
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

    /**
     * One type entry with an id, key name and remarks. Those fields are read-only; baseUrl alone
     * can be changed.
     */
    public static class DataBean {
        private String id;
        private String keyname;
        private String remarks;
        private String baseUrl;

        public String getId() {
            return id;
        }

        public String getKeyname() {
            return keyname;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * The only setter in the entry, so code holding the outer BASE_FILE_URL can attach it to
         * each item after parsing.
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
