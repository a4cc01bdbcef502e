/*
 * Splits a pipe-delimited quote string into PriceData records, reading eight consecutive fields
 * per record in a fixed order.
 */
package com.zennoza.gold.trading.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.gold.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public class PriceDataParser {

    /**
     * 解析以“|”分隔的外汇行情数据，每8项为一条
     * @param data
     */
    public static List<PriceData> parsePriceList(Context context, String data){
        // Stays null, not an empty list, when data is empty, has no "|", or has its first "|" at
        // position 0, so callers must check for null.
        List<PriceData> priceList = null;
        if(!TextUtils.isEmpty(data)) {
            int count = 0;
            int index = data.indexOf("|");
            String[] priceArray = null;
            if(index > 0){
                priceArray = data.trim().split("\\|");
                count = priceArray.length;
            }
            if(priceArray != null) {
                priceList = new ArrayList<PriceData>();
                // Only whole groups of eight are read: with 17 fields, records start at 0 and 8
                // and the last field is dropped; fewer than eight fields give an empty list.
                for(int i=0; i<=count-8; i+=8){
                    PriceData pData = new PriceData();
                    pData.setPriceExCodeT(priceArray[i].trim()) ;
                    pData.setPriceTTJbuy(priceArray[i+1].trim()) ;
                    pData.setPriceTTJsell(priceArray[i + 2].trim());
                    pData.setPrice_high(priceArray[i+3].trim()) ;
                    pData.setPrice_low(priceArray[i+4].trim()) ;
                    pData.setPrice_quotetime(priceArray[i + 5].trim());
                    pData.setPrice_limitpoint(priceArray[i+6].trim()) ;
                    pData.setPrice_buyselldc(priceArray[i+7].trim()) ;
                    priceList.add(pData);
                }
            }
        }
        return priceList;
    }
}
