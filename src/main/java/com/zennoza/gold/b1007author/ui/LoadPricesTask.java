/*
 * Builds the followed-quote list for B1007AuthorPriceA off the UI thread. doInBackground turns the
 * stored follow string into exchange|code pairs through the local database, signs a custom-quote
 * URL and parses the reply with JsonParser. onPostExecute then runs on the UI thread, replaces
 * activity.prices and refreshes the static priceAdapter.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.util.JsonParser;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the followed quotes of the user whose id is the first parameter (the followed codes are
 * known for the logged-in user): each code gets its exchange from the all-quotes database, and the
 * quotes come from the custom quote address. The grid then shows them.
 */
class LoadPricesTask extends AsyncTask<String, Void, List<PriceData>> {
    private final B1007AuthorPriceA activity;
    private final Context context;

    LoadPricesTask(B1007AuthorPriceA activity) {
        this.activity = activity;
        // The application context is kept for the configuration, database and time calls made
        // inside doInBackground.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        activity.onPreExecute();
    }

    @Override
    protected List<PriceData> doInBackground(String... params) {
        String userId = params.length > 0 ? params[0] : null;
        // Follows are stored only for the logged-in user. Any other id, or no id, yields an empty
        // list, which clears the grid.
        if (userId == null || !userId.equals(UserStateConfig.getUserId(context))) {
            return new ArrayList<PriceData>();
        }
        EditDragDBManager allPrices = new EditDragDBManager(context, "stock3allprice.db");
        StringBuilder codes = new StringBuilder();
        // The follow string is split on '|'. Empty pieces from leading, trailing or doubled
        // separators are skipped.
        for (String code : UserStateConfig.getUserFollowPrice(context).split("\\|")) {
            if ("".equals(code)) {
                continue;
            }
            EditDragData data = allPrices.query4AllItem(code);
            // A code the database gives no exchange code for is dropped from the request.
            if (data.getExCode() == null) {
                continue;
            }
            if (codes.length() > 0) {
                codes.append(',');
            }
            // For example, codes A and B on exchange X give "X|A,X|B".
            codes.append(data.getExCode()).append('|').append(code);
        }
        // The database is closed before the network call, not after it.
        allPrices.closeDB();
        if (codes.length() == 0) {
            return new ArrayList<PriceData>();
        }
        String flag = "hq";
        String time = TimeUtils.getUnixTime(context);
        // The '|' to %7C replacement runs after PA_CUSTOMS is filled, so it escapes the separators
        // in the code list. The time, token and key are substituted later and are not touched by
        // it. The key is the MD5 of "custom", the formatted time, the token and the MD5 key,
        // joined in that order.
        String url = (HQ_NET.getDomain(flag)
                + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
                .replace("PA_CUSTOMS", codes.toString()).replace("|", "%7C").replace("PA_TIME", time)
                .replace("PA_TOKEN", HQ_NET.getToken(flag))
                .replace("PA_KEY", MD5tools.md5("custom" + TimeUtils.unix2str(time) + HQ_NET.getToken(flag) + HQ_NET.getMd5Key(flag)));
        return new JsonParser().parse(url);
    }

    @Override
    protected void onPostExecute(List<PriceData> result) {
        // When the activity is finishing, the result is dropped and onPostExecute is not called on
        // the activity.
        if (activity.isFinishing() || activity.prices == null) {
            return;
        }
        activity.onPostExecute();
        // The list is replaced as a whole rather than appended to.
        activity.prices.clear();
        activity.prices.addAll(result);
        // The adapter is a static field of the activity and can still be null here.
        if (B1007AuthorPriceA.priceAdapter != null) {
            B1007AuthorPriceA.priceAdapter.notifyDataSetChanged();
        }
    }
}
