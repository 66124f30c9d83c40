/*
 * Wraps a result flag, a request path and a list of Serializable DataBean homework entries, each
 * with an id, title, content, images, create time and sender name. baseUrl is the one writable
 * entry field. DataBean is static nested, so it serializes on its own. With no serialVersionUID
 * declared, adding or removing fields makes older serialized entries unreadable.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkBean {
    private boolean result;
    private String reqPath;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getReqPath() {
        return reqPath;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uuid;
        private String title;
        private String content;
        private String imgs;
        private String createtime;
        private String senderName;
        private String baseUrl;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
