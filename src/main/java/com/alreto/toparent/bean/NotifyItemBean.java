/*
 * Lists notification categories under a result flag and base file URL. Each DataBean has an int
 * msgType and its name, an icon path, an int isreadNum, content, a create time and a baseUrl.
 * baseUrl is the only field with a setter, so it can be assigned per entry after creation.
 * isreadNum and msgType read 0 when unset, which a caller cannot tell apart from a real 0.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class NotifyItemBean {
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
        private int msgType;
        private String msgTypeName;
        private String iconPath;
        private int isreadNum;
        private String content;
        private String createtime;
        private String baseUrl;

        public int getMsgType() {
            return msgType;
        }

        public String getMsgTypeName() {
            return msgTypeName;
        }

        public String getIconPath() {
            return iconPath;
        }

        public int getIsreadNum() {
            return isreadNum;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
