package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served by the registry): a position with
 * its address, as the stand-in LocationClient reports it when a test has set one.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
