/*
 * Runs the whole refresh on a new background thread. It reads the code summary from
 * CustomPriceDao, builds the signed custom.php address and fetches it with NetworkUtils.request.
 * It stores the raw body with Setting.setAppWidgetData, then broadcasts ACTION_APPWIDGET_UPDATE to
 * the provider's widgets.
 */
package com.zennoza.gold.b1002price.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.receiver.CustomAppWidgetProvider;
import com.zennoza.gold.b1005myslef.data.Setting;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.core.util.NetworkUtils;

/**
 * Refreshes the older price widget's data off the main thread: the quotes of the widget's codes
 * (CustomPriceDao summary, "ex|code" pairs) from the custom quote address are kept as the widget data
 * (Setting.setAppWidgetData), and the widgets are asked to redraw.
 */
public class WidgetDataSync {

    public void sync(Context context) {
        // The thread keeps the application context, not the caller's, so it does not hold on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomPriceDao fetcher = new CustomPriceDao(appContext, "hq");
                String codes = fetcher.getSummary();
                // The DAO is closed before the network request, so the database is not held open
                // while waiting.
                fetcher.close();
                // With no saved codes there is nothing to request, and the stored widget data
                // stays as it was.
                if (codes == null || "".equals(codes)) {
                    return;
                }
                String flag = "hq";
                String time = TimeUtils.getUnixTime(appContext);
                // The "|" replacement runs after the codes are inserted, so "SH|600000" is sent as
                // "SH%7C600000". The key is the MD5 of "custom", the formatted time, the token and
                // the MD5 key, the same string MyListTask signs.
                String url = (HQ_NET.getDomain(flag)
                        + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
                        .replace("PA_CUSTOMS", codes).replace("|", "%7C").replace("PA_TIME", time)
                        .replace("PA_TOKEN", HQ_NET.getToken(flag))
                        .replace("PA_KEY", MD5tools.md5("custom" + TimeUtils.unix2str(time) + HQ_NET.getToken(flag) + HQ_NET.getMd5Key(flag)));
                String body = NetworkUtils.request(url);
                // A null body leaves both the stored data and the widgets unchanged.
                if (body == null) {
                    return;
                }
                Setting.setAppWidgetData(appContext, body);
                AppWidgetManager manager = AppWidgetManager.getInstance(appContext);
                // The ids of the provider's placed widgets go into the broadcast, so each one is
                // redrawn from the new data.
                int[] ids = manager.getAppWidgetIds(new ComponentName(appContext, CustomAppWidgetProvider.class));
                Intent update = new Intent(appContext, CustomAppWidgetProvider.class);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                appContext.sendBroadcast(update);
            }
        }).start();
    }
}
