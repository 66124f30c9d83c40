/*
 * Holds a result flag, a base file URL and a list of reply entries. Each entry has the reply's id,
 * the replying user's id and real name, the student name, the reply text and time, an image
 * string, an avatar URL and a base URL. Only avatarUrl and baseUrl have setters, so those two can
 * be rewritten on an existing entry while the rest keep whatever was written reflectively. Reply
 * time and images are raw strings, and getData() is null rather than empty when unset.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class HomeWorkReplyListBean {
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
        private String uuid;
        private String replyUserId;
        private String realName;
        private String studentName;
        private String replyContent;
        private String replyTime;
        private String imgs;
        private String avatarUrl;
        private String baseUrl;

        public String getUuid() {
            return uuid;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getRealName() {
            return realName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getImgs() {
            return imgs;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }
}
