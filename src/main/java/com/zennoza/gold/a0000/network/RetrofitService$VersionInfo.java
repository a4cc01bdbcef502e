package com.zennoza.gold.a0000.network;

/**
 * These fields have no SerializedName, so JSON keys must match the field names exactly. Here code
 * is an int.
 */
public class RetrofitService$VersionInfo {
    public int app;
    public int code;
    public String info;
    public String msg;
    public String url;
}
