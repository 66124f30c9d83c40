/*
 * Holds one int code, which is 0 until filled.
 */
package com.alreto.toparent.bean;

public class CheckToken {
    private int code;

    public int getCode() {
        return code;
    }
}
