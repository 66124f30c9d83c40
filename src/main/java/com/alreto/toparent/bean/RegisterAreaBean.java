/*
 * Read-only reply listing areas: a result flag plus a list of entries. Each entry carries a name,
 * a protocol and a host as separate strings.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class RegisterAreaBean {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One area entry. Protocol and host are stored apart, so any address built from them has to be
     * joined by the caller.
     */
    public static class DataBean {
        private String name;
        private String protocol;
        private String host;

        public String getName() {
            return name;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getHost() {
            return host;
        }
    }
}
