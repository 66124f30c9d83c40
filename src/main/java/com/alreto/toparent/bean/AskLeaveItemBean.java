/*
 * A selectable leave option made of a name, a check flag and an index, all mutable. The
 * no-argument constructor leaves name null, check false and index 0; the other constructor sets
 * all three at once.
 */
package com.alreto.toparent.bean;

public class AskLeaveItemBean {
    private String name;
    private boolean check;
    private int index;

    public AskLeaveItemBean() {
    }

    public AskLeaveItemBean(String name, boolean check, int index) {
        this.name = name;
        this.check = check;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
