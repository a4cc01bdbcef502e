/*
 * A mutable order form, filled through setters and read by OptionRepository when booking. Every
 * field but direction is text, so amounts and times are parsed only where they are used.
 */
package com.zennoza.gold.m2005.model;

/**
 * One up/down order: product, direction (1 up, 0 down), expiry (unix seconds), price at the
 * order, amount and the payout if it wins (dollars, as text).
 */
public class OrderRequest {
    private String code;
    private String name;
    private String marketCode;
    private String category;
    /**
     * An int that is never set stays 0, which is the down case.
     */
    private int direction;
    /**
     * Kept as text. OptionRepository reads an unparsable expiry as the current time, so such an
     * order lists as finished at once.
     */
    private String expireTime;
    private String price;
    /**
     * Compared as a float with the balance when booked. An amount above the balance is refused; an
     * equal one, such as 10000 against 10000, leaves a balance of "0.0".
     */
    private String amount;
    /**
     * Stored with the order unchanged.
     */
    private String payout;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }
}
