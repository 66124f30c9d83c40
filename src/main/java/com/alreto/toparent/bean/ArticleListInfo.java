/*
 * Wraps an article list reply: a result flag, a BASE_PATH string and DataBean entries, each with
 * an id, a sort value and a title.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class ArticleListInfo {
    private boolean result;
    private String BASE_PATH;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getBASE_PATH() {
        return BASE_PATH;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Read as given; nothing here orders the entries by sort.
         */
        private int sort;
        private String title;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }
    }
}
