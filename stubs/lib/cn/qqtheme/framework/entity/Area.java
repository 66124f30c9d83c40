package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's Area entity (not served by the registry): a named area. */
public abstract class Area {

    private String areaName;

    public Area() {
    }

    public Area(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
