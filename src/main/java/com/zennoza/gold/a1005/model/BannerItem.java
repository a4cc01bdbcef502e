package com.zennoza.gold.a1005.model;

/**
 * One headline of the home banner: news id, title, picture address and publish time (unix
 * seconds), as the home news list sends them.
 */
public class BannerItem {
    public String nid;
    public String title;
    public String imageUrl;
    public String publish;
}
