/*
 * Flat record of one order line: order identity and status, goods details, pricing, payment,
 * shipping and receiver data, the student and unit it is for, a create time and a base file path.
 * Every field has a getter, but only basefilepath has a setter, so that path is the one value that
 * can be changed on an existing order. Field types are mixed: some codes are ints, while most
 * text, amounts and times are strings.
 */
package com.alreto.toparent.bean;

public class OrderItemsListBean {
    private String id;
    private String uuid;
    private String order_no;
    /**
     * status, show_type, pay_type and send_type are int codes that read 0 when unset, so an unset
     * code looks the same as a real 0.
     */
    private int status;
    private String goodsid;
    private String goods_name;
    private String goods_type;
    private String productImageList;
    private int show_type;
    /**
     * price and amount are ints and total_price is a double, while oldPrice, discount, ship_price
     * and paid_fee are strings. An int price cannot hold fractions, so a value such as 12.5 cannot
     * be stored here. Comparing price against paid_fee needs that string parsed first.
     */
    private int price;
    private String oldPrice;
    private String discount;
    private int amount;
    private String unit;
    private String ship_price;
    private double total_price;
    private String paid_fee;
    private int pay_type;
    private String pay_time;
    private int send_type;
    private String send_no;
    private String addr_id;
    private String address;
    private String receiver_name;
    private String receiver_tel;
    private String student_uuid;
    private String fwdx_name;
    private String fwdx_class;
    private String unitName;
    private String createtime;
    private String basefilepath;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getStatus() {
        return status;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getProductImageList() {
        return productImageList;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public int getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getShip_price() {
        return ship_price;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getPaid_fee() {
        return paid_fee;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public int getSend_type() {
        return send_type;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_tel() {
        return receiver_tel;
    }

    public String getStudent_uuid() {
        return student_uuid;
    }

    public String getFwdx_name() {
        return fwdx_name;
    }

    public String getFwdx_class() {
        return fwdx_class;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getBasefilepath() {
        return basefilepath;
    }

    public void setBasefilepath(String basefilepath) {
        this.basefilepath = basefilepath;
    }
}
