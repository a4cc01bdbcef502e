/*
 * Holds one expert-comment news item as read by Gson, with plain getters and setters. The
 * SerializedName annotations map the JSON fields nid, title, picture, publish, url, flag and key
 * onto the mom_ fields, so renaming those Java fields does not change parsing.
 */
package com.zennoza.gold.m134.data;

import com.google.gson.annotations.SerializedName;

public class NewsExpertComment{

    /**
     * Defaults to 0; it has no SerializedName, so Gson binds it only to a JSON key named
     * readState, and otherwise it keeps the value given through setReadState.
     */
    private int     readState=0;
    @SerializedName("nid")
    private String  mom_nid;
    @SerializedName("title")
    private String  mom_title;
    @SerializedName("picture")
    private String  mom_pricture;
    @SerializedName("publish")
    private String  mom_publish;
    @SerializedName("url")
    private String  mom_url;
    @SerializedName("flag")
    private String  mom_flag;
    @SerializedName("key")
    private String  mom_key;

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getMom_nid() {
        return mom_nid;
    }

    public void setMom_nid(String nid) {
        this.mom_nid = nid;
    }

    public String getMom_title() {
        return mom_title;
    }

    public void setMom_title(String title) {
        this.mom_title = title;
    }

    public String getMom_pricture() {
        return mom_pricture;
    }

    public void setMom_pricture(String pricture) {
        this.mom_pricture = pricture;
    }

    public String getMom_publish() {
        return mom_publish;
    }

    public void setMom_publish(String publish) {
        this.mom_publish = publish;
    }

    public String getMom_url() {
        return mom_url;
    }

    public void setMom_url(String url) {
        this.mom_url = url;
    }

    public String getMom_flag() {
        return mom_flag;
    }

    public void setMom_flag(String flag) {
        this.mom_flag = flag;
    }

    public String getMom_key() {
        return mom_key;
    }

    public void setMom_key(String key) {
        this.mom_key = key;
    }
}
