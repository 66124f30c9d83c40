/*
 * Carries one saved address: contact name, phone, province, city, area and full address, plus
 * whether it is the default. Being Serializable, the entry can be put into an Intent or Bundle.
 * There are no setters, so values arrive only by reflective filling, and isIsDefault is the getter
 * for isDefault.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class AddressItemBean implements Serializable {
    private String id;
    private String fullName;
    private String phoneNum;
    private String province;
    private String city;
    private String area;
    private String fullAddr;
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getFullAddr() {
        return fullAddr;
    }

    public boolean isIsDefault() {
        return isDefault;
    }
}
