package com.zennoza.gold.b1002price.db;

/**
 * One row of a quote list database (the "stockhistory" table): sort id, quote code, exchange code
 * and name.
 */
public class EditDragData {
    private int id;
    private String code;
    private String exCode;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExCode() {
        return exCode;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
