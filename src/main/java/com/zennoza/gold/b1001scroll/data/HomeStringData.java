package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds NetWorkTime and the two model fields as plain strings, unlike HomeListData, which maps
 * NewsKeyWordModel and CloumnModelList to objects.
 */
public class HomeStringData implements Serializable{


    /**
     * NetWorkTime : 1463143030062
     * NewsKeyWordModel : laks
     * CloumnModelList : 456
     */

    @SerializedName("NetWorkTime")
    public String netWorkTime;
    @SerializedName("NewsKeyWordModel")
    public String newsKeyWordModel;
    @SerializedName("CloumnModelList")
    public String cloumnModelList;
}
