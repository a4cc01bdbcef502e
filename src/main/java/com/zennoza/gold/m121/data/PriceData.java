/*
 * Holds one quote's values as a mutable bean: every price figure is kept as a String exactly as
 * handed to its setter, alongside an int image value, a boolean flag and int text and background
 * colour values for six displayed figures. Setters store their argument with no parsing, checking
 * or copying, so null, empty or non-numeric text passes straight through to whoever reads it back.
 * The methods share only the instance's fields and need no call order; an unset String reads as
 * null, an unset int as 0 and the flag as false. All fields are Strings, ints or a boolean, so
 * Java serialization writes the whole object.
 */
package com.zennoza.gold.m121.data;

import java.io.Serializable;

/**
 * With no declared constructor, the implicit no-argument one leaves every field at its default
 * until a setter runs.
 */
public class PriceData implements Serializable{
    /**
     * Quantities such as low, high, open, volume and turnover are held as text, so any comparison
     * or arithmetic needs the caller to parse them first; two values like "1850.5" and "1850.50"
     * are equal in value but not as Strings.
     */
    private String p_start,p_middle,p_end,p_draw,price_code,price_name,price_quotetime,price_low,price_last,price_close,price_updown,
            price_updownrate,price_average,price_high,price_lastclose,price_open,price_excode,price_volume,price_limitpoint,
            price_buyselldc,priceExCodeT,priceTTJbuy,priceTTJsell,price_lastsettle,price_turnover,price_Decimal;
    /**
     * Defaults to false and is only stored and returned; no method of this class reads it for its
     * own logic.
     */
    private boolean udp_flag;
    /**
     * Paired text and background values for the last, updown, updownrate, open, high and low
     * figures; each is stored as the raw int given, so a default of 0 cannot be told apart from an
     * explicitly set 0.
     */
    private int price_image,last_textcolor,last_bgcolor,updown_textcolor,updown_bgcolor,updownrate_textcolor,updownrate_bgcolor,open_textcolor,open_bgcolor,
            high_textcolor,high_bgcolor,low_textcolor,low_bgcolor;

    /**
     * Returns the int exactly as set, with no range check; 0 if setPrice_image was never called.
     */
    public int getPrice_image() {
        return price_image;
    }

    public void setPrice_image(int price_image) {
        this.price_image = price_image;
    }

    public boolean isUdp_flag() {
        return udp_flag;
    }

    public void setUdp_flag(boolean udp_flag) {
        this.udp_flag = udp_flag;
    }

    public String getP_start() {
        return p_start;
    }

    public void setP_start(String p_start) {
        this.p_start = p_start;
    }

    public String getP_middle() {
        return p_middle;
    }

    public void setP_middle(String p_middle) {
        this.p_middle = p_middle;
    }

    public String getP_end() {
        return p_end;
    }

    public void setP_end(String p_end) {
        this.p_end = p_end;
    }

    public String getP_draw() {
        return p_draw;
    }

    public void setP_draw(String p_draw) {
        this.p_draw = p_draw;
    }

    public String getPrice_code() {
        return price_code;
    }

    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public String getPrice_quotetime() {
        return price_quotetime;
    }

    public void setPrice_quotetime(String price_quotetime) {
        this.price_quotetime = price_quotetime;
    }

    public String getPrice_low() {
        return price_low;
    }

    public void setPrice_low(String price_low) {
        this.price_low = price_low;
    }

    /**
     * Returns price_close, the field setPrice_last writes; the separate price_last field is not
     * touched by either accessor, so after setPrice_last("x") toString shows price_last='null' and
     * price_close='x'.
     */
    public String getPrice_last() {
        return price_close;
    }

    /**
     * Replaces any earlier price_close with no check, so passing null clears it and getPrice_last
     * then returns null.
     */
    public void setPrice_last(String price_close) {
        this.price_close = price_close;
    }

    public String getPrice_updown() {
        return price_updown;
    }

    public void setPrice_updown(String price_updown) {
        this.price_updown = price_updown;
    }

    public String getPrice_updownrate() {
        return price_updownrate;
    }

    public void setPrice_updownrate(String price_updownrate) {
        this.price_updownrate = price_updownrate;
    }

    public String getPrice_average() {
        return price_average;
    }

    public void setPrice_average(String price_average) {
        this.price_average = price_average;
    }

    public String getPrice_high() {
        return price_high;
    }

    public void setPrice_high(String price_high) {
        this.price_high = price_high;
    }

    public String getPrice_lastclose() {
        return price_lastclose;
    }

    public void setPrice_lastclose(String price_lastclose) {
        this.price_lastclose = price_lastclose;
    }

