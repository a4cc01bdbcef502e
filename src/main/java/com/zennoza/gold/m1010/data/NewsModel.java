package com.zennoza.gold.m1010.data;

/**
 * A news item of the oldest news screens, as passed between them ("news_model") and kept as a
 * favourite: the current program's NewsModel, which the favourites store (NewsDao) writes, with
 * the column id (oid) settable as well.
 */
public class NewsModel extends com.zennoza.gold.m131.data.NewsModel {
    private static final long serialVersionUID = 1L;

    private String oid;

    @Override
    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
