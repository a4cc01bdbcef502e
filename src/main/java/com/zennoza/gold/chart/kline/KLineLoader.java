/*
 * Fetches k-line text for a market, goods and period set on a background thread and hands the
 * response string to a KLineDataCallback. loadKLine checks the network first. Without a network
 * the callback gets "{}" at once, on the calling thread. Otherwise a KLineFetchTask is started on
 * AsyncTask's thread pool, builds the signed URL in doInBackground and delivers the text in
 * onPostExecute on the main thread.
 */
package com.zennoza.gold.chart.kline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.kline.callback.KLineDataCallback;

/**
 * context and callback are held in fields, and each fetch task keeps its own copies, so every
 * loadKLine call delivers its result to the callback it was given.
 */
public class KLineLoader {
	private Context context;
	private KLineDataCallback callback;
	@SuppressLint("NewApi")
	public void loadKLine(String host,String marketId,String goodsId,String periodIds,Context context,KLineDataCallback callback){
		this.context = context;
		this.callback = callback;
		if(NetworkUtils.isNetworkAvailable(context)){
			KLineFetchTask task = new KLineFetchTask(context, callback);
			// The array order host, marketId, goodsId, periodIds must match the indices that
			// requestKline reads.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{host, marketId, goodsId, periodIds});
		}else{
			callback.onDataLoaded("{}");
		}
	}

	class KLineFetchTask extends AsyncTask<String, Void, String>{
		private final Context context;
		private final KLineDataCallback callback;
		KLineFetchTask(Context context, KLineDataCallback callback) {
			this.context = context;
			this.callback = callback;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			return requestKline(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
    		deliverResult(result);
    	}
		
		
		protected void deliverResult(String fetchResult) {
			super.onPostExecute(fetchResult);
			callback.onDataLoaded(fetchResult);
		}
		protected String requestKline(String... params){
			String host = params[0];
    		if(host == null){
    			// A null host falls back to "hq" before the domain is looked up.
    			host = "hq";
    		}
    		String marketId = params[1];
    		String goodsId = params[2];
    		String periodIds = params[3];
    		String domain = HQ_NET.getDomain(host);
    		String deviceId = SignUtil.getDeviceId(context);
    		// The key is computed over marketId, goodsId, periodIds and the device id,
    		// concatenated in that order. Each "|" in the finished URL is percent-encoded as %7C.
    		return MarketHttp.fetchText(HQ_NET.getUrlMarketKline(domain,
    				marketId, goodsId, periodIds,
    				deviceId,HQ_NET.getKey(marketId+goodsId+periodIds+deviceId)).replace("|", "%7C"));
		}
	}
}
