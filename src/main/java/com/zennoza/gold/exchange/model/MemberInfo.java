/*
 * Plain string holder for one member row. MemberAdapter shows its name, website and phone and does
 * not read mid or flag.
 */
package com.zennoza.gold.exchange.model;

/**
 * One member of an exchange: id, name, website, phone and flag.
 */
public class MemberInfo {
    private String mid;
    private String name;
    private String website;
    /**
     * Set as plain text on the row; a null value leaves that TextView empty.
     */
    private String phone;
    private String flag;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
