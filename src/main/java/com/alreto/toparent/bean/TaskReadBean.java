/*
 * Read-only reply holding only a result flag, which is false unless filled.
 */
package com.alreto.toparent.bean;

public class TaskReadBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
