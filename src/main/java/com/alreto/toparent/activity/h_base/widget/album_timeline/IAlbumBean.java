/*
 * Base for album items: subclasses supply year, month and day strings, while row, column and the
 * head flags are layout state that AlbumSpanSizeLookup writes and AlbumItemDecoration reads.
 */
package com.alreto.toparent.activity.h_base.widget.album_timeline;

public abstract class IAlbumBean {
    int row;
    int column;
    public boolean isYearHead; //是否年头部
    public  boolean isMonthHead; //是否月头部
    public  boolean isDayHead ; //是否日头部

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isYearHead() {
        return isYearHead;
    }

    public void setYearHead(boolean yearHead) {
        isYearHead = yearHead;
    }

    public boolean isMonthHead() {
        return isMonthHead;
    }

    public void setMonthHead(boolean monthHead) {
        isMonthHead = monthHead;
    }

    public boolean isDayHead() {
        return isDayHead;
    }

    public void setDayHead(boolean dayHead) {
        isDayHead = dayHead;
    }

    public abstract String getYear();
    public abstract String getMonth();
    public abstract String getDay();
    /**
     * Plain concatenation of the three strings, used as the key for deciding whether two items
     * fall on the same day.
     */
    public String getYearMonthDay(){
        return getYear() + getMonth() +getDay();
    }
}
