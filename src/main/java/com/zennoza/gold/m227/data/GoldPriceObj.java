package com.zennoza.gold.m227.data;

/**
 * One product price of a gold shop. CREATETIME is in seconds, as SignUtil.formatTime expects.
 */
public class GoldPriceObj {
    private String PRODUCT;
    private String PRICE;
    private String CREATETIME;

    public String getPRODUCT() {
        return PRODUCT;
    }

    public String getPRICE() {
        return PRICE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
