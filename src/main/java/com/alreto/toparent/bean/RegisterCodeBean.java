/*
 * Read-only reply holding a result flag and a message string.
 */
package com.alreto.toparent.bean;

public class RegisterCodeBean {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
