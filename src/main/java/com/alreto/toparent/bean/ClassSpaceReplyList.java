/*
 * Holds a reply list: a result flag plus a list of DataBean entries, each describing one reply
 * with its author, the student and relationship tied to it, and the party it answers. All fields
 * are private with getters only, and no constructor or setter assigns them, so a fresh instance
 * reports false, null and 0 until its fields are written reflectively. getData() returns null, not
 * an empty list, when nothing was written, so iterating it needs a null check.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class ClassSpaceReplyList {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * type and replayType are separate int fields, both 0 by default, so a 0 cannot be told
         * apart from an unset value.
         */
        private int type;
        private int replayType;
        private String content;
        private String createtime;
        private String userId;
        private String userName;
        private String name;
        private String studentName;
        private String studentUuid;
        private String relationship;
        private String toReplyUserid;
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

        public String getCreatetime() {
            return createtime;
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

        public String getStudentUuid() {
            return studentUuid;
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
