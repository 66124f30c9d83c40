/*
 * Holds a result flag, a base file URL and a list of DataListBean entries that each expose a
 * single image_url string; getDataList() is null when unset.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class GuideBean {
    private boolean result;
    private String BASE_FILE_URL;
    private List<DataListBean> dataList;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
