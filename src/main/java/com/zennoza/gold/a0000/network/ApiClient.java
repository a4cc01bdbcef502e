/*
 * Holds one lazily built Retrofit 1 proxy of the Api interface, plus the Gson models that its
 * replies are parsed into. A screen gets the proxy from getInstance or getApi and calls one of its
 * void methods with the parameters and a Callback. It then reads code, msg and the payload field
 * of the model passed to success. The proxy is created once and every caller shares it, so the
 * endpoint and log level it was built with stay fixed from then on.
 */
package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;
import com.zennoza.gold.b1002price.data.SingleAlert;
import com.zennoza.gold.m1005.model.NewsItem;
import com.zennoza.gold.m1006.model.CountryItem;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.data.RssOrderNews;
import com.zennoza.gold.market.data.AlertPrice2;
import com.zennoza.gold.network.RestModel;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The app API of the oldest screens (price alerts and their messages, magazines, pushed news,
 * live news, country data, avatar), Retrofit 1 on the same /appapi paths as the current
 * network.FxApi. Each call sends the client id "s", the request "time" and "key" =
 * ApiUtil.sign(the sent values, ending with time); callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * This is read only when the proxy is built. Every Api path starts with /appapi/17, so a
     * request goes to this host followed by that path and then the query string.
     */
    public static final String BASE_URL = "https://data.example";

    /**
     * This is the one shared proxy. It is null until the first getInstance call and is only
     * assigned inside that synchronized method.
     */
    private static Api api;

    /**
     * The class-level lock means two threads calling at once still build only one adapter. The
     * first caller builds it and reads Retrofit.logLevel as it is at that moment. Later callers
     * get the same proxy, so a later change to Retrofit.logLevel does not reach it.
     */
    public static synchronized Api getInstance() {
        if (api == null) {
            api = new RestAdapter.Builder()
                    .setEndpoint(BASE_URL)
                    .setLogLevel(Retrofit.logLevel)
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * This is a second name for getInstance and returns the same shared proxy.
     */
    public static Api getApi() {
        return getInstance();
    }

    /**
     * Each method returns at once. The reply arrives later, parsed into the type named by its
     * Callback, in success; a network or parse error arrives in failure. GET methods put every
     * argument into the query string, and modifyAvatar is the only one that posts a form body.
     */
    public interface Api {

        /**
         * The caller is identified only by client, package, platform and device token, and no user
         * id is sent. The alerts come back as AlertPrice2 entries in AlertList.data.
         */
        @GET("/appapi/17/warn/list.php")
        void listPriceAlert(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform,
                            @Query("device_token") String deviceToken, @Query("time") String time, @Query("key") String key,
                            Callback<AlertList> callback);

        /**
         * The alert is saved for one exchange and code pair. up, down and rate are sent as the
         * caller's text unchanged, so any number formatting must happen before the call. The reply
         * is a bare Result, so the outcome is read from code alone.
         */
        @GET("/appapi/17/warn/save.php")
        void updatePriceAlert(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform,
                              @Query("device_token") String deviceToken, @Query("excode") String exchange,
                              @Query("excode_name") String exchangeName, @Query("code") String code,
                              @Query("code_name") String codeName, @Query("up") String up, @Query("down") String down,
                              @Query("rate") String rate, @Query("time") String time, @Query("key") String key,
                              Callback<Result> callback);

        /**
         * This looks up the alert of one exchange and code pair. The reply carries it in
         * SingleAlertResult.warn rather than in a data list.
         */
        @GET("/appapi/17/warn/single.php")
        void getSingleAlertInfo(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform,
                                @Query("device_token") String deviceToken, @Query("excode") String exchange,
                                @Query("code") String code, @Query("time") String time, @Query("key") String key,
                                Callback<SingleAlertResult> callback);

        /**
         * Alert messages older than lastId ("0": the newest page).
         */
        @GET("/appapi/17/warn/notice.php")
        void listAlertNotice(@Query("s") String client, @Query("last_id") String lastId, @Query("package") String pkg,
                             @Query("platform") String platform, @Query("device_token") String deviceToken,
                             @Query("time") String time, @Query("key") String key, Callback<AlertList> callback);

        /**
         * Only the device fields, time and key are sent, with no alert or message id. The reply is
         * a bare Result.
         */
        @GET("/appapi/17/warn/remove.php")
        void removeAlertNotice(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform,
                               @Query("device_token") String deviceToken, @Query("time") String time,
                               @Query("key") String key, Callback<Result> callback);

        /**
         * The default magazine subscriptions, "oid|pid" pairs joined with ",".
         */
        @GET("/appapi/17/paper/list.php")
        void frist_default(@Query("s") String client, @Query("default") String defaults, @Query("time") String time,
                           @Query("key") String key, Callback<RssOrderNews> callback);

        /**
         * The subscribed magazines, "oid|pid" pairs joined with ",".
         */
        @GET("/appapi/17/paper/me.php")
        void orderedMagzine(@Query("s") String client, @Query("rss") String rss, @Query("time") String time,
                            @Query("key") String key, Callback<RssOrderNews> callback);

        /**
         * News of one magazine older than nid ("0": the newest page).
         */
        @GET("/appapi/17/paper/news.php")
        void listMagzineNews(@Query("s") String client, @Query("oid") String oid, @Query("pid") String pid,
                             @Query("nid") String nid, @Query("time") String time, @Query("key") String key,
                             Callback<RestModel.RestNews<RestModel.RssNews>> callback);

        /**
         * Records a subscription (state "1") or its end ("0").
         */
        @GET("/appapi/17/paper/rss.php")
        void recordOrder(@Query("s") String client, @Query("pid") String pid, @Query("type") String state,
                         @Query("time") String time, @Query("key") String key, Callback<Result> callback);

        /**
         * Unlike the other calls here, no "time" parameter is sent. nid picks the item, and the
         * reply carries it as one NewsModel in PushNews.data.
         */
        @GET("/appapi/17/news/push.php")
        void getPushNews(@Query("s") String client, @Query("user") String user, @Query("nid") String nid,
                         @Query("key") String key, Callback<PushNews> callback);

        /**
         * A page of live news; pageId "0" is the newest page.
         */
        @GET("/appapi/17/news/live.php")
        void freshNews(@Query("s") String client, @Query("id") String pageId, @Query("time") String time,
                       @Query("key") String key, Callback<FreshNews> callback);

        /**
         * Neither "time" nor "key" is sent; the caller is identified by uid and token instead.
         */
        @GET("/appapi/17/calendar/country_data.php")
        void listCountryData(@Query("s") String client, @Query("uid") String userId, @Query("token") String token,
                             Callback<CountryData> callback);

        @FormUrlEncoded
        @POST("/appapi/17/user/modify_avatar.php")
        void modifyAvatar(@Field("s") String client, @Field("device_token") String deviceToken,
                          @Field("avatar") String avatar, @Field("uid") String uid, @Field("token") String token,
                          @Field("key") String key, Callback<Result> callback);
    }

    /**
     * A reply without payload; code "0" is success.
     */
    public static class Result {
        /**
         * Kept as a String, so success is a text comparison. A reply without this key leaves it
         * null.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Price alerts of this device, or alert messages.
     */
    public static class AlertList {
        /**
         * Both listPriceAlert and listAlertNotice parse into this type, so the same AlertPrice2
         * entries carry either alerts or messages.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        /**
         * The list is null, not empty, when the reply has no "data" key.
         */
        @SerializedName("data")
        public List<AlertPrice2> data;
    }

    /**
     * The alert of one code; warn is null when none is set.
     */
    public static class SingleAlertResult {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        /**
         * The key is "warn", not "data", unlike the other replies here.
         */
        @SerializedName("warn")
        public SingleAlert warn;
    }

    /**
     * This is the reply of getPushNews. data is one NewsModel, not a list.
     */
    public static class PushNews {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public NewsModel data;
    }

    /**
     * This is the reply of freshNews: one page of NewsItem entries in data, which is null when the
     * key is missing.
     */
    public static class FreshNews {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public List<NewsItem> data;
    }

    /**
     * This is the reply of listCountryData: the CountryItem rows in data.
     */
    public static class CountryData {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public List<CountryItem> data;
    }
}
