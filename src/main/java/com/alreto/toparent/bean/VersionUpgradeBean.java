/*
 * Read-only upgrade reply: a result flag, a title and message for display, and a nested app object
 * holding the forced flag and the download address.
 */
package com.alreto.toparent.bean;

public class VersionUpgradeBean {
    private boolean result;
    private String title;
    private String msg;
    private AppBean app;

    public boolean isResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public AppBean getApp() {
        return app;
    }

    public static class AppBean {
        /**
         * An int flag rather than a boolean, so a missing value reads 0, the same as an explicit
         * 0.
         */
        private int isForced;
        private String downUrl;

        public int getIsForced() {
            return isForced;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
