/*
 * Gson model for the live news reply: a data list of NewsLiveItem, read from the JSON keys id,
 * picture, title, level and publish. The read flag drives the playing GIF in
 * NewsLiveAMarketAdapter and is changed through setRead.
 */
package com.zennoza.gold.newslive.amarket.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsLiveResponse {

    @SerializedName("data")
    public List<NewsLiveItem> data;

    public List<NewsLiveItem> getData() {
        return data;
    }

    public static class NewsLiveItem{

        @SerializedName("id")
        private String id;
        @SerializedName("picture")
        private String picture;
        @SerializedName("title")
        private String title;
        @SerializedName("level")
        private String level;
        @SerializedName("publish")
        private String publish;
        private boolean read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }


        public String getPublish() {
            return publish;
        }

        public boolean getRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        @Override
        public String toString() {
            // picture and level are read only here and appear in this text alone.
            return "A1024News{" +
                    "id='" + id + '\'' +
                    ", picture='" + picture + '\'' +
                    ", title='" + title + '\'' +
                    ", level='" + level + '\'' +
                    ", unixtimePublish='" + publish + '\'' +
                    '}';
        }
    }

}
