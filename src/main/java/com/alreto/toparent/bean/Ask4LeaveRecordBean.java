/*
 * Summarises one leave request for a record list: student, image, leave type, start, end and
 * creation times, an int status and a voice path.
 */
package com.alreto.toparent.bean;

public class Ask4LeaveRecordBean {
    private String uuid;
    private String studentName;
    private String img;
    private String leaveType;
    private String startTime;
    private String endTime;
    private String createTime;
    /**
     * Reads 0 when never set.
     */
    private int status;
    private String voicePath;
    private String baseUrl;

    public String getUuid() {
        return uuid;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getImg() {
        return img;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * As in the other leave beans, the only value a caller can change after the bean is filled.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
