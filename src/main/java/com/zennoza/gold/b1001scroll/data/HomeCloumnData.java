package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of HomeListData's column list. Page stays text, e.g. "1".
 */
public class HomeCloumnData implements java.io.Serializable {


    /**
     * Page : 1
     * KeywordId : 2ee66893-52e2-475a-9ffc-42b00f155d34
     * NewsKeyWordContext : d1 or (IsImportant=2 or IsImportant=3 or IsImportant=4)
     */

    @SerializedName("Page")
    public String page;
    @SerializedName("KeywordId")
    public String keywordId;
    @SerializedName("NewsKeyWordContext")
    public String newsKeyWordContext;
}
