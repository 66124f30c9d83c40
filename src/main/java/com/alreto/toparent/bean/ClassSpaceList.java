/*
 * Reply of a class space feed: a result flag, a message, a base file path and a list of posts.
 * Each DataBean post carries author details, text, image paths, like state and its replies as
 * RepListBean entries. Both beans are Serializable, so a post can go into an Intent or Bundle.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;
import java.util.List;

public class ClassSpaceList {
    private boolean result;
    private String msg;
    private String baseFilePath;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializing a post also serializes repList, so RepListBean must stay Serializable or writing
     * a post throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String uuid;
        private String content;
        /**
         * One string holds every image path; any splitting happens outside this bean.
         */
        private String imgPaths;
        private String createtime;
        private String createrId;
        private String createrName;
        private String createrAvatarUrl;
        private String className;
        /**
         * A String, not a boolean, so code must compare its text.
         */
        private String isLike;
        private int likeNum;
        /**
         * Counted separately from repList; nothing here checks that replayNum equals its size.
         */
        private int replayNum;
        private List<RepListBean> repList;
        private String baseUrl;

        public String getUuid() {
            return uuid;
        }

        public String getContent() {
            return content;
        }

        public String getImgPaths() {
            return imgPaths;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCreaterId() {
            return createrId;
        }

        public String getCreaterName() {
            return createrName;
        }

        public String getCreaterAvatarUrl() {
            return createrAvatarUrl;
        }

        public String getClassName() {
            return className;
        }

        public String getIsLike() {
            return isLike;
        }

        /**
         * isLike and likeNum have setters, so a like can be shown at once by changing the post in
         * place; nothing here ties the two together, so callers must update both.
         */
        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getReplayNum() {
            return replayNum;
        }

        public List<RepListBean> getRepList() {
            return repList;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * Apart from the like fields, the only value settable after filling; the outer
         * baseFilePath is not copied into it here.
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    /**
     * One reply: who wrote it, the text, and whom it answers through the toReply fields; type and
     * replayType are ints whose values are not interpreted here.
     */
    public static class RepListBean implements Serializable {
        private String id;
        private int type;
        private int replayType;
        private String content;
        private String userId;
        private String userName;
        private String name;
        private String studentName;
        private String relationship;
        private String toReplyUserid;
        /**
         * toReplyType is a String while type and replayType are ints, so comparing them needs a
         * conversion.
         */
        private String toReplyType;
        private String toReplyTeacherName;
        private String toReplyStuendtName;
        private String toRelationship;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getReplayType() {
            return replayType;
        }

        public String getContent() {
            return content;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getToReplyUserid() {
            return toReplyUserid;
        }

        public String getToReplyType() {
            return toReplyType;
        }

        public String getToReplyTeacherName() {
            return toReplyTeacherName;
        }

        public String getToReplyStuendtName() {
            return toReplyStuendtName;
        }

        public String getToRelationship() {
            return toRelationship;
        }
    }
}
