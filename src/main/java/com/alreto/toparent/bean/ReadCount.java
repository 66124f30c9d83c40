package com.alreto.toparent.bean;

import com.google.gson.annotations.SerializedName;

public class ReadCount {

    @SerializedName("cors.isCorsRequest")
    private boolean _$CorsIsCorsRequest281;
    private String msg;
    private boolean result;
    private String BASE_FILE_URL;
    private String basePath;
    private int msgNotReadCount;
    private String title;

    public boolean is_$CorsIsCorsRequest281() {
        return _$CorsIsCorsRequest281;
    }

    public void set_$CorsIsCorsRequest281(boolean _$CorsIsCorsRequest281) {
        this._$CorsIsCorsRequest281 = _$CorsIsCorsRequest281;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public void setBASE_FILE_URL(String BASE_FILE_URL) {
        this.BASE_FILE_URL = BASE_FILE_URL;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getMsgNotReadCount() {
        return msgNotReadCount;
    }

    public void setMsgNotReadCount(int msgNotReadCount) {
        this.msgNotReadCount = msgNotReadCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
