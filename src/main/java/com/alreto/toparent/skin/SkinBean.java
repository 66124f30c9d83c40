/*
 * Data holder exposing a skin's download URL through a read-only getter.
 */
package com.alreto.toparent.skin;

public class SkinBean {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
