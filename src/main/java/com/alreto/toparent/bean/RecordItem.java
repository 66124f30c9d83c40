/*
 * Mutable pair of a path string and an int time, read and written through plain accessors; time
 * stays 0 until set.
 */
package com.alreto.toparent.bean;

public class RecordItem {
    private String path;
    private int time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
