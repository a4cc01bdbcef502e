/*
 * Holds one quote row as a mutable, serializable bean. Price figures, codes and times are kept as
 * strings exactly as they were set, with no parsing or validation. Fourteen int fields carry a
 * text colour and a background colour for seven of the displayed values, and a boolean is named
 * udp_flag. Callers fill the bean through setters and read it back through getters. Nothing in the
 * class derives one field from another, so any change, rate or colour must be worked out before it
 * is set. Unset strings read as null, unset colours as 0 and the flag as false.
 */
package com.zennoza.gold.b1002price.data;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so Java computes one from the class
 * structure. Adding, removing or renaming a field changes that value, and instances serialized
 * before the change then fail to read back. Every field here is a String, int or boolean, so the
 * whole object serializes.
 */
public class PriceData implements Serializable {
    /**
     * p_start, p_middle, p_end and p_draw are plain strings with no enforced format; toString
     * prints them, but no other code in this class reads them.
     */
    private String p_start;
    private String p_middle;
    private String p_end;
    private String p_draw;
    /**
     * Price figures from here on are text rather than numbers, so any comparison or arithmetic
     * needs the caller to parse them, and a null value must be handled there; for example,
     * price_last set to "1234.50" stays that exact string, trailing zero included.
     */
    private String price_code;
    private String price_name;
    private String price_quotetime;
    private String price_low;
    private String price_last;
    private String price_close;
    private String price_updown;
    private String price_updownrate;
    private String price_average;
    private String price_high;
    private String price_lastclose;
    private String price_open;
    private String price_excode;
    /**
     * priceTTJsell, priceTTJbuy and priceTTJAmplitude have their own getters and setters but are
     * left out of toString.
     */
    private String priceTTJsell;//卖
    private String priceTTJbuy;//买
    private String priceTTJAmplitude;//涨跌值

    private String price_swing;//振幅
    private String price_buyselldc;//买卖点差
    private String price_limitpoint;//涨停点
    private String price_turnover;//成交量
    private String price_volume;//现手
    private String price_total;//总手
    /**
     * The decimal-place count is also held as text, so a formatter must parse it before using it;
     * nothing here applies it to the other price strings.
     */
    private String price_Decimal;//小数位数
    private String price_settle;//结算价
    private String price_type;//类别
    private String price_lastsettle;//昨结算价
    /**
     * price_id is not printed by toString, so two objects that differ only in their id produce the
     * same log line.
     */
    private String price_id;//Id

    /**
     * Seven text and background colour pairs, one each for updown, updownrate, last, low, high,
     * open and lastclose. They are raw ints with no range check. No pair exists for close, average
     * or the fields declared after price_excode.
     */
    private int updown_textcolor;
    private int updown_bgcolor;
    private int updownrate_textcolor;
    private int updownrate_bgcolor;
    private int last_textcolor;
    private int last_bgcolor;
    private int low_textcolor;
    private int low_bgcolor;
    private int high_textcolor;
    private int high_bgcolor;
    private int open_textcolor;
    private int open_bgcolor;
    private int lastclose_textcolor;
    private int lastclose_bgcolor;

    /**
     * udp_flag defaults to false and is read through isUdp_flag; no code in this class sets or
     * checks it on its own.
     */
    private boolean udp_flag;

    /**
     * Colour getters return the stored int directly, so a colour that was never set reads as 0.
     */
    public int getHigh_bgcolor() {
        return high_bgcolor;
    }

    public int getHigh_textcolor() {
        return high_textcolor;
    }

    public int getLast_bgcolor() {
        return last_bgcolor;
    }

    public int getLast_textcolor() {
        return last_textcolor;
    }

    public int getLastclose_bgcolor() {
        return lastclose_bgcolor;
    }

    public int getLastclose_textcolor() {
        return lastclose_textcolor;
    }

    public int getLow_bgcolor() {
        return low_bgcolor;
    }

    public int getLow_textcolor() {
        return low_textcolor;
    }

    public int getOpen_bgcolor() {
        return open_bgcolor;
    }

