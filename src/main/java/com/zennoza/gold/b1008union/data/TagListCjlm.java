/*
 * Gson fills these six string fields from each object of a TagList array, which both DailyData and
 * DailyNews hold.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

public class TagListCjlm {
    @SerializedName("ID")
    public String id;
    @SerializedName("STATUS")
    public String status;
    @SerializedName("NAME")
    public String name;
    @SerializedName("TYPE")
    public String type;
    @SerializedName("PARENTID")
    public String parentId;
    @SerializedName("URL")
    public String url;
}
