/*
 * Plain holder of one exchange's detail, every field a string and null until set.
 * DetailRefreshHandler reads name, website, phone, banner and flag from it to fill the header.
 */
package com.zennoza.gold.exchange.model;

/**
 * Detail of one exchange: id, name, banner, website, address, phone, WeChat, products and flag.
 */
public class ExchangeInfo {
    private String eid;
    private String name;
    /**
     * Image address for the header banner; default_banner shows while it loads.
     */
    private String banner;
    private String website;
    private String address;
    private String phone;
    private String weixin;
    private String produce;
    /**
     * Loaded by DetailRefreshHandler as an image address into the header logo, so it holds a
     * picture location rather than a yes/no value.
     */
    private String flag;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
