/*
 * Groups the Gson-mapped shapes of server responses: envelopes carrying code, msg and timestamp
 * around a payload, plus payload records for rankings, strategy comments and notes, notices, login
 * tokens, news, version checks, RMB rates and price alerts. Gson fills fields by reflection, using
 * the @SerializedName key where one is given and the field name otherwise. JSON keys with no
 * matching field are ignored, and missing keys leave Java defaults.
 */
package com.zennoza.gold.network;

import com.zennoza.gold.m121.data.AlertPrice2;
import com.zennoza.gold.m121.data.SingleAlert;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestModel {

    public static class CommonResponse {

        /**
         * Gson writes these private fields directly; the setters are not used during parsing.
         */
        private String code;
        private String msg;
        private String timestamp;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
    public static class Ranking {

        public String img;
        public String realname;
        public String totalprofit;
    }
    public static class StrategyComment {
        /**
         * Keys are case-sensitive: "Username" fills userNameAll while "user_name" fills userName.
         */
        @SerializedName("comm_id")
        public String commentId ;
        @SerializedName("create_time")
        public String createTime ;
        @SerializedName("Username")
        public String userNameAll ;
        @SerializedName("status")
        public String status ;
        @SerializedName("is_show")
        public String isShow ;
        @SerializedName("content")
        public String content ;
        @SerializedName("anal_id")
        public String analystId;
        @SerializedName("user_name")
        public String userName ;
        @SerializedName("user_image")
        public String userImage ;
    }

    public static class AnalystNote {
        @SerializedName("note_content")
        public String content ;
        @SerializedName("image")
        public String image ;
        @SerializedName("id")
        public String id ;
        @SerializedName("create_time")
        public String createTime ;
        @SerializedName("real_name")
        public String analystName;

    }

    public static class StrategyNotice {

        @SerializedName("NewsID")
        public String newsId;
        @SerializedName("newsUrl")
        public String newsUrl;
        @SerializedName("NEWS_TITLE")
        public String newsTitle;
        @SerializedName("NEWS_SUMMARY")
        public String newsIntro;

        /**
         * It has no annotation, so it is filled only from a "readState" key and stays 0 otherwise.
         */
        public int readState;
    }

    /**
     * Serializable, so instances can be written with Java serialization; both fields are Strings
     * and need no extra handling.
     */
    public static class StrategyType implements Serializable {
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("name")
        public String typeName;
    }


    public static class Login {

        public String mobile;
        public String token;
        @SerializedName("token_expires_time") // token 过期时间
        public String expireTime;
        @SerializedName("refresh_token")
        public String refreshToken;
        public String openid;
        public String nickname;
        public String user_img;

        @Override
        public String toString() {
            // Prints every field, including the token and refresh token values.
            return "Login{" +
                    "mobile='" + mobile + '\'' +
                    ", token='" + token + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", openid='" + openid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", user_img='" + user_img + '\'' +
                    '}';
        }
    }
    public static class RefreshToken {
        public String token;
        @SerializedName("token_expires_time") // token 过期时间
        public String expireTime;
    }

    public static class NewsModel {

        public String title;
        public String nid;
        public String publish;
        public String image;
        public String code;
        public String msg;
        public String oid;

    }

    public static class VersionInfo {

        /**
         * code is an int here, unlike the String code of the other envelopes, so a non-numeric
         * code value makes Gson throw a JsonSyntaxException.
         */
        public int code;
        public String url;
        public String msg;
        public int app;
        public String info;

    }
    /**
     * Carries one item in data and a list of the same type in recomm. T is resolved only when the
     * full generic type reaches Gson, for example through a Retrofit method's return type;
     * otherwise items come back as LinkedTreeMap.
     */
    public static class RestVideoData<T> {
        @SerializedName("data")
        public T data;
        @SerializedName("recomm")
        public ArrayList<T> recomm;
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("timestamp")
        public String timestamp;
    }
    public static class RestSingleData<T> {
        @SerializedName("data")
        public T data;
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("timestamp")
        public String timestamp;
    }

    /**
     * List payload as an ArrayList under the data key; an absent key leaves data null rather than
     * empty.
     */
    public static class RestData<T> {
        @SerializedName("data")
        public ArrayList<T> data;
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("timestamp")
        public String timestamp;
    }

    /**
     * The payload list sits under a news key instead of data.
     */
    public static class RestNews<T> {
        @SerializedName("news")
        public List<T> news;
        public String code;
        public String msg;
        public String timestamp;
        public int refresh;
    }

    /**
     * Serializable. readState behaves as in StrategyNotice and defaults to 0 when the key is
     * absent.
     */
    public static class RssNews implements Serializable {

        public String title;
        public String nid;
        public String publish;
        public String picture;
        public String oid;
        public String media;

        public int readState;
    }

    public static class RMBprice {

        /**
         * rate must arrive as a JSON number or numeric string for Gson to parse it as a float.
         */
        public float rate;
        public String money;
        public String rmb;
        public String code;
        public String name;
    }

    public static class RMBcurrency {

        /**
         * Every field is a String, so prices and digit counts arrive as text and need parsing
         * before arithmetic.
         */
        @SerializedName("Id")
        public String id;
        @SerializedName("Code")
        public String code;
        @SerializedName("Name")
        public String name;
        @SerializedName("TradeUnit")
        public String tradeUnit;
        @SerializedName("Hbuy")
        public String hbuy;
        @SerializedName("Hsell")
        public String hsell;
        @SerializedName("Cbuy")
        public String cbuy;
        @SerializedName("Csell")
        public String csell;

        @SerializedName("MiddlePrice")
        public String middlePrice;
        @SerializedName("Area")
        public String area;
        @SerializedName("Orders")
        public String orders;
        @SerializedName("UpdateTime")
        public String updateTime;
        @SerializedName("Source")
        public String source;
        @SerializedName("Digit")
        public String digit;
    }

    public static class PriceWarn {

        public String code;
        public String msg;
        /**
         * Reads its list from the data key although the field is named warn.
         */
        @SerializedName("data")
        public List<AlertPrice2> warn;
    }

    public static class PriceSingleWarn {

        public String code;
        public String msg;
        /**
         * Unlike PriceWarn, the single alert is read from a warn key, not data.
         */
        public SingleAlert warn;
    }

    public static class WarnNotice {

        public String code;
        public String msg;
        /**
         * Same data key as PriceWarn, read into notice.
         */
        @SerializedName("data")
        public List<AlertPrice2> notice;
    }
}
