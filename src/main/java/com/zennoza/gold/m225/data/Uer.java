/*
 * Holds one quoted product as plain strings (name, code, trade unit, last price, decimal places,
 * quote time and country) for an indexable RecyclerView list, matching IndexUer without the
 * keywords field. Its index key is Code. Both index setters are empty, so values passed to them
 * are not kept.
 */
package com.zennoza.gold.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class Uer implements IndexableEntity {
    private String Name;  //	产品名称
    private String Code;     //	产品代码
    private String TradeUnit;//	交易单位
    private String Last;//	最新成交价
    /**
     * The decimal-place count is stored as text, like the price, and is not applied to Last
     * anywhere in this class.
     */
    private String scaler;//	小数位数
    private String QuoteTime;//	报价时间,24小时制
    private String Country;//	国家

    /**
     * Takes name before code, and the no-argument constructor leaves all fields null, so
     * getFieldIndexBy returns null until setCode runs.
     */
    public Uer(String name, String code, String tradeUnit, String last, String scaler, String quoteTime, String country) {
        Name = name;
        Code = code;
        TradeUnit = tradeUnit;
        Last = last;
        this.scaler = scaler;
        QuoteTime = quoteTime;
        Country = country;
    }

    public Uer() {
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getTradeUnit() {
        return TradeUnit;
    }

    public void setTradeUnit(String tradeUnit) {
        this.TradeUnit = tradeUnit;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String last) {
        this.Last = last;
    }

    public String getScaler() {
        return scaler;
    }

    public void setScaler(String scaler) {
        this.scaler = scaler;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        this.QuoteTime = quoteTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    @Override
    public String getFieldIndexBy() {
        return Code;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyinIndexField) {
    }
}
