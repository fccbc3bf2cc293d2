/*
 * Holds one bill to print: header data such as times, table and order type, goods lines, category
 * lines, fees, discounts, payment, and store contact fields. There are no setters and no
 * constructor arguments. The fields therefore get values only through means that set private
 * fields by name, such as reflection-based JSON parsing. Any field left unset reads as null, or as
 * 0 for the int ones.
 */
package com.example.sunmiprint.model;

import java.util.List;

/**
 * A table's bill as the app sends it to print; amounts are decimal strings.
 */
public class StatementEntity {
    private String businessType;
    private String checkOutTime;
    /**
     * The only numeric header field, so an absent value reads as 0 rather than null.
     */
    private int orderType;
    private String tableNo;
    private String openingTime;
    private String orderRemark;
    /**
     * Unlike the amounts, the lists stay null when never filled, so callers must check before
     * iterating.
     */
    private List<Goods> goodsList;
    private List<Cate> cateList;
    /**
     * Fees, totals and discounts are kept as received strings, so nothing is rounded here; summing
     * them needs parsing first.
     */
    private String tableFee;
    private String tablewareAmt;
    private String packAmt;
    private String totalConsumption;
    private String preferential;
    private String discountType;
    /**
     * One plain string per coupon, with no structure of its own.
     */
    private List<String> couponList;
    private String discountNum;
    private String reliefAmt;
    private String allPrice;
    private String payType;
    private String orderNo;
    private String cashier;
    private String store;
    private String address;
    private String phone;

    public String getBusinessType() {
        return businessType;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public List<Cate> getCateList() {
        return cateList;
    }

    public String getTableFee() {
        return tableFee;
    }

    public String getTablewareAmt() {
        return tablewareAmt;
    }

    public String getPackAmt() {
        return packAmt;
    }

    public String getTotalConsumption() {
        return totalConsumption;
    }

    public String getPreferential() {
        return preferential;
    }

    public String getDiscountType() {
        return discountType;
    }

    public List<String> getCouponList() {
        return couponList;
    }

    public String getDiscountNum() {
        return discountNum;
    }

    public String getReliefAmt() {
        return reliefAmt;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCashier() {
        return cashier;
    }

    public String getStore() {
        return store;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * One ordered item: name, price string, an int count that defaults to 0, and a free-text
     * remark.
     */
    public static class Goods {
        private String goodsName;
        private String goodsPrice;
        private int count;
        private String remark;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public int getCount() {
            return count;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * One category line made of a name and its price string.
     */
    public static class Cate {
        private String cateName;
        private String catePrice;

        public String getCateName() {
            return cateName;
        }

        public String getCatePrice() {
            return catePrice;
        }
    }
}
