package com.zennoza.gold.trading.service;

import http.ac;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.d_2;

public interface TradeApi {

    /**
     * 交易账号同步
     */
    @POST("/api/tradesync")
    d_2<ac> syncTrade(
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
    d_2<ac> login(@Query("login") String body);

    /**
     * 激活
     */
    @POST("/index.aspx")
    d_2<ac> activate(@Query("active") String body);


    /**
     * 下单
     */
    @POST("/index.aspx")
    d_2<ac> placeOrder(@Query("placeorder") String body);

    /**
     * 获取所有报价
     */
    @GET("/getnewpriceall.aspx")
    d_2<ac> getAllPrices();

   /**
     * 获取用户信息
     */
    @GET("/getuserdata.aspx")
    d_2<ac> getUserData(@Query("userid") String userId);

    /**
     * 获取订单数据
     */
    @GET("/getorderdata.aspx")
    d_2<ac> getOrderData(
            @Query("userid") String userId,
            @Query("type") String type,
            @Query("from") String from);

    /**
     * 登出
     */
    @POST("/index.aspx")
    d_2<ac> logout(@Query("logout") String body);
}