    public String getPrice_lastsettle() {
        return price_lastsettle;
    }

    public void setPrice_lastsettle(String price_lastsettle) {
        this.price_lastsettle = price_lastsettle;
    }

    public String getPrice_open() {
        return price_open;
    }

    public void setPrice_open(String price_open) {
        this.price_open = price_open;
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

    public String getPrice_limitpoint() {
        return price_limitpoint;
    }

    public void setPrice_limitpoint(String price_limitpoint) {
        this.price_limitpoint = price_limitpoint;
    }

    public String getPrice_buyselldc() {
        return price_buyselldc;
    }

    public void setPrice_buyselldc(String price_buyselldc) {
        this.price_buyselldc = price_buyselldc;
    }

    public String getPriceExCodeT() {
        return priceExCodeT;
    }

    public void setPriceExCodeT(String priceExCodeT) {
        this.priceExCodeT = priceExCodeT;
    }

    public String getPrice_excode() {
        return price_excode;
    }

    public void setPrice_excode(String price_excode) {
        this.price_excode = price_excode;
    }

    public String getPriceTTJbuy() {
        return priceTTJbuy;
    }

    public void setPriceTTJbuy(String priceTTJbuy) {
        this.priceTTJbuy = priceTTJbuy;
    }

    public String getPriceTTJsell() {
        return priceTTJsell;
    }

    public void setPriceTTJsell(String priceTTJsell) {
        this.priceTTJsell = priceTTJsell;
    }

    /**
     * Kept as text like the prices; nothing in this class uses it to round or format the other
     * fields, so any such formatting is left to the code that reads it.
     */
    public String getPrice_Decimal() {
        return price_Decimal;
    }

    public void setPrice_Decimal(String price_Decimal) {
        this.price_Decimal = price_Decimal;
    }

    /**
     * Each colour getter returns the stored int unchanged; none derives a colour from the price or
     * its change.
     */
    public int getLast_textcolor() {
        return last_textcolor;
    }

    public void setLast_textcolor(int last_textcolor) {
        this.last_textcolor = last_textcolor;
    }

    public int getLast_bgcolor() {
        return last_bgcolor;
    }

    public void setLast_bgcolor(int last_bgcolor) {
        this.last_bgcolor = last_bgcolor;
    }

    public int getUpdown_textcolor() {
        return updown_textcolor;
    }

    public void setUpdown_textcolor(int updown_textcolor) {
        this.updown_textcolor = updown_textcolor;
    }

    public int getUpdown_bgcolor() {
        return updown_bgcolor;
    }

    public void setUpdown_bgcolor(int updown_bgcolor) {
        this.updown_bgcolor = updown_bgcolor;
    }

    public int getUpdownrate_textcolor() {
        return updownrate_textcolor;
    }

    public void setUpdownrate_textcolor(int updownrate_textcolor) {
        this.updownrate_textcolor = updownrate_textcolor;
    }

    public int getUpdownrate_bgcolor() {
        return updownrate_bgcolor;
    }

    public void setUpdownrate_bgcolor(int updownrate_bgcolor) {
        this.updownrate_bgcolor = updownrate_bgcolor;
    }

    public int getOpen_textcolor() {
        return open_textcolor;
    }

    public void setOpen_textcolor(int open_textcolor) {
        this.open_textcolor = open_textcolor;
    }

    public int getOpen_bgcolor() {
        return open_bgcolor;
    }

    public void setOpen_bgcolor(int open_bgcolor) {
        this.open_bgcolor = open_bgcolor;
    }

    public int getHigh_textcolor() {
        return high_textcolor;
    }

    public void setHigh_textcolor(int high_textcolor) {
        this.high_textcolor = high_textcolor;
    }

    public int getHigh_bgcolor() {
        return high_bgcolor;
    }

    public void setHigh_bgcolor(int high_bgcolor) {
        this.high_bgcolor = high_bgcolor;
    }

    public int getLow_textcolor() {
        return low_textcolor;
    }

    public void setLow_textcolor(int low_textcolor) {
        this.low_textcolor = low_textcolor;
    }

    public int getLow_bgcolor() {
        return low_bgcolor;
    }

    public void setLow_bgcolor(int low_bgcolor) {
        this.low_bgcolor = low_bgcolor;
    }

    @Override
    public String toString() {
        // Prints the String fields from p_start through price_excode, including both price_last
        // and price_close, but not the int colours, price_image, udp_flag or the later strings
        // such as price_volume, price_turnover and price_Decimal; a null field appears as 'null'
        // inside its quotes.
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
