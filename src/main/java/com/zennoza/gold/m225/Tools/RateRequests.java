package com.zennoza.gold.m225.Tools;

import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.RestModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests of the rate screens on the app's API host, signed like the other app requests (the
 * key signs the time sent with it). The caller enqueues the returned call.
 */
public class RateRequests {

    public interface RateApi {
        /** Every currency with its middle price for TradeUnit units in CNY. */
        @GET("/appapi/17/forex/rate.php")
        Call<RestModel.RestData<IndexUer>> getRates(@Query("s") String client, @Query("time") String time, @Query("key") String key);

        /** The bank quotes (spot and cash buy/sell) of every currency. */
        @GET("/appapi/17/forex/paijia.php")
        Call<RestModel.RestData<Paijia>> getPaijias(@Query("s") String client, @Query("time") String time, @Query("key") String key);
    }

    private static RateApi api(Context context) {
        return ApiClient.getInstance().createApi(context, RateApi.class);
    }

    public static Call<RestModel.RestData<IndexUer>> fetchIndexUers(Context context) {
        String time = SignUtil.getTime(context);
        return api(context).getRates("YOUR_APP_KEY", time, SignUtil.sign(time));
    }

    public static Call<RestModel.RestData<Paijia>> fetchPaijias(Context context) {
        String time = SignUtil.getTime(context);
        return api(context).getPaijias("YOUR_APP_KEY", time, SignUtil.sign(time));
    }
}
