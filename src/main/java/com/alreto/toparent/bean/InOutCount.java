/*
 * Holds a result flag and a list of DataBean entries that each carry only a date string; getData()
 * is null when unset.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class InOutCount {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;

        public String getDate() {
            return date;
        }
    }
}
