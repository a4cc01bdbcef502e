package com.zennoza.gold.goldshop.network;

import com.zennoza.gold.m227.data.GoldPriceObj;
import com.zennoza.gold.m227.data.GoldShopObj;
import com.zennoza.gold.m227.data.GoldTopPriceResponse;
import com.zennoza.gold.network.RestModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Gold shop prices on the data host; time/key are the nonce and its signature as the callers make
 * them.
 */
public interface GoldShopApi {
    String BASE_URL = "https://data.example";

    /** The gold shop brands. */
    @GET("/17/goldshop/shop.php")
    Observable<RestModel.RestData<GoldShopObj>> getGoldShops(@Query("s") String client, @Query("time") String time, @Query("key") String key);

    /** The product prices of one brand. */
    @GET("/17/goldshop/price.php")
    Observable<RestModel.RestData<GoldPriceObj>> getShopPrices(@Query("s") String client, @Query("id") String id, @Query("time") String time, @Query("key") String key);

    /** Every brand's price of one product type. */
    @GET("/17/goldshop/type.php")
    Observable<GoldTopPriceResponse> getGoldTypePrices(@Query("s") String client, @Query("type") String type, @Query("time") String time, @Query("key") String key);
}
