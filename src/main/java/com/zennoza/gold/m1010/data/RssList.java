/*
 * One entry of RssOrderNews.rss, with identity and display fields and a list of RestModel.RssNews
 * items.
 */
package com.zennoza.gold.m1010.data;

import com.zennoza.gold.network.RestModel;

import java.io.Serializable;
import java.util.List;

public class RssList implements Serializable {
    public String status;
    public String logo;
    public String oid;
    public String pid;
    public String name;
    public String read;

    public List<RestModel.RssNews> news;
    public String introduce;
    public String timestamp;
    public String rss;

    /**
     * Not a String like the other fields; it is 0 unless set.
     */
    public int orderType;

}
