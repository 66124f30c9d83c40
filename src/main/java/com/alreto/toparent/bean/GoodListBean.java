/*
 * Describes one goods entry: identity, name and link; a ProductImageListBean with source and big
 * image paths; onsell and needCard flags held as ints; and begin and expire times as strings.
 * baseFilePath is the only field with a setter, so it is the one value that can be filled in after
 * the object is built. The image paths are read through getProductImageList(), which is null if
 * that nested object was never written.
 */
package com.alreto.toparent.bean;

public class GoodListBean {
    private String uuid;
    private String goods_name;
    private String linkUrl;
    private ProductImageListBean productImageList;
    private int onsell;
    private int needCard;
    private String beginTime;
    private String expireTime;
    private String baseFilePath;

    public String getUuid() {
        return uuid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ProductImageListBean getProductImageList() {
        return productImageList;
    }

    public int getOnsell() {
        return onsell;
    }

    public int getNeedCard() {
        return needCard;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public static class ProductImageListBean {
        private String sourceImage;
        private String bigImage;

        public String getSourceImage() {
            return sourceImage;
        }

        public String getBigImage() {
            return bigImage;
        }
    }
}
