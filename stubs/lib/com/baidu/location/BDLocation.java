package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served by the registry). The stand-in
 * LocationClient never produces one, so there are no coordinates to hold.
 */
public class BDLocation {

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }
}
