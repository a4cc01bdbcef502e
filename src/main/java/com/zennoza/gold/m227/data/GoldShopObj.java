package com.zennoza.gold.m227.data;

/**
 * A gold shop brand as the server sends it (keys in upper case).
 */
public class GoldShopObj {
    private String ID;
    private String BRAND;

    public String getID() {
        return ID;
    }

    public String getBRAND() {
        return BRAND;
    }
}
