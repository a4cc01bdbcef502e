/*
 * Holds one exchange-rate quote as plain strings: code, name, trade unit, last price, quote time,
 * country, and buy and sell prices for spot exchange and for cash. It implements IndexableEntity
 * with the code as its index key, read through getCode(). Both index setters are empty, so values
 * the library hands back are discarded, and the key changes only through setCode.
 */
package com.zennoza.gold.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class Paijia implements IndexableEntity {
    private String Code;
    private String Name;
    private String TradeUnit;//	交易单位
    private String Last;//	最新成交价
    private String QuoteTime;//	报价时间,24小时制
    private String Country;//	国家
    /**
     * The four rate fields are unparsed text, so comparing or formatting them needs an explicit
     * conversion by the caller.
     */
    private String Cbuy;//	现汇买入价
    private String Csell;//	现汇卖出价
    private String Hbuy;//	现钞买入价
    private String Hsell;//	现钞卖出价

    /**
     * Unlike Uer and IndexUer, this constructor takes code before name, and swapping the two
     * arguments still compiles because both are strings.
     */
    public Paijia(String code, String name, String tradeUnit, String last, String quoteTime, String country,
                  String cbuy, String csell, String hbuy, String hsell) {
        Code = code;
        Name = name;
        TradeUnit = tradeUnit;
        Last = last;
        QuoteTime = quoteTime;
        Country = country;
        Cbuy = cbuy;
        Csell = csell;
        Hbuy = hbuy;
        Hsell = hsell;
    }

    public Paijia() {
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTradeUnit() {
        return TradeUnit;
    }

    public void setTradeUnit(String tradeUnit) {
        TradeUnit = tradeUnit;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String last) {
        Last = last;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        QuoteTime = quoteTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCbuy() {
        return Cbuy;
    }

    public void setCbuy(String cbuy) {
        Cbuy = cbuy;
    }

    public String getCsell() {
        return Csell;
    }

    public void setCsell(String csell) {
        Csell = csell;
    }

    public String getHbuy() {
        return Hbuy;
    }

    public void setHbuy(String hbuy) {
        Hbuy = hbuy;
    }

    public String getHsell() {
        return Hsell;
    }

    public void setHsell(String hsell) {
        Hsell = hsell;
    }

    @Override
    public String getFieldIndexBy() {
        // Because this goes through getCode(), a subclass that overrides getCode also changes the
        // index key.
        return getCode();
    }

    @Override
    public void setFieldIndexBy(String s) {

    }

    @Override
    public void setFieldPinyinIndexBy(String pinyinIndexField) {

    }
}
