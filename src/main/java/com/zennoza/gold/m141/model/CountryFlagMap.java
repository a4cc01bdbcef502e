package com.zennoza.gold.m141.model;

import com.zennoza.gold.R;

import java.util.HashMap;

/**
 * Country flags of the calendar and the live news: a country as the server names it maps to a
 * key, and the key to the flag drawable. Countries not listed have no key; callers then show
 * R.drawable.flag_default.
 */
public class CountryFlagMap {
    private HashMap<String, String> countryKeys = new HashMap<String, String>();
    private HashMap<String, Integer> flagResources = new HashMap<String, Integer>();

    public CountryFlagMap() {
        put("美国", "us", R.drawable.m141flag_us);
        put("欧元区", "eu", R.drawable.m141flag_eu);
        put("英国", "gb", R.drawable.m141flag_gb);
        put("日本", "jp", R.drawable.m141flag_jp);
        put("中国", "cn", R.drawable.m141flag_cn);
        put("德国", "de", R.drawable.m141flag_de);
        put("法国", "fr", R.drawable.m141flag_fr);
        put("意大利", "it", R.drawable.m141flag_it);
        put("澳大利亚", "au", R.drawable.m141flag_au);
        put("新西兰", "nz", R.drawable.m141flag_nz);
        put("加拿大", "ca", R.drawable.m141flag_ca);
        put("瑞士", "ch", R.drawable.m141flag_ch);
        put("香港", "hk", R.drawable.m141flag_hk);
    }

    private void put(String country, String key, int flag) {
        countryKeys.put(country, key);
        flagResources.put(key, flag);
    }

    /**
     * country name → key
     */
    public HashMap<String, String> getCountryKeys() {
        return countryKeys;
    }

    /**
     * key → flag drawable id
     */
    public HashMap<String, Integer> getFlagResources() {
        return flagResources;
    }
}
