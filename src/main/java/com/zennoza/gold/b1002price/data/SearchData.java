/*
 * Gson-mapped record of seven strings. The id key is upper-case "ID", and Gson matches keys
 * case-sensitively, so a key spelled "Id" would leave the field null.
 */
package com.zennoza.gold.b1002price.data;

import com.google.gson.annotations.SerializedName;

public class SearchData {
    @SerializedName("ExCode")
    public String exCode;
    @SerializedName("ID")
    public String id;
    @SerializedName("Name")
    public String name;
    @SerializedName("PyCode")
    public String pyCode;
    @SerializedName("Status")
    public String status;
    @SerializedName("Symbol")
    public String symbol;
    @SerializedName("Type")
    public String type;
}
