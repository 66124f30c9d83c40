/*
 * Serializable bean base; filterNull turns null or the literal text "null" into an empty string.
 */
package com.alreto.toparent.activity.h_base.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {

    /**
     * 过滤字串为null的情况
     */
    public String filterNull(String val) {
        return (val == null || "null".equals(val)) ? "" : val;
    }
}
