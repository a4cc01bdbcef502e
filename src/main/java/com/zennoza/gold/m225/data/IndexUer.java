/*
 * Holds one quoted product as plain strings (name, code, trade unit, last price, decimal places,
 * quote time, country and keywords) for an indexable RecyclerView list. The list library indexes
 * it by the product code returned from getFieldIndexBy. Both index setters have empty bodies, so
 * any values the library passes back are dropped and the index stays the code.
 */
package com.zennoza.gold.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class IndexUer implements IndexableEntity {
    private String Name;//	产品名称
    private String Code;//	产品代码
    private String TradeUnit;//	交易单位
    /**
     * Price, decimal places and time stay as unparsed text, so the caller handles any formatting
     * or numeric use.
     */
    private String Last;//	最新成交价
    private String scaler;//	小数位数
    private String QuoteTime;//	报价时间,24小时制
    private String Country;//	国家
    private String Keywords;//关键字

    /**
     * Takes name before code, and the no-argument constructor leaves every field null.
     */
    public IndexUer(String name, String code, String tradeUnit, String last, String scaler, String quoteTime, String country, String keywords) {
        Name = name;
        Code = code;
        TradeUnit = tradeUnit;
        Last = last;
        this.scaler = scaler;
        QuoteTime = quoteTime;
        Country = country;
        Keywords = keywords;
    }

    public IndexUer() {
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

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        this.Keywords = keywords;
    }

    @Override
    public String getFieldIndexBy() {
        // Returns null when Code was never set, as after the no-argument constructor.
        return Code;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyinIndexField) {
    }
}
