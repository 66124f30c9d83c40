package com.alreto.toparent.bean;

public class InOutAttendDayLogBean {

    private String logtime;
    private String optmsg;//进出校区分，如“到校”
    private String optname;
    private String batchnum; //批次号
    private int id;
    private String studentName;//学生姓名
    private String attendId;
    private String uuid;
    private int type;//进出校区分
    private int opttype;
    private String studentId; //student表的主键
    private String optmemo;//考勤内容
    private String baseURL;//baseURL
    private String faceUrl;
    private String teacherUserId;//老师的id

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getOptmsg() {
        return optmsg;
    }

    public void setOptmsg(String optmsg) {
        this.optmsg = optmsg;
    }

    public String getOptmemo() {
        return optmemo;
    }

    public void setOptmemo(String optmemo) {
        this.optmemo = optmemo;
    }

    public int getOpttype() {
        return opttype;
    }

    public void setOpttype(int opttype) {
        this.opttype = opttype;
    }

    public String getOptname() {
        return optname;
    }

    public void setOptname(String optname) {
        this.optname = optname;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getBatchnum() {
        return batchnum;
    }

    public void setBatchnum(String batchnum) {
        this.batchnum = batchnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttendId() {
        return attendId;
    }

    public void setAttendId(String attendId) {
        this.attendId = attendId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getTeacherUserid() {
        return teacherUserId;
    }

    public void setTeacherUuid(String teacherUserid) {
        this.teacherUserId = teacherUserid;
    }
}
