/*
 * Carries one service offer: identifiers, display text, an image list, pricing (price, oldPrice,
 * discount, unit) and a validity window. Every field is a String, including the prices and the
 * image list, so numeric comparison or splitting is left to callers. The class only returns stored
 * values and has no setters, so each field stays null unless written reflectively.
 */
package com.alreto.toparent.bean;

public class FamilyPhoneServiceBean {
    private String uuid;
    private String serviceName;
    private String description;
    private String productImageList;
    private String price;
    private String oldPrice;
    private String discount;
    private String unit;
    private String validityStart;
    private String validityEnd;

    public String getUuid() {
        return uuid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDescription() {
        return description;
    }

    public String getProductImageList() {
        return productImageList;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getUnit() {
        return unit;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public String getValidityEnd() {
        return validityEnd;
    }
}
