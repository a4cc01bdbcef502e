/*
 * Turns raw text replies from the trading server into local state and app-wide broadcasts. Account
 * JSON goes to LoginSession, a login reply stores the token, an activation reply either confirms
 * the user or clears the token, prices go to PriceCache, and trade info and order lists go to
 * TradeDataCache. Each handler checks the body first and writes its cache before it sends the
 * related broadcast. That way a receiver reading the cache sees the new data.
 */
package com.zennoza.gold.trading.service;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.utils.BroadcastHelper;
import com.zennoza.gold.trading.utils.PriceDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理从交易服务器返回的结果
 * Handle results came from Trading API
 *
 */
public class ResultHandler {

    public static void saveAccountJson(Context context, String body) {
        //提取出用户ID、帐号等信息
        if (!TextUtils.isEmpty(body)) {
            try {
                // Removes the \/Date( and )\/ wrappers around date values before parsing, so a
                // field such as "\/Date(42)\/" becomes plain "42".
                body = body.replace("\\/Date(","");
                body = body.replace(")\\/","");

                JSONObject jobj = new JSONObject(body);
                int userId = jobj.optInt("Id");
                // optInt gives 0 when Id is missing or not numeric, so only a positive id saves
                // user info. A parse error is swallowed and nothing is saved.
                if (userId > 0) {
                    LoginSession.saveUserInfo(context, String.valueOf(userId),
                            getJsonString(jobj, "Account"),
                            getJsonString(jobj, "Status"),
                            getJsonString(jobj, "AddTime"),
                            getJsonString(jobj, "OpenId"),
                            getJsonString(jobj, "Mobile"),
                            getJsonString(jobj, "HeadImg"),
                            getJsonString(jobj, "NickName"));
                }
            } catch (JSONException e) {

            }
        }
    }

    public static void handleLogin(Context context, String body) {
        //登录成功后发送用户登录消息
        if (!TextUtils.isEmpty(body)) {
            // The -1 limit keeps trailing empty parts, so "OK|" splits into ["OK", ""] and still
            // passes the length check. A reply such as "ok|abc" stores abc as the token.
            String[] args = body.split("\\|", -1);
            if (args.length > 1) {
                if ("OK".equalsIgnoreCase(args[0])) {
                    LoginSession.saveToken(context, args[1]);
                    BroadcastHelper.sendUserStateChange(context, "userStateTypeLogin");
                    LoadingToast.getInstance().dismiss();
                }
            }
        }
    }

    public static void handleLogout(Context context) {
        LoginSession.clearToken(context);
        BroadcastHelper.sendUserStateChange(context, "userStateTypeLogOut");
    }

    public static void handleActive(Context context, String body) {
        //登录激活成功后发送用户激活消息或奔溃异常登录失败则发送登陆失败消息
        if (!TextUtils.isEmpty(body) && !"-1019".equals(body) && !"Exception".equalsIgnoreCase(body)) {
            if (!TextUtils.isEmpty(body) && "true".equalsIgnoreCase(body)) {
                BroadcastHelper.sendUserStateChange(context, "userStateTypeAction");
                LoadingToast.getInstance().dismiss();
            } else {
                LoadingToast.getInstance().show(context.getApplicationContext());
                LoginSession.clearToken(context);
                BroadcastHelper.sendUserStateChange(context, "userStateTypeActiveCut");
            }
        } else {
            LoadingToast.getInstance().show(context.getApplicationContext());
            LoginSession.clearToken(context);
            BroadcastHelper.sendUserStateChange(context, "userStateTypeActiveCut");
        }
    }

    public static void handlePrices(Context context, String body) {
        //获取所有品种报价数据
        if (!TextUtils.isEmpty(body)) {
            //更新并刷新报价列表
            List<PriceData> datalist = PriceDataParser.parsePriceList(context, body);
            // A reply that parses to no prices leaves the cache and its previous snapshot
            // unchanged and sends no broadcast.
            if (datalist != null && datalist.size() > 0) {
                PriceCache.getInstance().updatePrices(datalist);
                BroadcastHelper.sendPriceList(context);
            }
        }
    }

    public static void handleTradeInfo(Context context, String body) {
        //保存用户交易信息并发送广播
        if (!TextUtils.isEmpty(body)) {
            TradeDataCache.getInstance().initTradeInfo(body);
            BroadcastHelper.sendUserInfo(context, body.trim());
        }
    }

    public static void handleOrderList(Context context, String type, String body) {
        if (!TextUtils.isEmpty(body)) {
            // Type "1" fills open orders and "2" fills pending orders. Any other type loads
            // nothing but still sends the broadcast carrying that type.
            if ("1".equals(type)) {
                TradeDataCache.getInstance().loadOpenOrders(body);
            } else if ("2".equals(type)) {
                TradeDataCache.getInstance().loadPendingOrders(body);

            }
            BroadcastHelper.sendUserOrder(context, type);
        }
    }

    /**
     * Returns "" instead of throwing when the key is missing, so one absent field does not stop
     * saveAccountJson.
     */
    private static String getJsonString(JSONObject json, String key) {
        String val = "";
        try {
            val = json.getString(key);
        } catch (JSONException e) {
        }
        return val;
    }
}
