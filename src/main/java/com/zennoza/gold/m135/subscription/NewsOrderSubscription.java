/*
 * Keeps the subscribed channel ids as one comma-separated string under order_rss_id in the
 * prefs_rss_order preferences and reports each change to the server. subscribe and unsubscribe
 * edit that string, post message 0x3A5 to the given handler so the list refreshes, show a toast
 * and call syncOrderChange with action "1" or "2". containsRssId supplies the whole-id matching
 * both of them depend on.
 */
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
    public static boolean containsRssId(String idList, String rssId) {
        // Wrapping both sides in commas matches whole ids only: "12,3" contains "3" because
        // ",12,3," holds ",3,", but not "2". An empty list or id always gives false.
        return (!TextUtils.isEmpty(idList)) && (!TextUtils.isEmpty(rssId)) && (("," + idList + ",").contains("," + rssId + ","));
        //订阅可能是采用的，之类的形式
    }

    /*订阅*/
    public static void subscribe(Context context, String rssId, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        String orderedIds = prefs.getString("order_rss_id", "");
        if (!containsRssId(orderedIds, rssId)) {
            // The new id goes in front; from an empty list the result is "5,", which containsRssId
            // still matches since ",5,," holds ",5,".
            String newIds = rssId + "," + orderedIds;//新的+老的

            prefs.edit().putString("order_rss_id", newIds).apply();
            syncOrderChange(context, rssId, "1");//1就是订阅
            handler.sendEmptyMessage(0x3A5);//通知界面更新订阅状态和按钮
            MyApplication.setToast("订阅成功！");
        }
    }

    //退订
    public static void unsubscribe(Context context, String rssId, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        String orderedIds = prefs.getString("order_rss_id", "");
        if (containsRssId(orderedIds, rssId)) {
            // Refuses to remove the only id: stored "5" has length 1 and stored "5," has length 2,
            // neither above 1 + 1 = 2, so the toast below is shown instead.
            if (orderedIds.length() > 1 + rssId.length()) {
                // 只移除完整匹配的id，不影响包含它的其他id
                String newIds = ("," + orderedIds + ",").replace("," + rssId + ",", ",");
                // Example: removing "3" from "7,3,12" turns ",7,3,12," into ",7,12,", and
                // stripping the outer commas leaves "7,12".
                newIds = newIds.substring(1, newIds.length() - 1);
                prefs.edit().putString("order_rss_id", newIds).apply();
                handler.sendEmptyMessage(0x3A5);
                MyApplication.setToast("已退订该栏目");
                syncOrderChange(context, rssId, "2");//退订
                return;
            }
            MyApplication.setToast("已是最后一个订阅栏目，无法退订该栏目");
        }
    }

    /*同步订阅*/
    private static void syncOrderChange(Context context, String rssId, String action) {
        String deviceId = SignUtil.getDeviceId(context);
        // The signed string is the id, action and device id concatenated in that order.
        String sign = SignUtil.sign(rssId + action + deviceId);
        // Responses and errors are ignored, so a failed sync leaves the local preference change in
        // place.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(context).syncRssOrder("YOUR_API_KEY", rssId, action, deviceId, sign),
                new Subscriber() {
                    public void handleResponse(RestModel.CommonResponse res) {
                    }

                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }

                    public void onNext(Object res) {
                        handleResponse((RestModel.CommonResponse) res);
                    }
                });
    }
}
