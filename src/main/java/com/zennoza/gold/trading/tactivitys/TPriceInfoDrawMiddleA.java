/*
 * Works as a pass-through screen. It turns the trade code from the intent into an exchange name
 * and a symbol name, fetches quotes for that pair in the background, then opens the price-detail
 * screen with the first quote returned. onCreate either closes at once with a toast when any of
 * the three names is empty, or builds chartKey and starts the load. handleResult closes this
 * activity afterward in every case, and back presses are ignored while the request is pending.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.trading.utils.TradeConfigManager;

import java.util.List;

/**
 * 页面流程：
 * 拦截系统返回--加载行情--进入详情--传值
 */
public class TPriceInfoDrawMiddleA extends FragmentActivity {

    /**
     * chartKey joins the two looked-up names with a pipe, for example "EXCH|NAME", and is sent as
     * the instrument id.
     */
    private String chartKey, quoteCode, quoteName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_price_info_draw_middle_a);
        Bundle extras = getIntent().getExtras();
        String exCode = extras.getString("ExCodeT");
        quoteCode = TradeConfigManager.getInstance().getExchangeName(this, exCode);
        quoteName = TradeConfigManager.getInstance().getSymbolName(this, exCode);
        if (TextUtils.isEmpty(exCode) || TextUtils.isEmpty(quoteCode) || TextUtils.isEmpty(quoteName)) {
            MyApplication.setToast("此品种没有图表详情！");
            finish();
        } else {
            chartKey = quoteCode + "|" + quoteName;
            loadChart();
        }
    }

    /**
     * Left empty so back does nothing; the screen closes only through the early exit in onCreate
     * or the finish in handleResult.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Uses a fresh nonce for each request, derives the key from the instrument id plus that nonce,
     * and percent-encodes the pipe as %7C before the text fetch.
     */
    private String requestChartData(String instrumentId) {

        String loadUrl;
        loadUrl = HQ_NET.getDomain("hq");
        String nonce = SignUtil.getNonce(this);
        loadUrl = HQ_NET.getUrlMarketCustom(loadUrl, instrumentId, nonce, HQ_NET.getKey(instrumentId + nonce));
        loadUrl = loadUrl.replace("|", "%7C");
        return MarketHttp.fetchText(loadUrl);

    }

    private synchronized void loadChart() {
        ChartLoadTask mTask = new ChartLoadTask();
        // The array of nulls is never read; fetchChartJson ignores its arguments and uses
        // chartKey.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
    }

    class ChartLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            return fetchChartJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected String fetchChartJson(String... datas) {
            return TPriceInfoDrawMiddleA.this.requestChartData(chartKey);
        }
        /**
         * Called from onPostExecute on the UI thread, so starting the next activity and finishing
         * are done from there.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            // 0.预处理
            if (!TextUtils.isEmpty(result)) {
                // 1.数据解析
                List<PriceData> priceDatas = PriceParser.parsePriceList(TPriceInfoDrawMiddleA.this, result, false);
                // Only the first parsed quote is used to fill the detail screen.
                if (priceDatas != null && priceDatas.size() > 0) {
                    PriceData data = priceDatas.get(0);
                    // 用查询到的行情数据跳转详情
                    Navigator.openPriceInfo(TPriceInfoDrawMiddleA.this, "hq", data.getPrice_code(),
                            data.getPrice_name(), quoteCode, quoteCode,"外汇", data.getPrice_Decimal(),
                            data.getPrice_last(), data.getPrice_open(), data.getPrice_high(), data.getPrice_low(),
                            data.getPrice_lastclose(), data.getPrice_updown(), data.getPrice_updownrate(),
                            data.getPrice_quotetime(), data.getP_start(), data.getP_middle(), data.getP_end(),
                            data.getP_draw());
                    TPriceInfoDrawMiddleA.this.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

            }
            // Runs on every path, so an empty or unparsable response closes the screen without
            // opening the details.
            finish();
        }
    }
}
