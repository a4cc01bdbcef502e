/*
 * Serializable record for one magazine channel: text fields describing it, an int orderType flag
 * and its list of RestModel.RssNews items.
 */
package com.zennoza.gold.m135.data;

import com.zennoza.gold.network.RestModel;

import java.io.Serializable;
import java.util.List;

public class NewsMagazineList implements Serializable {
    public String introduce;
    public String logo;
    public String name;
    public List<RestModel.RssNews> news;
    public String oid;
    public int orderType;
    public String pid;
    public String read;
    public String rss;
    public String status;
    public String timestamp;
}
