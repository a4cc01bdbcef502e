/*
 * Holds one quote for a traded item, with every price, amount and time kept as a String and only
 * the decimal-place count as an int. Getters and setters pass values through unchanged, so
 * parsing, rounding and formatting all fall to the caller. Unlike the news classes, it carries no
 * @SerializedName and does not implement Serializable. A name-based mapper therefore has to meet
 * JSON keys spelled exactly like these capitalised fields, for example ExName or UpDownRate.
 */
package com.zennoza.gold.m1010.data;

public class Price {
    public String ExName;//交易所名称
    public String Code; //交易品种代码
    /**
     * An int, so it reads 0 both when never set and when the value really is zero places.
     */
    public int Decimal; //保留小数位数
    /**
     * Numbers kept as text: a missing value is null rather than zero, and empty or non-numeric
     * text has to be handled before any parse.
     */
    public String Buy; //买入价
    public String Draw; //持仓量
    public String End;//收盘价
    public String High; //最高价
    public String Last; //现价
    public String LastClose;//上次收盘
    public String Low;//最低价
    public String Middle; //中间价
    public String Name; //交易品种名称
    public String Open;//开盘价
    public String Order; //订单交易量
    public String QuoteTime;//报价时间
    public String Sell;//卖出价
    public String Start;//开始时间
    /**
     * Kept as text like the prices, so a sign or any other characters reach the caller unchanged.
     */
    public String UpDown;//涨跌
    public String UpDownRate;//涨跌幅度
    public String Volume;//成交量

    public String getExName() {
        return ExName;
    }

    public void setExName(String exName) {
        this.ExName = exName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public int getDecimal() {
        return Decimal;
    }

    /**
     * Accepts any int, negatives included; nothing here ties it to how many places the price
     * strings actually have.
     */
    public void setDecimal(int decimal) {
        this.Decimal = decimal;
    }

    public String getBuy() {
        return Buy;
    }

    public void setBuy(String buy) {
        this.Buy = buy;
    }

    public String getDraw() {
        return Draw;
    }

    public void setDraw(String draw) {
        this.Draw = draw;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        this.End = end;
    }

    public String getHigh() {
        return High;
    }

    public void setHigh(String high) {
        this.High = high;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String last) {
        this.Last = last;
    }

    public String getLastClose() {
        return LastClose;
    }

    public void setLastClose(String lastClose) {
        this.LastClose = lastClose;
    }

    public String getLow() {
        return Low;
    }

    public void setLow(String low) {
        this.Low = low;
    }

    public String getMiddle() {
        return Middle;
    }

    public void setMiddle(String middle) {
        this.Middle = middle;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String open) {
        this.Open = open;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        this.Order = order;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        this.QuoteTime = quoteTime;
    }

    public String getSell() {
        return Sell;
    }

    public void setSell(String sell) {
        this.Sell = sell;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        this.Start = start;
    }

    public String getUpDown() {
        return UpDown;
    }

    public void setUpDown(String upDown) {
        this.UpDown = upDown;
    }

    public String getUpDownRate() {
        return UpDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.UpDownRate = upDownRate;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        this.Volume = volume;
    }
}
