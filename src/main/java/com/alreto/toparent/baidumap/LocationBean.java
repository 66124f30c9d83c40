/*
 * Holds the country, province, city and district of a located position, fixed by the constructor
 * with no setters; nothing checks the values, so any of them may be null and readers must allow
 * for that.
 */
package com.alreto.toparent.baidumap;

/**
 * Address parts of a located position.
 */
public class LocationBean {
    private String country;
    private String province;
    private String city;
    private String district;

    public LocationBean(String country, String province, String city, String district) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
