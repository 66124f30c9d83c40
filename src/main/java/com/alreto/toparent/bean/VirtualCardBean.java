/*
 * Read-only reply with a success flag and an error message; the message is null when absent.
 */
package com.alreto.toparent.bean;

public class VirtualCardBean {
    private boolean success;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
