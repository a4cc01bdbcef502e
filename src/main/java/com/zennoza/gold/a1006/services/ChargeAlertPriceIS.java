/*
 * Checks saved price alerts against live quotes in one background pass per intent and broadcasts
 * the first alert that fires. The intent carries a serialized list of AlertData under "list". Its
 * exchange and code pairs are joined into one signed quote request, and the parsed PriceData list
 * is matched to the alerts by code. Each match is tested for the up, down and rate conditions in
 * that order, and sendAlert packs a hit into a broadcast for a receiver to turn into a
 * notification.
 */
package com.zennoza.gold.a1006.services;

import android.app.IntentService;
import android.content.Intent;

import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.Md5Util;
import com.zennoza.gold.market.data.AlertData;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.market.data.ServerConfig;
import com.zennoza.gold.a1006.util.JsonParser;

import java.util.ArrayList;

public class ChargeAlertPriceIS extends IntentService {

    private String hostUrl = "";
    private String message;
    private ArrayList<PriceData> quotes;
    private ArrayList<AlertData> alerts;

    public ChargeAlertPriceIS() {
        super("ChargeAlertPriceIS");

    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        //获取alert列表，从后台获取报价，判断是否符合提醒条件
        //如果符合条件，则生成通知，交由广播加以接收。

        alerts = (ArrayList<AlertData>)intent.getExtras().getSerializable("list");
        final StringBuilder sb = new StringBuilder();

        // Each alert adds a leading comma, so two alerts A/X and B/Y give ",A|X,B|Y"; the first
        // comma is dropped below.
        for (AlertData alertData : alerts) {
            sb.append("," + alertData.getExchangeCode() + "|" + alertData.getCode());
        }

        final String time = ApiUtil.currentTime(getApplicationContext());
        String url = ServerConfig.getBaseUrl(hostUrl)
                + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
        // The "|" to "%7C" replace runs on the whole URL once the codes are inserted, giving
        // "A%7CX,B%7CY". The key is the MD5 of "custom", the formatted time, the token and the
        // server key, so time must be the same value that goes into PA_TIME.
        url = url.replaceFirst("PA_CUSTOMS", sb.toString().replaceFirst(",", "")).replace("|", "%7C")
                .replaceFirst("PA_TIME", time)
                .replace("PA_TOKEN", ServerConfig.getToken(hostUrl))
                .replaceFirst("PA_KEY",
                        Md5Util.md5("custom" + ApiUtil.formatTime(time)
                                + ServerConfig.getToken(hostUrl)
                                + ServerConfig.getKey(hostUrl)));

        quotes = (ArrayList<PriceData>) new JsonParser().parseQuotes(url);
        //用price data 里面的code对应于alertdata的code，得到两组数据
        for (int i = 0; i < alerts.size(); i++) {
            final AlertData alertData = alerts.get(i);
            for (int j = 0; j < quotes.size(); j++) {
                final PriceData priceData = quotes.get(j);
                // Codes match case-insensitively; exchange codes are not compared.
                if (alertData.getCode().equalsIgnoreCase(priceData.getCode())) {
                    final String last = priceData.getPrice();
                    // A non-numeric price or change skips this quote.
                    final Double d_last;
                    final float chang100;
                    try {
                        d_last = Double.parseDouble(last);
                        chang100 = Float.parseFloat(priceData.getChange100());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    //判断涨到
                    if (alertData.isUpEnabled()) {
                        final String upAlertPrice = alertData.getUpPrice();
                        final Double d_upAlertPirce = Double.parseDouble(upAlertPrice);
                        // Reaching the up price counts: with last 10.0 and an up price of 10.0 the
                        // alert fires.
                        if (d_last.doubleValue() == d_upAlertPirce.doubleValue() || d_last > d_upAlertPirce) {
                            sendAlert(0, last, chang100 + "", upAlertPrice, priceData, alertData);
                            // Returning ends the whole pass, so at most one broadcast is sent per
                            // intent and later alerts wait for the next one.
                            return;
                        }
                    }

                    //判断跌到
                    if (alertData.isDownEnabled()) {
                        final String downAlertPrice = alertData.getDownPrice();
                        final Double d_downAlertPirce = Double.parseDouble(downAlertPrice);
                        if (d_last.doubleValue() == d_downAlertPirce.doubleValue()
                                || d_last < d_downAlertPirce) {
                            sendAlert(1, last, chang100 + "", downAlertPrice, priceData, alertData);
                            return;
                        }
                    }

                    //判断涨跌幅
                    if (alertData.isRateEnabled()) {
                        final String rateAlertPrice = alertData.getRate();
                        final Double d_rateAlertPrice = Double.parseDouble(rateAlertPrice);
                        // The rate test uses the absolute change, so -2.5 and 2.5 both exceed a
                        // threshold of "2", but an equal value does not fire here.
                        final float rate = chang100 < 0 ? (-chang100) : (chang100);
                        if (rate > d_rateAlertPrice) {
                            // The broadcast carries the absolute rate, not the signed change.
                            sendAlert(2, last, rate + "", rateAlertPrice, priceData, alertData);
                            return;
                        }
                    }

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alerts = null;
        message = null;
        quotes = null;
    }

    /**
     * Wraps one fired alert into a broadcast with the APR action; the alert and quote objects ride
     * along as extras.
     */
    private void sendAlert(final int alertType, final String last, final String change100,
            final String alertPrice, final PriceData priceData, final AlertData alertData) {
        final Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.broadcastreceiver.APR");
        intent.putExtra("alerttype", alertType);//0为涨，1为跌，2为涨跌幅
        intent.putExtra("last", last);
        intent.putExtra("chang100", change100);
        intent.putExtra("alertprice", alertPrice);
        intent.putExtra("time", priceData.getTime());
        intent.putExtra("alertPrice", alertData);
        intent.putExtra("priceData", priceData);
        this.sendBroadcast(intent);
    }

}
