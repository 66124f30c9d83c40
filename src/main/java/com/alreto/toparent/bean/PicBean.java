/*
 * Read-only holder of a list of path strings; the list is null until filled.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class PicBean {
    private List<String> path;

    public List<String> getPath() {
        return path;
    }
}
