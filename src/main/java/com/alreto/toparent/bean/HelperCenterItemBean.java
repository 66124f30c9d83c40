/*
 * Mutable holder for one help-center item: a key and name, a sort order and image path, an item
 * name, and two name/URL pairs (item1 and item2). Unlike the read-only beans nearby, most fields
 * have setters, so an instance can be built up field by field. name has only a getter, so it stays
 * null unless written reflectively. Nothing checks that a pair's name and URL are both set, so one
 * can be null while the other is filled.
 */
package com.alreto.toparent.bean;

public class HelperCenterItemBean {
    private String id;
    private String key;
    private String name;
    private int sort;
    private String imgPath;
    private String itemName;
    private String item1Name;
    private String item1Url;
    private String item2Name;
    private String item2Url;

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItem1Name() {
        return item1Name;
    }

    public void setItem1Name(String item1Name) {
        this.item1Name = item1Name;
    }

    public String getItem1Url() {
        return item1Url;
    }

    public void setItem1Url(String item1Url) {
        this.item1Url = item1Url;
    }

    public String getItem2Name() {
        return item2Name;
    }

    public void setItem2Name(String item2Name) {
        this.item2Name = item2Name;
    }

    public String getItem2Url() {
        return item2Url;
    }

    public void setItem2Url(String item2Url) {
        this.item2Url = item2Url;
    }
}
