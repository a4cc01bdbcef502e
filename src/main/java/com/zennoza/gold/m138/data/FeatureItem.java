/*
 * Plain holder for one feature list entry, with every field a String; a nid of "0" marks an
 * external link.
 */
package com.zennoza.gold.m138.data;

public class FeatureItem {

    public String nid;
    public String title;
    public String clickcount;
    public String publish;
    public String picture;
    public String url;
    public String key;
    public String style;
    public String advert;
    public String flag;
}
