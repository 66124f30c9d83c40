package com.baidu.location;

/** Stand-in for the Baidu location SDK's LocationClientOption (not served by the registry): options are ignored. */
public class LocationClientOption {

    /**
     * Only Hight_Accuracy exists here, while the Baidu SDK's LocationMode also has Battery_Saving
     * and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeed) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setNeedDeviceDirect(boolean isNeed) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAltitude(boolean isNeed) {
    }

    public void setOpenAutoNotifyMode() {
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int trigger) {
    }
}
