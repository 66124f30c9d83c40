package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's County entity (not served by the registry). */
public class County extends Area {

    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }
}
