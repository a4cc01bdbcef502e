package com.zennoza.gold.m1006.fragment;

import com.zennoza.gold.a0000.network.ApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the country figures: a non-empty list replaces the shown one (message 902); a failure
 * only stops the refresh spinner.
 */
class CountryCallback implements Callback<ApiClient.CountryData> {
    private final M1006CountryF fragment;

    CountryCallback(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ApiClient.CountryData data, Response response) {
        if (data != null && data.data != null && data.data.size() > 0) {
            fragment.countries = data.data;
        }
        fragment.sendHandlerMessage(902);
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
