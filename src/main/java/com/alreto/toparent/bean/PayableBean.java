/*
 * Read-only reply holding a result flag and an int payload, which stay false and 0 unless filled.
 */
package com.alreto.toparent.bean;

public class PayableBean {
    private boolean result;
    private int data;

    public boolean isResult() {
        return result;
    }

    public int getData() {
        return data;
    }
}
