/*
 * Reply holding a result flag, a message and a list of path strings; path is null when never
 * filled.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class BaseDataResult {
    private boolean result;
    private String msg;
    private List<String> path;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getPath() {
        return path;
    }
}
