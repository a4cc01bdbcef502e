/*
 * Gson envelope for list responses: code, message, timestamp, an integer refresh field and a typed
 * data list.
 */
package com.zennoza.gold.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestDataRefresh<T>  {
    public String code; // response code
    public String msg;  // response description
    public String timestamp;
    public int refresh;
    @SerializedName("data")
    public List<T> data;
}
