/*
 * Fetches custom market quotes for the app widget on a background thread and caches the response
 * text in preferences. fetchMarket stores the context and starts the task only when running in the
 * app's own package. The task reads an instance-ID summary from CustomPriceDao, builds a signed
 * URL through HQ_NET and fetches it. A non-empty result is saved with setSpAppWidgetStr; on
 * failure the error is printed and the cached value stays.
 */
package com.zennoza.gold.widget.fetch;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class MarketFetcher {

	private Context context;
	/**
	 * Passed both to CustomPriceDao and to HQ_NET.getDomain.
	 */
	private String domainKey = "hq";
	
	public void fetchMarket(Context context){
		this.context = context;
		if (isAppPackage()) {
			// Runs on the shared thread pool, and the Void arguments are ignored.
			new MarketFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null});
		}
	}

	private boolean isAppPackage() {
		return "com.zennoza.gold".equals(context.getPackageName());
	}

	public class MarketFetchTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			String strResult = null;
			try{
				strResult = requestMarketData();
			}catch(Exception e){
				// A thrown error leaves the result null, so nothing is saved.
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			if (strResult != null && strResult.length() > 0) {
				PreferenceUtil.setSpAppWidgetStr(context, strResult);
			}
		}

	}

	/**
	 * 请求桌面插件的更新行情
	 * @return 返回行情数据。
	 */
	private String requestMarketData(){
		String result = "";
		CustomPriceDao dao = new CustomPriceDao(context, domainKey);
		String instanceIDs = dao.getSummary();
		// The DAO is closed as soon as the summary is read.
		dao.close();

		String domain = HQ_NET.getDomain(domainKey);
		String t = SignUtil.getRequestToken(context);
		// The key is derived from the instance IDs joined with the request token.
		String url = HQ_NET.getUrlMarketCustom(domain, instanceIDs, t, HQ_NET.getKey(instanceIDs + t));
		// Any '|' in the URL is percent-encoded as %7C before the request.
		result = MarketHttp.fetchText(url.replace("|", "%7C"));
		return result;
	}
}
