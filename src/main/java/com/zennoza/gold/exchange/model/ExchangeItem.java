/*
 * Plain string holder for one entry of a Brand group; all fields stay null until their setters
 * run.
 */
package com.zennoza.gold.exchange.model;

/**
 * One exchange of the brand list: id, name, logo address and flag.
 */
public class ExchangeItem {
    /**
     * Kept as a string, so compare ids with equals, not ==.
     */
    private String eid;
    private String name;
    private String logo;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