    public int getOpen_textcolor() {
        return open_textcolor;
    }

    public int getUpdown_bgcolor() {
        return updown_bgcolor;
    }

    public int getUpdown_textcolor() {
        return updown_textcolor;
    }

    public int getUpdownrate_bgcolor() {
        return updownrate_bgcolor;
    }

    public int getUpdownrate_textcolor() {
        return updownrate_textcolor;
    }

    /**
     * Colour setters overwrite the value without a check, so any int is kept, including a negative
     * one.
     */
    public void setHigh_bgcolor(int high_bgcolor) {
        this.high_bgcolor = high_bgcolor;
    }

    public void setHigh_textcolor(int high_textcolor) {
        this.high_textcolor = high_textcolor;
    }

    public void setLast_bgcolor(int last_bgcolor) {
        this.last_bgcolor = last_bgcolor;
    }

    public void setLast_textcolor(int last_textcolor) {
        this.last_textcolor = last_textcolor;
    }

    public void setLastclose_bgcolor(int lastclose_bgcolor) {
        this.lastclose_bgcolor = lastclose_bgcolor;
    }

    public void setLastclose_textcolor(int lastclose_textcolor) {
        this.lastclose_textcolor = lastclose_textcolor;
    }

    public void setLow_bgcolor(int low_bgcolor) {
        this.low_bgcolor = low_bgcolor;
    }

    public void setLow_textcolor(int low_textcolor) {
        this.low_textcolor = low_textcolor;
    }

    public void setOpen_bgcolor(int open_bgcolor) {
        this.open_bgcolor = open_bgcolor;
    }

    public void setOpen_textcolor(int open_textcolor) {
        this.open_textcolor = open_textcolor;
    }

    public void setUpdown_bgcolor(int updown_bgcolor) {
        this.updown_bgcolor = updown_bgcolor;
    }

    public void setUpdown_textcolor(int updown_textcolor) {
        this.updown_textcolor = updown_textcolor;
    }

    public void setUpdownrate_bgcolor(int updownrate_bgcolor) {
        this.updownrate_bgcolor = updownrate_bgcolor;
    }

    public void setUpdownrate_textcolor(int updownrate_textcolor) {
        this.updownrate_textcolor = updownrate_textcolor;
    }

