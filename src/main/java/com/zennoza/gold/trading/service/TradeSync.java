/*
 * Starts every network exchange with the trading servers and sends each reply to ResultHandler.
 * Account sync either logs in with the stored account or first registers third-party profile data,
 * and then logs in once that has saved an account. Other calls log out, activate, and fetch
 * prices, user data and orders. Every request runs on the io scheduler and delivers results on the
 * Android main thread, so handlers may touch the UI. Request errors reach empty onError methods
 * and are dropped.
 */
package com.zennoza.gold.trading.service;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import rx.Subscriber;

public class TradeSync {

    /**
     * LoginSession decides which path to take. A user without a session first goes through the
     * third-party sync, which ends in loginByToken when it succeeds.
     */
    public static void syncAccount(final Context context, String type) {
        if (LoginSession.isLoggedIn(context)) {
            loginByToken(context);
        } else {
            loginThirdParty(context, type);
        }
    }

    public static void loginThirdParty(final Context context, final String excode) {
        // Third-party sync goes to a different host than the login, price and order calls below.
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://trade.example");
        SharedPreferences preferences = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
        // Profile fields come from the tlogin_config preferences, with "" for any key that is
        // absent. The type is always "2".
        tradeService.syncTrade(preferences.getString("openid", ""),
                excode, preferences.getString("mobile", ""),
                preferences.getString("avatar", ""), "2",
                preferences.getString("nickname", ""))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ResponseBody body){
                        try {
                            //保存账号
                            ResultHandler.saveAccountJson(context, body.string().trim());

                            // saveAccountJson stores an account only when the reply has a positive
                            // Id. This check therefore starts the token login only when the sync
                            // actually produced one.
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
        // The login payload is the account joined to itself with "|". For account abc this is
        // "abc|abc", which is then passed through encodeBase64Reversed and trimmed.
        String tradeToken = account + "|" + account;
        tradeService.login(TradeUtil.encodeBase64Reversed(tradeToken).trim())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ResponseBody body) {
                        try {
                            //处理用户登录
                            ResultHandler.handleLogin(context, body.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void logout(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        // The token is read before handleLogout runs below. The request therefore carries the
        // current token even though the local session is cleared right after.
        String loginsession = LoginSession.getToken(context);
        tradeService.logout(TradeUtil.encodeBase64Reversed(loginsession))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ResponseBody body){
                        // The reply content is not used. Closing the body releases the connection.
                        body.close();
                    }
                });
        // Runs as soon as the request is subscribed, not when the server replies. The local logout
        // and its broadcast happen even if the request fails.
        ResultHandler.handleLogout(context);
    }

    public static void activate(final Context context) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        String account = LoginSession.getAccount(context);
        String loginsession = LoginSession.getToken(context);

        // The payload is the account and the current token joined with "|", encoded the same way
        // as the login payload.
        tradeService.activate(TradeUtil.encodeBase64Reversed(account + "|" + loginsession).trim())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ResponseBody body){
                        try {
                            ResultHandler.handleActive(context, body.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchPrices(final Context context) {
        // Price and order requests go to port 8086, while login, logout, activate and orders
        // placed go to port 8078.
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
        tradeService.getAllPrices()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object result) {
                        handleResponse((ResponseBody) result);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    public void handleResponse(ResponseBody body){
                        try {
                            //处理报价
                            ResultHandler.handlePrices(context, body.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void fetchOrders(final Context context) {
        String account = LoginSession.getAccount(context);
        // Without a stored account no request is made. The call fetches user data and stores it as
        // trade info through handleTradeInfo.
        if (!TextUtils.isEmpty(account)) {
            TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
            tradeService.getUserData(account).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onNext(Object result) {
                            handleResponse((ResponseBody) result);
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}

                        public void handleResponse(ResponseBody body){
                            try {
                                //处理用户数据
                                ResultHandler.handleTradeInfo(context, body.string().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * type chooses which list the reply fills: "1" for open orders and "2" for pending orders in
     * handleOrderList.
     */
    public static void syncOrderList(final Context context, final String type) {
        requestTrade(context, type, new Subscriber() {

            @Override
            public void onNext(Object result) {
                handleResponse((ResponseBody) result);
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            public void handleResponse(ResponseBody body){
                try {
                    ResultHandler.handleOrderList(context, type, body.string().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no stored account this returns without subscribing, so the subscriber never receives
     * any callback. Otherwise it asks for orders of the given type, with from fixed at "1".
     */
    public static void requestTrade(Context context, final String type, Subscriber<ResponseBody> subscriber) {
        String account = LoginSession.getAccount(context);
        if (TextUtils.isEmpty(account)) {
            return;
        }

        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8086");
        tradeService.getOrderData(account, type, "1")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The caller supplies the finished command text and the subscriber that handles the reply. The
     * command is only trimmed before it is sent.
     */
    public static void placeOrder(Context context, String tradeCommand, Subscriber<ResponseBody> observer) {
        TradeApi tradeService = RetrofitManager.getInstance().createTradeApi(context, "http://tradeapi.example:8078");
        tradeService.placeOrder(tradeCommand.trim())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
