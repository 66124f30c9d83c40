package com.xyt.baselibrary.base.observer;

/** Stand-in for the app maker's base library (not available): a Gson response body with a string. */
public class BaseResponseStr {

    private boolean result;
    private String msg;
    private String data;
    private String freight;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getFreight() {
        return freight;
    }
}
