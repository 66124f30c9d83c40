/*
 * Full detail of one leave request: who asked, status, type, times, reason and pictures, plus the
 * approval steps in approvalList. The outer fields are read-only, while ApprovalListBean has
 * setters for the values a screen may fill in or adjust for each step.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class AskLeaveDetailBean {
    private String studentName;
    private int status;
    private String leaveType;
    private String createTime;
    private String startTime;
    private String endTime;
    private String reason;
    private String pictures;
    /**
     * Null when never filled, so callers must check it before iterating.
     */
    private List<ApprovalListBean> approvalList;

    public String getStudentName() {
        return studentName;
    }

    public int getStatus() {
        return status;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }

    public String getPictures() {
        return pictures;
    }

    public List<ApprovalListBean> getApprovalList() {
        return approvalList;
    }

    /**
     * One approval step, with the approver's name and avatar, the time, an int approvalType and an
     * opinion.
     */
    public static class ApprovalListBean {
        private String approvalUserName;
        private String avatarUrl;
        private String approvalTime;
        /**
         * Read-only, unlike the name, avatar, time, isMe and baseUrl fields around it.
         */
        private int approvalType;
        private String opinion;
        /**
         * A String rather than a boolean, so tests must compare text, not truth values.
         */
        private String isMe;
        private String baseUrl;
        /**
         * Starts at 0 and changes only through setPosition.
         */
        private int position;

        public String getApprovalUserName() {
            return approvalUserName;
        }

        public void setApprovalUserName(String approvalUserName) {
            this.approvalUserName = approvalUserName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        public void setApprovalTime(String approvalTime) {
            this.approvalTime = approvalTime;
        }

        public int getApprovalType() {
            return approvalType;
        }

        public String getOpinion() {
            return opinion;
        }

        public String getIsMe() {
            return isMe;
        }

        public void setIsMe(String isMe) {
            this.isMe = isMe;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
