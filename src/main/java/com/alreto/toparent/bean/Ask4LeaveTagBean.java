/*
 * Names a leave tag by type and tagName; callers may reassign index, while the other two fields
 * stay read-only.
 */
package com.alreto.toparent.bean;

public class Ask4LeaveTagBean {
    private String type;
    private String tagName;
    private int index;

    public String getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
