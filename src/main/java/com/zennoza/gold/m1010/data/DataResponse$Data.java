/*
 * Gson-mapped news item from the "Data" array of a DataResponse. The public fields are filled from
 * the JSON keys in their SerializedName annotations. readState is a plain int that starts at 0 and
 * is read and changed only through its accessors. Serializable lets a whole item, readState
 * included, be passed through Java serialization.
 */
package com.zennoza.gold.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataResponse$Data implements Serializable {
        @SerializedName("NewsId")
        public String NewsId;
        /**
         * The JSON key KeywordID fills NewsColumn, so the Java name differs from the key in the
         * payload.
         */
        @SerializedName("KeywordID")
        public String NewsColumn;
        @SerializedName("NewsTitle")
        public String NewsTitle;
        @SerializedName("NewsTime")
        public String NewsTime;
        @SerializedName("FirstColImage")
        public String FirstColImage;

        /**
         * readState has no SerializedName, so Gson reads it only from a key named "readState".
         * Otherwise the initializer leaves it at 0.
         */
        public int readState = 0;

        public String getNewsID() {
            return NewsId;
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
        public void setReadState(int readState) {
            this.readState = readState;
        }
        public void setNewsColumn(String NewsColumn) {this.NewsColumn = NewsColumn;}

        /**
         * The setter is spelled NewsID, but it writes the field NewsId.
         */
        public void setNewsID(String newsID) {
            NewsId = newsID;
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

        @Override
        public String toString() {
            return "Data{" +
                    ", NewsID='" + NewsId + '\'' +
                    ", NewsTitle='" + NewsTitle + '\'' +
                    ", NewsTime='" + NewsTime + '\'' +
                    ", FirstColImage='" + FirstColImage + '\'' +
                    ", readState=" + readState +
                    ", NewsColumn='" + NewsColumn + '\'' +
                    '}';
        }
    }
