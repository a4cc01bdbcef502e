package com.zennoza.gold.m135.subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;

import rx.Subscriber;

public class NewsOrderSubscription {
    public static boolean containsRssId(String paramString1, String paramString2) {
        // Both sides are wrapped in commas so only whole ids match. For example, "12,3" contains
        // "3" but not "2". An empty list or an empty id gives false.
        return (!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)) && (("," + paramString1 + ",").contains("," + paramString2 + ","));
        //订阅可能是采用的，之类的形式
    }

    /*订阅*/
    public static void subscribe(Context paramContext, String paramString, Handler handler) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("prefs_rss_order", 0);
        String str1 = localSharedPreferences.getString("order_rss_id", "");
        if (!containsRssId(str1, paramString)) {
            // The new id is prepended: "7" onto "3,5" gives "7,3,5". Onto an empty list it gives
            // "7,", and the trailing comma does not affect containsRssId.
            String str2 = paramString + "," + str1;//新的+老的

            // The preference is written before the handler message, so updateOrderStatus sees the
            // new list. apply() updates the in-memory value immediately.
            localSharedPreferences.edit().putString("order_rss_id", str2).apply();
            // Action "1" subscribes and "2" unsubscribes. The local list changes whatever the
            // server answers.
            syncOrderChange(paramContext, paramString, "1");//1就是订阅
            handler.sendEmptyMessage(0x3A5);//通知界面更新订阅状态和按钮
            MyApplication.setToast("订阅成功！");
        }
    }

    //退订
    public static void unsubscribe(Context paramContext, String paramString, Handler handler) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("prefs_rss_order", 0);
        String str1 = localSharedPreferences.getString("order_rss_id", "");
        if (containsRssId(str1, paramString)) {
            // The list must be longer than the id plus one comma, i.e. hold another id. "7," has
            // length 2, which equals 1 + 1, so the last subscription cannot be removed.
            if (str1.length() > 1 + paramString.length()) {
                // 只移除完整匹配的id，不影响包含它的其他id
                String str2 = ("," + str1 + ",").replace("," + paramString + ",", ",");
                // Stripping the outer commas leaves "3,5".
                str2 = str2.substring(1, str2.length() - 1);
                localSharedPreferences.edit().putString("order_rss_id", str2).apply();
                handler.sendEmptyMessage(0x3A5);
                MyApplication.setToast("已退订该栏目");
                syncOrderChange(paramContext, paramString, "2");//退订
                return;
            }
            MyApplication.setToast("已是最后一个订阅栏目，无法退订该栏目");
        }
    }

    /*同步订阅*/
    private static void syncOrderChange(Context paramContext, String paramString1, String paramString2) {
        // The signature covers the id, the action and the device id in that order. Responses and
        // errors are ignored.
        String str1 = SignUtil.getDeviceId(paramContext);
        String str2 = SignUtil.sign(paramString1 + paramString2 + str1);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(paramContext).syncRssOrder("YOUR_API_KEY", paramString1, paramString2, str1, str2),
                new Subscriber() {
                    public void handleResponse(RestModel.CommonResponse res) {
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable paramAnonymousThrowable) {
                    }

                    public void onNext(Object res) {
                        handleResponse((RestModel.CommonResponse) res);
                    }
                });
    }
}
