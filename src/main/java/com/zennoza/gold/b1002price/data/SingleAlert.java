/*
 * Gson-mapped record of thirteen strings with lower-case keys. up, down, rate and timestamp stay
 * text, so a caller must parse them before any arithmetic.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class SingleAlert {
    @SerializedName("rate")
    public String rate;
    /**
     * status is filled from the statusStockTime key, so JSON that has only a "status" key leaves
     * it null.
     */
    @SerializedName("statusStockTime")
    public String status;
    @SerializedName("id")
    public String id;
    @SerializedName("up")
    public String up;
    @SerializedName("code")
    public String code;
    @SerializedName("excode")
    public String excode;
    @SerializedName("code_name")
    public String code_name;
    @SerializedName("excode_name")
    public String excode_name;
    @SerializedName("package")
    public String packagename;
    @SerializedName("platform")
    public String platform;
    @SerializedName("device_token")
    public String device_token;
    @SerializedName("down")
    public String down;
    @SerializedName("timestamp")
    public String timestamp;

}
