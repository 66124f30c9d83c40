/*
 * Mutable pair of a key id and a key name. Because it implements Serializable, it can be put into
 * an Intent or Bundle extra as a whole.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class SafeFileVaildBean implements Serializable {
    private String keyId;
    private String keyname;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }
}
