package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's Province entity (not served by the registry). */
public class Province extends Area {

    public Province() {
    }

    public Province(String areaName) {
        super(areaName);
    }
}
