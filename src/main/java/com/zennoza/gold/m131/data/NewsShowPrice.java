/*
 * Plain holder for one price quote, filled by Gson from JSON and read back through the getters and
 * setters. The @SerializedName annotations map the feed's short keys (for example "h", "l", "o",
 * "c", "p") onto readable field names, so Gson's lookup depends on those strings and not on the
 * Java names. Every value is kept as a String except Decimal, and no parsing or calculation
 * happens here.
 */
package com.zennoza.gold.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsShowPrice {

    /**
     * Has no annotation, so under Gson's default field naming it is read from a JSON key spelled
     * exactly "ExName".
     */
    private String ExName;
    /**
     * The JSON key "d" fills Code, so renaming the field leaves deserialization unchanged, but
     * changing the annotation string breaks it.
     */
    @SerializedName("d")
    private String Code;

    /**
     * The only numeric field, so it reads as 0 when the key is absent, unlike the String fields,
     * which stay null.
     */
    @SerializedName("decimal")
    private int Decimal;

    @SerializedName("draw")
    private String Draw;

    @SerializedName("end")
    private String End;

    @SerializedName("h")
    private String High;

    /**
     * "c" holds the latest price and "p" below holds the previous close; the two are easy to swap
     * by mistake.
     */
    @SerializedName("c")
    private String Last;

    @SerializedName("p")
    private String LastClose;

    @SerializedName("l")
    private String Low;

    @SerializedName("middle")
    private String Middle;

    @SerializedName("name")
    private String Name;

    @SerializedName("o")
    private String Open;

    @SerializedName("t")
    private String QuoteTime;

    @SerializedName("start")
    private String Start;

    /**
     * UpDown and UpDownRate have no short key, so they come either from JSON keys named after the
     * fields or from the setters.
     */
    private String UpDown;
    private String UpDownRate;

    public String getExName() {
        return ExName;
    }

    public void setExName(String exName) {
        ExName = exName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getDecimal() {
        return Decimal;
    }

    public void setDecimal(int decimal) {
        Decimal = decimal;
    }

    public String getDraw() {
        return Draw;
    }

    public void setDraw(String draw) {
        Draw = draw;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public String getHigh() {
        return High;
    }

    public void setHigh(String high) {
        High = high;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String last) {
        Last = last;
    }

    public String getLastClose() {
        return LastClose;
    }

    public void setLastClose(String lastClose) {
        LastClose = lastClose;
    }

    public String getLow() {
        return Low;
    }

    public void setLow(String low) {
        Low = low;
    }

    public String getMiddle() {
        return Middle;
    }

    public void setMiddle(String middle) {
        Middle = middle;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String open) {
        Open = open;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        QuoteTime = quoteTime;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public String getUpDown() {
        return UpDown;
    }

    public void setUpDown(String upDown) {
        UpDown = upDown;
    }

    public String getUpDownRate() {
        return UpDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        UpDownRate = upDownRate;
    }
}
