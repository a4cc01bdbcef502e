/*
 * Declares the backend endpoints as Retrofit methods, each returning an RxJava 1 Observable of the
 * decoded response. Paths beginning with a slash resolve against the host of the Retrofit base
 * URL, under /appapi/17, /appapi/1706 or /newsapi/17. Every method sends time and key values, and
 * all but getCustomPrices send the client value as s. Six /user/ calls post form fields; every
 * other call is a GET whose arguments are URL-encoded into the query string. Retrofit's RxJava
 * adapter sends the request only on subscription, once per subscription, so these observables fit
 * ApiSubscriber.subscribeWithSchedulers.
 */
package com.zennoza.gold.network;

import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.data.Strategy;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.response.StrategyReport;
import com.zennoza.gold.m141.model.CalendarEvent;
import com.zennoza.gold.m141.model.CalendarIndex;
import com.zennoza.gold.m141.model.CentralBankEvent;
import com.zennoza.gold.m141.model.CountryName;
import com.zennoza.gold.m141.model.IndexDetail;
import com.zennoza.gold.m141.model.IndexItem;
import com.zennoza.gold.m134.data.NewsExpertComment;
import com.zennoza.gold.m138.data.NewsFeatureResponse;
import com.zennoza.gold.price.model2.GoldShop;
import com.zennoza.gold.m135.data.NewsMagazineOrder;
import com.zennoza.gold.m135.data.NewsMagazineOrderItem;
import com.zennoza.gold.m131.data.CommentResponse;
import com.zennoza.gold.m131.data.NewsResponse;
import com.zennoza.gold.m131.data.NewsShowPrice;
import com.zennoza.gold.m131.data.sendCommentResponse;
import com.zennoza.gold.m132.data.NewsFlashLive;
import com.zennoza.gold.stocknews.model.StockNewsFlashResponse;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 所有API方法
 */
