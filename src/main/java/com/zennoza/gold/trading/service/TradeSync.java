package com.zennoza.gold.trading.service;

import http.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import rx.j_2;

public class TradeSync {

    public static void syncAccount(final Context context, String type) {
        if (LoginSession.isLoggedIn(context)) {
            loginByToken(context);
        } else {
            loginThirdParty(context, type);
        }
    }

    public static void loginThirdParty(final Context context, final String excode) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://trade.example");
        SharedPreferences preferences = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        tradeService.syncTrade(preferences.getString("openid", ""),
                excode, preferences.getString("mobile", ""),
                preferences.getString("avatar", ""), "2",
                preferences.getString("nickname", ""))
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(new j_2() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ac) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ac body){
                        try {
                            //保存账号
                            ResultHandler.saveAccountJson(context, body.g().trim());

                            if (LoginSession.isLoggedIn(context)) {
                                loginByToken(context);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void loginByToken(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        String account = LoginSession.getAccount(context);
        String tradeToken = account + "|" + account;
        tradeService.login(TradeUtil.encodeBase64Reversed(tradeToken).trim())
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(new j_2() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ac) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ac body) {
                        try {
                            //处理用户登录
                            ResultHandler.handleLogin(context, body.g().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void logout(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        String loginsession = LoginSession.getToken(context);
        tradeService.logout(TradeUtil.encodeBase64Reversed(loginsession))
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(new j_2() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ac) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ac body){

                    }
                });
        ResultHandler.handleLogout(context);
    }

    public static void activate(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        String account = LoginSession.getAccount(context);
        String loginsession = LoginSession.getToken(context);

        tradeService.activate(TradeUtil.encodeBase64Reversed(account + "|" + loginsession).trim())
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(new j_2() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ac) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ac body){
                        try {
                            ResultHandler.handleActive(context, body.g().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchPrices(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
        tradeService.getAllPrices()
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(new j_2() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ac) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ac body){
                        try {
                            //处理报价
                            ResultHandler.handlePrices(context, body.g().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchOrders(final Context context) {
        String account = LoginSession.getAccount(context);
        if (!TextUtils.isEmpty(account)) {
            TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
            tradeService.getUserData(account).subscribeOn(rx.g.a_2.d())
                    .observeOn(rx.a.b.a_2.a())
                    .subscribe(new j_2() {

                        @Override
                        public void onNext(Object result) {
                            handleResponse((ac) result);
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}

                        public void handleResponse(ac body){
                            try {
                                //处理用户数据
                                ResultHandler.handleTradeInfo(context, body.g().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public static void syncOrderList(final Context context, final String type) {
        requestTrade(context, type, new j_2() {

            @Override
            public void onNext(Object result) {
                handleResponse((ac) result);
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            public void handleResponse(ac body){
                try {
                    ResultHandler.handleOrderList(context, type, body.g().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void requestTrade(Context context, final String type, j_2<ac> subscriber) {
        String account = LoginSession.getAccount(context);
        if (TextUtils.isEmpty(account)) {
            return;
        }

        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
        tradeService.getOrderData(account, type, "1")
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(subscriber);
    }

    public static void placeOrder(Context context, String tradeCommand, j_2<ac> observer) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        tradeService.placeOrder(tradeCommand.trim())
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(observer);
    }
}
