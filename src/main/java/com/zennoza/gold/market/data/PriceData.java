package com.zennoza.gold.market.data;

import java.io.Serializable;

/**
 * One quote of the oldest price screens, with every value kept as the text received. The change
 * in price is held once (getChange; setUpDown is the same value) and the change in percent once
 * (getChange100; setChangeRate, setChangePercent and setUpDownRate set the same value).
 * Serializable: the price screens pass quotes to their charts as broadcast extras.
 */
public class PriceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String exchange;
    private String code;
    private String name;
    private String price;
    private String last;
    private String open;
    private String high;
    private String low;
    private String close;
    private String lastClose;
    private String volume;
    private String time;
    private String change;
    private String change100;
    private String decimal;
    private String digits;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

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

    /**
     * Current price.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrentPrice(String price) {
        this.price = price;
    }

    /**
     * Last traded price as passed by the list screens.
     */
    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    /**
     * Previous close.
     */
    public String getLastClose() {
        return lastClose;
    }

    public void setLastClose(String lastClose) {
        this.lastClose = lastClose;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Quote time, unix seconds.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setUpDown(String upDown) {
        this.change = upDown;
    }

    public String getChange100() {
        return change100;
    }

    public void setChangeRate(String rate) {
        this.change100 = rate;
    }

    public void setChangePercent(String percent) {
        this.change100 = percent;
    }

    public void setUpDownRate(String rate) {
        this.change100 = rate;
    }

    /**
     * Decimal places of the price, as text.
     */
    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getDecimals() {
        return decimal;
    }

    /**
     * Digits shown for the product; the decimal places when not set apart.
     */
    public String getDigits() {
        return digits != null ? digits : decimal;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }
}