public interface FxApi {
    // 此接口使用完整地址，不经过 baseUrl
    @GET("https://data.example/appapi/17/general/notice.php")
    Observable<NewsResponse> getGeneralNotice(@Query("s") String client, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Sends only the client, time and key values, as getUsaCalendar, getGoldShopBrands,
     * getCountryList, getRssOrderList and getRankings also do.
     */
    @GET("/appapi/17/calendar/centralbank.php")
    Observable<RestModel.RestData<CentralBankEvent>> getCentralBankEvents(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/calendar/usa.php")
    Observable<RestModel.RestData<IndexDetail>> getUsaCalendar(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /**
     * The day string goes out unchanged apart from URL encoding, so the caller must already hold
     * it in the form the server reads.
     */
    @GET("/appapi/17/calendar/day.php")
    Observable<RestModel.RestData<CalendarIndex>> getCalendarEvents(@Query("s") String client, @Query("day") String day, @Query("time") String time, @Query("key") String key);

    /**
     * Differs from getCalendarEvents by the extra type value, the event.php path and the
     * CalendarEvent element type; Retrofit drops a null type or day from the query instead of
     * sending it empty.
     */
    @GET("/appapi/17/calendar/event.php")
    Observable<RestModel.RestData<CalendarEvent>> getFinanceCalendar(@Query("s") String client, @Query("type") String type, @Query("day") String day, @Query("time") String time, @Query("key") String key);

    /**
     * Unlike most calls here, the body is decoded straight into GoldShop rather than into a
     * RestModel wrapper.
     */
    @GET("/appapi/17/goldshop/brand.php")
    Observable<GoldShop> getGoldShopBrands(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/calendar/country.php")
    Observable<RestModel.RestData<CountryName>> getCountryList(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /**
     * Same query shape as getCountryList plus a country value; a null country is left out of the
     * URL.
     */
    @GET("/appapi/17/calendar/country_kpi.php")
    Observable<RestModel.RestData<IndexItem>> getCountryKpi(@Query("s") String client, @Query("country") String country, @Query("time") String time, @Query("key") String key);

    /**
     * Retrofit only accepts Field parameters under FormUrlEncoded, so mobile and password travel
     * in the POST body rather than the URL; the reply is one RestModel.Login inside
     * RestSingleData.
     */
    @FormUrlEncoded
    @POST("/appapi/17/user/login.php")
    Observable<RestModel.RestSingleData<RestModel.Login>> login(@Field("s") String client, @Field("mobile") String mobile, @Field("password") String pw, @Field("time") String time, @Field("key") String key);

    /**
     * Sends token, openid and platform together; any of them passed as null is omitted from the
     * form body rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("/appapi/17/user/logout.php")
    Observable<RestModel.CommonResponse> logout(@Field("s") String client, @Field("token") String token, @Field("openid") String openid, @Field("platform") String platform, @Field("time") String time, @Field("key") String key);

    /**
     * The old and new passwords are placed in the form body exactly as the caller passes them;
     * this method does no hashing or comparison of its own.
     */
    @FormUrlEncoded
    @POST("/appapi/17/user/modify_password.php")
    Observable<RestModel.CommonResponse> modifyPassword(@Field("s") String client, @Field("token") String token, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd, @Field("time") String time, @Field("key") String key);

    @FormUrlEncoded
    @POST("/appapi/17/user/modify_nickname.php")
    Observable<RestModel.CommonResponse> modifyNickname(@Field("s") String client, @Field("token") String token, @Field("nickname") String nickname, @Field("time") String time, @Field("key") String key);

    /**
     * Unlike the account POSTs, the refresh token goes out as a GET query parameter named
     * refresh_token, and the reply is one RestModel.RefreshToken inside RestSingleData.
     */
    @GET("/appapi/17/user/token.php")
    Observable<RestModel.RestSingleData<RestModel.RefreshToken>> refreshToken(@Query("s") String client, @Query("refresh_token") String refreshToken, @Query("time") String time, @Query("key") String key);

    /**
     * Takes seven strings in a fixed order: mobile, password, nickname and verify_code before time
     * and key. Swapping two of them still compiles, so arguments must be passed positionally with
     * care.
     */
    @FormUrlEncoded
    @POST("/appapi/17/user/mobile_user.php")
    Observable<RestModel.CommonResponse> registerMobileUser(@Field("s") String client, @Field("mobile") String mobile, @Field("password") String password, @Field("nickname") String nickname, @Field("verify_code") String verifyCode, @Field("time") String time, @Field("key") String key);

    @FormUrlEncoded
    @POST("/appapi/17/user/mobile_verify.php")
    Observable<RestModel.CommonResponse> verifyMobile(@Field("s") String client, @Field("mobile") String mobile, @Field("time") String time, @Field("key") String key);

    /**
     * Returns one AnswerAnalyst for an openid and anal_id pair, whereas getAnswerIndexDayi returns
     * a RestData of them selected only by id.
     */
    @GET("/appapi/17/analyst/answer_getdayi.php")
    Observable<RestModel.RestSingleData<AnswerAnalyst>> getAnswerDayi(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String analId, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_collectalist.php")
    Observable<RestModel.RestData<AnswerQuestion>> getKeepedQuestions(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * collectAnswer and deleteAnswer send the same three identifying values and differ only in
     * path; both change server state through a GET with those values in the query string.
     */
    @GET("/appapi/17/analyst/answer_anscollect.php")
    Observable<RestModel.CommonResponse> collectAnswer(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_deleteans.php")
    Observable<RestModel.CommonResponse> deleteAnswer(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_getindexdayi.php")
    Observable<RestModel.RestData<AnswerAnalyst>> getAnswerIndexDayi(@Query("s") String client, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_collectlist.php")
    Observable<RestModel.RestData<AnswerAnalyst>> listCollectedAnswers(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * Has the longest argument list of the answer calls: openid, anal_id, type_id and id go out as
     * separate query parameters in that order, with time and key last.
     */
    @GET("/appapi/17/analyst/answer_answer.php")
    Observable<RestModel.RestData<AnswerQuestion>> getAnswerQuestions(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type_id") String type_id, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_newanswer.php")
    Observable<RestModel.RestData<AnswerQuestion>> answerQuestionList(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * collectQuestion and deleteQuestion identify the question by id with openid, whereas
     * collectAnswer and deleteAnswer use anal_id.
     */
    @GET("/appapi/17/analyst/answer_qucollect.php")
    Observable<RestModel.CommonResponse> collectQuestion(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_deletequ.php")
    Observable<RestModel.CommonResponse> deleteQuestion(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_getnode.php")
    Observable<RestModel.RestData<RestModel.AnalystNote>> getAnalystNotes(@Query("s") String client, @Query("anal_id") String anal_id, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/answer_anslist.php")
    Observable<RestModel.RestData<AnswerQuestion>> getManageQuestions(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);


    /**
     * Here id comes before openid, the reverse of the neighbouring answer calls. The question text
     * in content is URL-encoded into the query string, so longer text makes a longer URL.
     */
    @GET("/appapi/17/analyst/answer_ask.php")
    Observable<RestModel.CommonResponse> askQuestion(@Query("s") String client, @Query("id") String id, @Query("openid") String openid, @Query("type_id") String type_id, @Query("content") String content, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/paper/rss.php")
    Observable<RestModel.CommonResponse> syncRssOrder(@Query("s") String client, @Query("pid") String pid, @Query("type") String type, @Query("time") String time, @Query("key") String key);

    /**
     * The warn calls identify the device by package, platform and device_token rather than by
     * openid; getPriceWarn and deleteAlertMessages take identical arguments and differ only in
     * path and response type.
     */
    @GET("/appapi/17/warn/list.php")
    Observable<RestModel.PriceWarn> getPriceWarn(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/warn/remove.php")
    Observable<RestModel.CommonResponse> deleteAlertMessages(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("time") String time, @Query("key") String key);

    /**
     * exchange goes out as "excode" and code as "code"; the same names are used by setPriceWarn.
     */
    @GET("/appapi/17/warn/single.php")
    Observable<RestModel.PriceSingleWarn> getPriceSingleWarn(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("excode") String exchange, @Query("code") String code, @Query("time") String time, @Query("key") String key);

    /**
     * Takes fourteen strings: excode and code sit beside their labels excode_name and code_name,
     * followed by up, down and rate. Retrofit appends query parameters in declaration order, so
     * sound ends up after key in the URL.
     */
    @GET("/appapi/17/warn/save.php")
    Observable<RestModel.CommonResponse> setPriceWarn(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("excode") String exchange, @Query("excode_name") String exchangeName, @Query("code") String code, @Query("code_name") String codeName, @Query("up") String up, @Query("down") String down, @Query("rate") String rate, @Query("time") String time, @Query("key") String key, @Query("sound") String sound);

    /**
     * Combines pid with nid and decodes into RestData of RestModel.RssNews.
     */
    @GET("/appapi/17/paper/news.php")
    Observable<RestModel.RestData<RestModel.RssNews>> getMagazineNews(@Query("s") String client, @Query("pid") String pid, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Uses the 1706 prefix and decodes directly into StrategyReport instead of a RestModel
     * wrapper.
     */
    @GET("/appapi/1706/analyst/strategy_report.php")
    Observable<StrategyReport> getStrategyReport(@Query("s") String client, @Query("type") String type, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_getanalysis.php")
    Observable<RestModel.RestSingleData<StrategyAnalyst>> getStrategyAnalysis(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    /**
     * anal_id, id and type go out as three separate parameters in that order, ahead of time and
     * key.
     */
    @GET("/appapi/17/analyst/strategy_getremark.php")
    Observable<RestModel.RestData<RestModel.StrategyComment>> getStrategyComments(@Query("s") String client, @Query("anal_id") String anal_id, @Query("id") String id, @Query("type") String type, @Query("time") String time, @Query("key") String key);

    /**
     * collectAnalyst, uncollectAnalyst, clickStrategyCollect and unclickStrategyCollect all send
     * the same openid and anal_id pair and differ only in the path they hit.
     */
    @GET("/appapi/17/analyst/strategy_collect_insertanal.php")
    Observable<RestModel.CommonResponse> collectAnalyst(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_collect_delanal.php")
    Observable<RestModel.CommonResponse> uncollectAnalyst(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    /**
     * Needs only openid, while getStrategies further narrows by anal_id, type_id and id.
     */
    @GET("/appapi/17/analyst/strategy_analbuyed.php")
    Observable<RestModel.RestData<Strategy>> getBoughtStrategies(@Query("s") String client, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_strategylist.php")
    Observable<RestModel.RestData<Strategy>> getStrategies(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type_id") String type_id, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * isshow and type are plain strings, so the caller decides their values; content goes into the
     * query string like the other GET parameters.
     */
    @GET("/appapi/17/analyst/strategy_instremark.php")
    Observable<RestModel.CommonResponse> postComment(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("content") String content, @Query("isshow") String isshow, @Query("type") String type, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_collect_insertclick.php")
    Observable<RestModel.CommonResponse> clickStrategyCollect(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_collect_delclick.php")
    Observable<RestModel.CommonResponse> unclickStrategyCollect(@Query("s") String client, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/analyst/strategy_collect_collection.php")
    Observable<RestModel.RestData<StrategyAnalyst>> getKeepedStrategies(@Query("s") String client, @Query("openid") String openid, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /**
     * Sends the device token under device_token with openid and platform; registerApnsPush instead
     * uses the 1706 prefix and the name apnstoken.
     */
    @GET("/appapi/17/analyst/strategy_insertoken.php")
    Observable<RestModel.CommonResponse> insertStrategyToken(@Query("s") String client, @Query("openid") String openid, @Query("device_token") String device_token, @Query("platform") String platform, @Query("time") String time, @Query("key") String key);

    /**
     * The Java parameter Id is sent as nid, and the response type is RestDataRefresh rather than a
     * RestModel wrapper.
     */
    @GET("/appapi/17/pinglun/news.php")
    Observable<RestDataRefresh<NewsExpertComment>> getExpertComments(@Query("s") String client, @Query("nc") String category, @Query("nid") String Id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersion(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("version") String version, @Query("time") String time, @Query("key") String key);

    /**
     * Hits the same appversion.php path as getAppVersion with an extra mode value; Retrofit omits
     * a null query value, so passing mode as null produces the same URL as getAppVersion.
     */
    @GET("/appapi/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersionWithMode(@Query("s") String client, @Query("package") String pkg, @Query("platform") String platform, @Query("version") String version, @Query("time") String time, @Query("key") String key, @Query("mode") String mode);

    /**
     * The body is decoded as a bare JSON array into an ArrayList of RestModel.RMBprice, with no
     * wrapper object.
     */
    @GET("/appapi/17/forex/exchange.php")
    Observable<ArrayList<RestModel.RMBprice>> getRmbExchange(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /**
     * Feedback text, info and contact details all go into the query string of a GET, each
     * URL-encoded by Retrofit.
     */
    @GET("/appapi/17/general/feedback.php")
    Observable<RestModel.CommonResponse> sendFeedback(@Query("s") String client, @Query("platform") String platform, @Query("info") String info, @Query("content") String content, @Query("contact") String contact, @Query("time") String time, @Query("key") String key);

    /**
     * The only call that sends the client value under ms instead of s; renaming it would change
     * the request the server receives.
     */
    @GET("/appapi/17/custom.php")
    Observable<RestModel.RestData<NewsShowPrice>> getCustomPrices(@Query("ms") String client, @Query("code") String code, @Query("time") String time, @Query("key") String key);

    /**
     * Served under the newsapi prefix; the Java parameter id goes out as nid, next to nc for the
     * category.
     */
    @GET("/newsapi/17/news/list.php")
    Observable<NewsResponse> getNewsList(@Query("s") String client, @Query("nc") String category, @Query("nid") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/1706/news/feature.php")
    Observable<NewsFeatureResponse> getFeatureNews(@Query("s") String client, @Query("nc") String category, @Query("nid") String nid, @Query("time") String time, @Query("key") String key);

    /**
     * Declares key before nc and nf, so both the Java argument order and the query order differ
     * from the other news calls.
     */
    @GET("/appapi/1706/calendar/kx.php")
    Observable<NewsFlashLive> getNewsFlashLive(@Query("s") String client, @Query("nid") String id, @Query("time") String time, @Query("key") String key, @Query("nc") String category, @Query("nf") String newsFlash);

    /**
     * Sends id together with a more value instead of the nid used by the news lists.
     */
    @GET("/appapi/17/capture/stocknewsflash.php")
    Observable<StockNewsFlashResponse> getStockNewsFlash(@Query("s") String client, @Query("id") String id, @Query("more") String more, @Query("time") String time, @Query("key") String key);


    /**
     * Same shape as getNewsList and getNewsHome, with id sent as nid, but under the otcbeta path
     * of the appapi prefix.
     */
    @GET("/appapi/17/otcbeta/list.php")
    Observable<NewsResponse> getOtcList(@Query("s") String client, @Query("nc") String category, @Query("nid") String id, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/1706/check/apnspush.php")
    Observable<RestModel.CommonResponse> registerApnsPush(@Query("s") String client, @Query("platform") String platform, @Query("apnstoken") String token, @Query("time") String time, @Query("key") String key);

    @GET("/appapi/17/paper/list.php")
    Observable<RestModel.RestData<NewsMagazineOrderItem>> getRssOrderList(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /**
     * The rss string is sent as a single query value, and the reply is decoded into
     * NewsMagazineOrder without a RestModel wrapper.
     */
    @GET("/appapi/17/paper/me.php")
    Observable<NewsMagazineOrder> getMagazineOrder(@Query("s") String client, @Query("rss") String rss, @Query("time") String time, @Query("key") String key);

    @GET("/newsapi/17/news/home.php")
    Observable<NewsResponse> getNewsHome(@Query("s") String client, @Query("nc") String category, @Query("nid") String id, @Query("time") String time, @Query("key") String key);


    @GET("/appapi/17/simulatedtrade/ranking.php")
    Observable<RestModel.RestData<RestModel.Ranking>> getRankings(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /**
     * Adds an id to the package, platform and device_token identification used by the other warn
     * calls.
     */
    @GET("/appapi/17/warn/notice.php")
    Observable<RestModel.WarnNotice> getAlertNotice(@Query("s") String client, @Query("id") String id, @Query("package") String pkg, @Query("platform") String platform, @Query("device_token") String deviceToken, @Query("time") String time, @Query("key") String key);

    /**
     * id goes out as nid, and a null parent_id is dropped from the query by Retrofit instead of
     * being sent empty.
     */
    @GET("/appapi/1706/news/commentsend.php")
    Observable<sendCommentResponse> sendComment(@Query("s") String client, @Query("nc") String category, @Query("nid") String id, @Query("openid") String openid, @Query("comment") String comment, @Query("parent_id") String parent_id, @Query("time") String time, @Query("key") String key);

    /**
     * status is a primitive int, so it is always present in the query as its decimal text, for
     * example status=1; every other argument is a String that disappears from the URL when null.
     */
    @GET("/appapi/1706/news/attitude.php")
    Observable<sendCommentResponse> upVoteComment(@Query("s") String client, @Query("nc") String category, @Query("id") String id, @Query("type") String type, @Query("openid") String openid, @Query("user_nickname") String user_nickname, @Query("status") int status, @Query("time") String time, @Query("key") String key);

    /**
     * The argument named offset is sent as id while the argument named id is sent as nid, so
     * passing them the other way round changes the request.
     */
    @GET("/appapi/1706/news/comment.php")
    Observable<CommentResponse> getCommentList(@Query("s") String client, @Query("nc") String category, @Query("nid") String id, @Query("id") String offset, @Query("time") String time, @Query("key") String key);
}
