/*
 * Holds a result flag and a list of DataBean entries, each a keyname plus an index. index alone
 * has a setter, so entries can be numbered after the list exists; it reads 0 until set.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class LeaveMsgFlagBean {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String keyname;
        private int index;

        public String getKeyname() {
            return keyname;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
