package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's City entity (not served by the registry). */
public class City extends Area {

    public City() {
    }

    public City(String areaName) {
        super(areaName);
    }
}
