/*
 * Mutable pair of a picture path and an int index; the index stays 0 until set.
 */
package com.alreto.toparent.bean;

public class SpacePicsBean {
    private String path;
    private int index;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
