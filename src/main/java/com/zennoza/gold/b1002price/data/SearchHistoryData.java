/*
 * Plain mutable holder of an int id and three strings, read and written through getters and
 * setters with lower-case s-prefixed names. It has no Gson annotations, and toString prints all
 * four fields.
 */
package com.zennoza.gold.b1002price.data;

public class SearchHistoryData {
    /**
     * sId is 0 until setsId runs.
     */
    private int sId;
    private String sCode;
    private String sExCode;
    private String sName;

    public String getsCode() {
        return sCode;
    }

    public String getsExCode() {
        return sExCode;
    }

    public int getsId() {
        return sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public void setsExCode(String sExCode) {
        this.sExCode = sExCode;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    @Override
    public String toString() {
        return "SearchHistoryData{" +
                "sId=" + sId +
                ", sCode='" + sCode + '\'' +
                ", sExCode='" + sExCode + '\'' +
                ", sName='" + sName + '\'' +
                '}';
    }
}
