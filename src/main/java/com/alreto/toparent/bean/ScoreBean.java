/*
 * Carries a score response parsed from JSON. The outer object gives the result flag and base
 * paths, and the nested data object gives the integral value and user type as ints, which stay 0
 * if their keys are absent.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class ScoreBean implements Serializable {

    private DataBean data;
    private String basePath;
    private boolean result;
    /**
     * Gson reads the JSON key spelled exactly like this field, upper case included.
     */
    private String BASE_FILE_URL;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public void setBASE_FILE_URL(String BASE_FILE_URL) {
        this.BASE_FILE_URL = BASE_FILE_URL;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing ScoreBean.
     */
    public class DataBean {
        private int integralsValue;
        private int userType;

        public int getIntegralsValue() {
            return integralsValue;
        }

        public void setIntegralsValue(int integralsValue) {
            this.integralsValue = integralsValue;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