    /**
     * String getters return the stored reference, which stays null until its setter has run.
     */
    public String getPrice_code() {
        return price_code;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getPrice_quotetime() {
        return price_quotetime;
    }

    public String getPrice_low() {
        return price_low;
    }

    public String getPrice_last() {
        return price_last;
    }

    public String getPrice_close() {
        return price_close;
    }

    public String getPrice_updown() {
        return price_updown;
    }

    public String getPrice_updownrate() {
        return price_updownrate;
    }

    public String getPrice_average() {
        return price_average;
    }

    public String getPrice_high() {
        return price_high;
    }

    public String getPrice_lastclose() {
        return price_lastclose;
    }

    public String getPrice_open() {
        return price_open;
    }

    public String getPrice_excode() {
        return price_excode;
    }

    /**
     * String setters keep the given reference as is; passing null clears the field, and no
     * trimming or format check is done.
     */
    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public void setPrice_quotetime(String price_quotetime) {
        this.price_quotetime = price_quotetime;
    }

    public void setPrice_low(String price_low) {
        this.price_low = price_low;
    }

    public void setPrice_last(String price_last) {
        this.price_last = price_last;
    }

    public void setPrice_close(String price_close) {
        this.price_close = price_close;
    }

    public void setPrice_updown(String price_updown) {
        this.price_updown = price_updown;
    }

    public void setPrice_updownrate(String price_updownrate) {
        this.price_updownrate = price_updownrate;
    }

    public void setPrice_average(String price_average) {
        this.price_average = price_average;
    }

    public void setPrice_high(String price_high) {
        this.price_high = price_high;
    }

    public void setPrice_lastclose(String price_lastclose) {
        this.price_lastclose = price_lastclose;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
    }

    public void setPrice_excode(String price_excode) {
        this.price_excode = price_excode;
    }

    public String getP_start() {
        return p_start;
    }

    public String getP_middle() {
        return p_middle;
    }

    public String getP_end() {
        return p_end;
    }

    public String getP_draw() {
        return p_draw;
    }

    public void setP_start(String p_start) {
        this.p_start = p_start;
    }

    public void setP_middle(String p_middle) {
        this.p_middle = p_middle;
    }

    public void setP_end(String p_end) {
        this.p_end = p_end;
    }

    public void setP_draw(String p_draw) {
        this.p_draw = p_draw;
    }

    public String getPriceTTJsell() {
        return priceTTJsell;
    }

    public String getPriceTTJbuy() {
        return priceTTJbuy;
    }

    public String getPriceTTJAmplitude() {
        return priceTTJAmplitude;
    }

    public void setPriceTTJsell(String priceTTJsell) {
        this.priceTTJsell = priceTTJsell;
    }

    public void setPriceTTJbuy(String priceTTJbuy) {
        this.priceTTJbuy = priceTTJbuy;
    }

    public void setPriceTTJAmplitude(String priceTTJAmplitude) {
        this.priceTTJAmplitude = priceTTJAmplitude;
    }

    public String getPrice_swing() {
        return price_swing;
    }

    public void setPrice_swing(String price_swing) {
        this.price_swing = price_swing;
    }

    public String getPrice_buyselldc() {
        return price_buyselldc;
    }

    public void setPrice_buyselldc(String price_buyselldc) {
        this.price_buyselldc = price_buyselldc;
    }

    public String getPrice_limitpoint() {
        return price_limitpoint;
    }

    public void setPrice_limitpoint(String price_limitpoint) {
        this.price_limitpoint = price_limitpoint;
    }

    public String getPrice_turnover() {
        return price_turnover;
    }

    public void setPrice_turnover(String price_turnover) {
        this.price_turnover = price_turnover;
    }

    public String getPrice_volume() {
        return price_volume;
    }

    public void setPrice_volume(String price_volume) {
        this.price_volume = price_volume;
    }

    public String getPrice_total() {
        return price_total;
    }

    public void setPrice_total(String price_total) {
        this.price_total = price_total;
    }

    public String getPrice_Decimal() {
        return price_Decimal;
    }

    public void setPrice_Decimal(String price_Decimal) {
        this.price_Decimal = price_Decimal;
    }

    public String getPrice_settle() {
        return price_settle;
    }

    public void setPrice_settle(String price_settle) {
        this.price_settle = price_settle;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getPrice_lastsettle() {
        return price_lastsettle;
    }

    public void setPrice_lastsettle(String price_lastsettle) {
        this.price_lastsettle = price_lastsettle;
    }

    public boolean isUdp_flag() {
        return udp_flag;
    }

    public void setUdp_flag(boolean udp_flag) {
        this.udp_flag = udp_flag;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    /**
     * Prints only the fields from p_start through price_excode. The TTJ fields, price_swing
     * through price_id, the colour ints and udp_flag are all omitted, so logs of this object never
     * show them. A null field prints as the word null.
     */
    @Override
    public String toString() {
        return "PriceData{" +
                "p_start='" + p_start + '\'' +
                ", p_middle='" + p_middle + '\'' +
                ", p_end='" + p_end + '\'' +
                ", p_draw='" + p_draw + '\'' +
                ", price_code='" + price_code + '\'' +
                ", price_name='" + price_name + '\'' +
                ", price_quotetime='" + price_quotetime + '\'' +
                ", price_low='" + price_low + '\'' +
                ", price_last='" + price_last + '\'' +
                ", price_close='" + price_close + '\'' +
                ", price_updown='" + price_updown + '\'' +
                ", price_updownrate='" + price_updownrate + '\'' +
                ", price_average='" + price_average + '\'' +
                ", price_high='" + price_high + '\'' +
                ", price_lastclose='" + price_lastclose + '\'' +
                ", price_open='" + price_open + '\'' +
                ", price_excode='" + price_excode + '\'' +
                '}';
    }
}
