/*
 * Gson envelope for a news reply, with string code, message and timestamp, plus the list of
 * DataResponse$Data items.
 */
package com.zennoza.gold.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataResponse implements Serializable {

    @SerializedName("Code")
    public String code;
    @SerializedName("Msg")
    public String msg;
    @SerializedName("Timestamp")
    public String timestamp;
    @SerializedName("Data")
    public List<DataResponse$Data> data;


    /**
     * Returns null when the reply has no "Data" key.
     */
    public List<DataResponse$Data> getData() {return data;}

}
