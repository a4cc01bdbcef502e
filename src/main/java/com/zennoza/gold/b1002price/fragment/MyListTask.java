package com.zennoza.gold.b1002price.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * One load of the stock page: the quotes of the stocks in the page's list database (the
 * logged-in user's own list, else the default one) from the custom quote address, signed like the
 * other price lists; then the page merges them with its saved order (message 902).
 */
class MyListTask extends AsyncTask<String, Void, Void> {
    private final Pricelist_stock_f fragment;
    private final Context context;

    MyListTask(Pricelist_stock_f fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity().getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        String dbName = UserStateConfig.islogin(context) ? "stocklogin.db" : "stock0custom0.db";
        EditDragDBManager dbManager = new EditDragDBManager(context, dbName);
        String codes = dbManager.query4All2Str();
        dbManager.closeDB();
        String flag = "hq";
        String time = TimeUtils.getUnixTime(context);
        String url = (HQ_NET.getDomain(flag)
                + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
                .replace("PA_CUSTOMS", codes).replace("|", "%7C").replace("PA_TIME", time)
                .replace("PA_TOKEN", HQ_NET.getToken(flag))
                .replace("PA_KEY", MD5tools.md5("custom" + TimeUtils.unix2str(time) + HQ_NET.getToken(flag) + HQ_NET.getMd5Key(flag)));
        fragment.updateData(url);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.getActivity() == null || fragment.listData == null) {
            return;
        }
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.setRefreshing(false);
        }
        fragment.sendMessagewhat(902);
    }
}
