/*
 * Mutable record of one point task that holds values and no logic, so every rule about limits,
 * points or finish state is kept by the code that reads it. Built empty, its ints read 0, its
 * strings null and id null. The two constructors build it either empty, to fill through setters,
 * or from all twenty values at once. DaoMaster registers UserPointTaskDao and creates that DAO's
 * table.
 */
package com.alreto.toparent.bean;

public class UserPointTask {
    private String functionDes;
    private int limitNum;
    private String createtime;
    private int finishFlag;
    private String functionName;
    private int num;
    private String icon;
    private int type;
    private String uuid;
    private int cycle;
    private String platform;
    private String pointUnit;
    private int point;
    private String url;
    private String path;
    /**
     * A boxed Long rather than a long, so an instance can carry no id at all (null) until one is
     * given.
     */
    private Long id;
    private String updatetime;
    private int finishPoint;
    private int day;
    private int status;

    /**
     * Leaves every field at its default value, for code that creates the object first and sets
     * fields afterwards.
     */
    public UserPointTask() {
    }

    /**
     * Stores all twenty values in declaration order, exactly as given and without checks. Many
     * parameters share a type (ten Strings, nine ints), so swapping two of the same type still
     * compiles and silently puts each value in the other's field.
     */
    public UserPointTask(String functionDes, int limitNum, String createtime, int finishFlag, String functionName, int num, String icon, int type, String uuid, int cycle, String platform, String pointUnit, int point, String url, String path, Long id, String updatetime, int finishPoint, int day, int status) {
        this.functionDes = functionDes;
        this.limitNum = limitNum;
        this.createtime = createtime;
        this.finishFlag = finishFlag;
        this.functionName = functionName;
        this.num = num;
        this.icon = icon;
        this.type = type;
        this.uuid = uuid;
        this.cycle = cycle;
        this.platform = platform;
        this.pointUnit = pointUnit;
        this.point = point;
        this.url = url;
        this.path = path;
        this.id = id;
        this.updatetime = updatetime;
        this.finishPoint = finishPoint;
        this.day = day;
        this.status = status;
    }

    public String getFunctionDes() {
        return functionDes;
    }

    public void setFunctionDes(String functionDes) {
        this.functionDes = functionDes;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPointUnit() {
        return pointUnit;
    }

    public void setPointUnit(String pointUnit) {
        this.pointUnit = pointUnit;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Can return null when no id has been set; unboxing that result into a long would throw
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which clears the id back to the unset state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getFinishPoint() {
        return finishPoint;
    }

    public void setFinishPoint(int finishPoint) {
        this.finishPoint = finishPoint;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
