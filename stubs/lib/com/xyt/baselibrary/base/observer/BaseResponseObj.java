package com.xyt.baselibrary.base.observer;

/** Stand-in for the app maker's base library (not available): a Gson response body with one object. */
public class BaseResponseObj<T> {

    private boolean result;
    private String msg;
    private T data;
    private String baseFilePath;
    private String BASE_FILE_URL;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }
}
