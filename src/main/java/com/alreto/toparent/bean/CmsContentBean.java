/*
 * Wraps a result flag and a RecBean whose single content string is reached via
 * getRec().getContent(); getRec() is null if never written.
 */
package com.alreto.toparent.bean;

public class CmsContentBean {
    private boolean result;
    private RecBean rec;

    public boolean isResult() {
        return result;
    }

    public RecBean getRec() {
        return rec;
    }

    public static class RecBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
