/*
 * Gson-mapped response envelope holding code, msg, timestamp and a default value, with the JSON
 * data array bound to NewsMagazineList records.
 */
package com.zennoza.gold.m135.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsMagazineOrder {//Rest风格，直接在这里配置json
    @SerializedName("code")
    public String code;
    /**
     * Since default is a Java reserved word, the field gets another name and the annotation maps
     * it back.
     */
    @SerializedName("default")
    public String default_str;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<NewsMagazineList> rss;
    @SerializedName("timestamp")
    public String timestamp;
}
