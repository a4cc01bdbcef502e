/*
 * Serializable news entry with the same server fields as NewsCommon plus oid, and extra readState,
 * newsColumn, newsCome4 and isSpeaking fields. Gson leaves any field whose key is absent from the
 * JSON at its default: null, 0 or false.
 */
package com.zennoza.gold.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {

    public String oid;

    public String nid;

    public String title;

    public String flag;

    public String style;

    public String publish;

    public String clickcount;

    public String picture;

    public String url;

    public String key;

    public String advert;

    @SerializedName("feature")
    public NewsFeature newsFeature;

    /**
     * Starts at 0, which Gson keeps when the JSON has no readState key.
     */
    public int readState = 0;

    public String newsColumn;

    public String newsCome4;

    public boolean isSpeaking;

    /**
     * Prints every field, with null strings shown as 'null'; NewsFeature declares no toString, so
     * newsFeature prints as its class name and hash.
     */
    @Override
    public String toString() {
        return "NewsItem{" +
                "oid='" + oid + '\'' +
                ", nid='" + nid + '\'' +
                ", title='" + title + '\'' +
                ", publish='" + publish + '\'' +
                ", picture='" + picture + '\'' +
                ", clickcount='" + clickcount + '\'' +
                ", style='" + style + '\'' +
                ", flag='" + flag + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", advert='" + advert + '\'' +
                ", newsFeature=" + newsFeature +
                ", readState=" + readState +
                ", newsColumn='" + newsColumn + '\'' +
                ", newsCome4='" + newsCome4 + '\'' +
                ", isSpeaking=" + isSpeaking +
                '}';
    }
}
