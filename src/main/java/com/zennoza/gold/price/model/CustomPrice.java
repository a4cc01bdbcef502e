/*
 * Plain holder for a saved price entry: id, code, exchange, display name and list position, with
 * accessors for all but id, which appears only in toString.
 */
package com.zennoza.gold.price.model;

public class CustomPrice{
    private int id;
    private String code;
    private String exchange;
    private String codeName;
    private int position;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Output uses the keys ex and codename rather than the field names, and quotes position
        // although it is an int.
        return "A1004CustomPrice{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", ex='" + exchange + '\'' +
                ", codename='" + codeName + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
