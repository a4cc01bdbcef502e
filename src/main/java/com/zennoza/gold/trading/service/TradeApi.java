/*
 * Declares the trading server's HTTP calls for Retrofit. Each call returns an Observable of the
 * raw ResponseBody, which callers read as text. Login, activate, place order and logout all POST
 * to /index.aspx and differ only by the query parameter name that carries the payload. Because
 * every path starts with "/", it resolves against the host root of the base URL.
 */
package com.zennoza.gold.trading.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeApi {

    /**
     * 交易账号同步
     */
    @POST("/api/tradesync")
    Observable<ResponseBody> syncTrade(
            @Query("openid") String openid,
            @Query("excode") String excode,
            @Query("mobile") String mobile,
            @Query("headimg") String headimg,
            @Query("type") String type,
            @Query("nickname") String nickname);

    /**
     * 登录
     */
    @POST("/index.aspx")
    Observable<ResponseBody> login(@Query("login") String body);

    /**
     * 激活
     */
    @POST("/index.aspx")
    Observable<ResponseBody> activate(@Query("active") String body);


    /**
     * 下单
     */
    @POST("/index.aspx")
    Observable<ResponseBody> placeOrder(@Query("placeorder") String body);

    /**
     * 获取所有报价
     */
    @GET("/getnewpriceall.aspx")
    Observable<ResponseBody> getAllPrices();

   /**
     * 获取用户信息
     */
    @GET("/getuserdata.aspx")
    Observable<ResponseBody> getUserData(@Query("userid") String userId);

    /**
     * 获取订单数据
     */
    @GET("/getorderdata.aspx")
    Observable<ResponseBody> getOrderData(
            @Query("userid") String userId,
            @Query("type") String type,
            @Query("from") String from);

    /**
     * 登出
     */
    @POST("/index.aspx")
    Observable<ResponseBody> logout(@Query("logout") String body);
}
