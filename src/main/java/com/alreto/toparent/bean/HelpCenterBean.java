/*
 * Lists help-center tags under a result flag and base file URL. Each ListTagBean exposes a
 * read-only key id, key name and remarks, plus baseUrl. baseUrl alone has a setter, so it can be
 * assigned separately from the other tag fields; getListTag() is null when unset.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class HelpCenterBean {
    private boolean result;
    private String BASE_FILE_URL;
    private List<ListTagBean> listTag;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public List<ListTagBean> getListTag() {
        return listTag;
    }

    public static class ListTagBean {
        private String keyId;
        private String keyname;
        private String remarks;
        private String baseUrl;

        public String getKeyId() {
            return keyId;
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

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
