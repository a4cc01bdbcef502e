/*
 * Sends app-wide broadcasts for state changes, with one method per event. Each method builds an
 * Intent with a fixed action string, adds at most one string extra and sends it through the given
 * Context. Receivers must register for that exact action and read the matching extra key.
 */
package com.zennoza.gold.trading.utils;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {
    /***
     * 发送用户状态更改的广播
     * @param context
     * @param userStateType
     */
    public static void sendUserStateChange(Context context, String userStateType){
        Intent userStateChange = new Intent();
        userStateChange.setAction("android.intent.action.fx678trading.userStateChange");
        userStateChange.putExtra("userStateType", userStateType);
        // Sent through the Context passed in; the call returns without waiting for receivers.
        context.sendBroadcast(userStateChange);
    }

    /***
     * 发送外汇定阅行情列表的广播
     * @param context
     */
    public static void sendPriceList(Context context){
        Intent priceListIntent = new Intent();
        priceListIntent.setAction("android.intent.action.fx678trading.priceList");
        // Carries no extra, so the action alone is the signal.
        context.sendBroadcast(priceListIntent);
    }

    /***
     * 发送用户信息更改的广播
     * @param context
     * @param type
     */
    public static void sendUserInfo(Context context, String type) {
        Intent userInfoIntent = new Intent();
        userInfoIntent.setAction("android.intent.action.fx678trading.userInfo");
        userInfoIntent.putExtra("userInfoData", type);
        context.sendBroadcast(userInfoIntent);
    }
    /**
     * Announces a user order change; receivers read the type string from the "userOrderType"
     * extra.
     */
    public static void sendUserOrder(Context context, String type){
        Intent userOrderIntent = new Intent() ;
        userOrderIntent.setAction("android.intent.action.fx678trading.userOrder") ;
        userOrderIntent.putExtra("userOrderType", type) ;
        context.sendBroadcast(userOrderIntent);
    }
    /**
     * 发送更改主站的广播
     * @param context
     * @param changeHost
     */
    public static void sendChangeHost(Context context, String changeHost){
        Intent changeHostIntent = new Intent() ;
        changeHostIntent.setAction("android.intent.action.fx678trading.tmainchangehost");
        // The extra key is lower-case "changehost", unlike the camel-case keys used by the other
        // methods.
        changeHostIntent.putExtra("changehost", changeHost);
        context.sendBroadcast(changeHostIntent);
    }

    /**
     * 发送更改品种代码的广播
     * @param context
     * @param code
     */
    public static void sendChangeCode(Context context, String code){
        Intent changeCodeIntent = new Intent() ;
        changeCodeIntent.setAction("android.intent.action.fx678trading.changecode") ;
        changeCodeIntent.putExtra("changeCode", code);
        context.sendBroadcast(changeCodeIntent);
    }
}
