package com.zennoza.gold.m227.data;

/**
 * The price of one brand for a product type. PRICE is a number, so the detail list sorts it by
 * value; CREATETIME is in seconds.
 */
public class GoldTopPriceObj {
    private String BRAND;
    private Double PRICE;
    private String CREATETIME;

    public String getBRAND() {
        return BRAND;
    }

    public Double getPRICE() {
        return PRICE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
