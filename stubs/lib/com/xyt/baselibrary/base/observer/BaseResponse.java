package com.xyt.baselibrary.base.observer;

import java.util.List;

/** Stand-in for the app maker's base library (not available): a Gson response body with a list. */
public class BaseResponse<T> {

    private boolean result;
    private String msg;
    private List<T> data;
    private String baseFilePath;
    private String BASE_FILE_URL;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }
}
