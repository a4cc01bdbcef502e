/*
 * Holds one kept article as a bean of string fields (ids, title, time, image, column) plus an int
 * read state; each getter and setter passes its value through unchanged, with no checks or
 * conversion.
 */
package com.zennoza.gold.m131.data;

import java.io.Serializable;

/**
 * A kept (favourite) article as written to the newskeeped table; also passed between screens as
 * the "newsModel" extra, hence Serializable.
 */
public class NewsModel implements Serializable {

    private String news_id;
    /**
     * Has a getter but no setter, so code here never assigns it.
     */
    private String oid;
    private String pid;
    private String news_title;
    private String news_time;
    private String news_image;
    private String news_column;
    /**
     * Has a setter but no getter, so it can be written through this class but not read back.
     */
    private int readState;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getNews_column() {
        return news_column;
    }

    public void setNews_column(String news_column) {
        this.news_column = news_column;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
