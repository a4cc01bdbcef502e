/*
 * Gson model of a home-page response: one HomeNewsData item under NewsKeyWordModel plus a list of
 * HomeCloumnData entries, each giving a page, a keyword id and a query text. Being Serializable,
 * with its nested types also Serializable, lets it be passed as a whole.
 */
package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeListData implements Serializable {


    /**
     * NewsKeyWordModel : smo
     * CloumnModelList : [{"Page":"1","KeywordId":"2ee66893-52e2-475a-9ffc-42b00f155d34","NewsKeyWordContext":"d1 or (IsImportant=2 or IsImportant=3 or IsImportant=4)"},{"Page":"3","KeywordId":"e0b001f3-0760-4dec-957f-b7291584b121","NewsKeyWordContext":"全球央行"},{"Page":"5","KeywordId":"b2bc1b4b-5986-4dd2-9d73-7d77ecd97633","NewsKeyWordContext":"NewsTypeName = '名家观点'"}]
     */

    @SerializedName("NewsKeyWordModel")
    public HomeNewsData newsKeyWordModel;
    /**
     * Gson builds this list from the JSON array; if the key is missing the field stays null rather
     * than empty.
     */
    @SerializedName("CloumnModelList")
    public List<HomeCloumnData> cloumnModelList;

}
