package com.zennoza.gold.market.data;

import java.io.Serializable;

/**
 * One price alert of the oldest alert screens: the product, its up/down price limits and change
 * rate, each with an on/off switch. Prices are kept as the text the user entered. Serializable
 * because the alert service passes the list to ChargeAlertPriceIS as an intent extra.
 */
public class AlertData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String exchangeCode;
    private String code;
    private String name;
    private String type;
    private String upPrice;
    private String downPrice;
    private String rate;
    private boolean upEnabled;
    private boolean downEnabled;
    private boolean rateEnabled;

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * "exchange name-product name".
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Decimal places of the product, as text.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isUpEnabled() {
        return upEnabled;
    }

    public void setUpEnabled(boolean upEnabled) {
        this.upEnabled = upEnabled;
    }

    public boolean isDownEnabled() {
        return downEnabled;
    }

    public void setDownEnabled(boolean downEnabled) {
        this.downEnabled = downEnabled;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public void setRateEnabled(boolean rateEnabled) {
        this.rateEnabled = rateEnabled;
    }
}
