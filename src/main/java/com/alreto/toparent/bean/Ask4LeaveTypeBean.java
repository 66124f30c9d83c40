/*
 * Holds a single read-only leave type name, keyname.
 */
package com.alreto.toparent.bean;

public class Ask4LeaveTypeBean {
    private String keyname;

    public String getKeyname() {
        return keyname;
    }
}
