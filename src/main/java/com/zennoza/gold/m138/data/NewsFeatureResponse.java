/*
 * Body of a feature news page: header fields plus a data list of FeatureItem, where more is read
 * as the page size.
 */
package com.zennoza.gold.m138.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsFeatureResponse implements Serializable {

    public String msg;
    public String timestamp;
    public String nc;
    public String picture;
    public String title;
    public int more;
    public int code;

    @SerializedName("data")
    public List<FeatureItem> data;

}
