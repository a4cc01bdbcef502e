package com.zennoza.gold.a1005.ui;

import android.os.AsyncTask;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.a1005.model.BannerData;

/**
 * Loads the home headlines (home news list, column FX01) off the main thread and hands them to
 * the callback; null when the request or the parsing fails.
 */
class HomeDataTask extends AsyncTask<Object, Void, BannerData> {
    static final String HOME_URL = "https://data.example/newsapi/17/news/home.php?s=YOUR_APP_KEY&nc=FX01";

    private final Tab_Home2015A activity;
    private final HomeDataCallback callback;

    HomeDataTask(Tab_Home2015A activity, HomeDataCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected BannerData doInBackground(Object... params) {
        String time = ApiUtil.getTime(activity);
        String body = NetworkUtil2.request(HOME_URL + "&time=" + time + "&key=" + ApiUtil.sign("FX01" + time));
        return body == null ? null : BannerData.parse(body);
    }

    @Override
    protected void onPostExecute(BannerData data) {
        callback.onResult(data);
    }
}
