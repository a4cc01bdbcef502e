/*
 * Gson target for a news-list response. The outer object carries a status code, message, timestamp
 * and the list. Each News maps the JSON keys oid, nid, title, publish and picture onto its fields.
 * Fields without @SerializedName, namely readState, NewsColumn and pid, are matched by their own
 * Java names, so they keep their defaults unless the JSON has exactly those keys: readState stays
 * 0 and the other two stay null.
 */
package com.zennoza.gold.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {
    public String code;
    public List<News> news;
    public String timestamp;
    public String msg;

    /**
     * Returns the field itself, so changes the caller makes to the list change this response. It
     * is null when the JSON had no news key.
     */
    public List<News> getList() {
        return news;
    }

    public static class News implements Serializable {

        @SerializedName("oid")
        public String oid;
        @SerializedName("nid")
        public String NewsID;
        @SerializedName("title")
        public String NewsTitle;
        @SerializedName("publish")
        public String NewsTime;
        @SerializedName("picture")
        public String FirstColImage;
        //定义已读和未读的0是未读1为已读
        public int readState = 0;
        /**
         * Gson fills this only from a key spelled NewsColumn. Otherwise it stays null until
         * setNewsColumn runs.
         */
        public String NewsColumn;
        public String pid;

        public String getNewsID() {
            return NewsID;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public String getNewsTime() {
            return NewsTime;
        }

        public String getFirstColImage() {
            return FirstColImage;
        }

        public int getReadState() {
            return readState;
        }

        public String getNewsColumn() {
            return NewsColumn;
        }

        /**
         * Stores any int as given; nothing here limits it to the two values the field comment
         * names.
         */
        public void setReadState(int readState) {
            this.readState = readState;
        }

        public void setNewsColumn(String newsColumn) {
            NewsColumn = newsColumn;
        }

        public void setNewsID(String newsID) {
            NewsID = newsID;
        }

        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }

        public void setNewsTime(String newsTime) {
            NewsTime = newsTime;
        }

        public void setFirstColImage(String firstColImage) {
            FirstColImage = firstColImage;
        }


        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        @Override
        public String toString() {
            // pid is left out of this text, so two News that differ only in pid print the same.
            return "News{" +
                    "oid='" + oid + '\'' +
                    ", NewsID='" + NewsID + '\'' +
                    ", NewsTitle='" + NewsTitle + '\'' +
                    ", NewsTime='" + NewsTime + '\'' +
                    ", FirstColImage='" + FirstColImage + '\'' +
                    ", readState=" + readState +
                    ", NewsColumn='" + NewsColumn + '\'' +
                    '}';
        }
    }
}
