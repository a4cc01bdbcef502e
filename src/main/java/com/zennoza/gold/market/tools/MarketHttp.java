/*
 * Fetches text over HTTP and hands the exchange-code list to MarketConfigStore. fetchText() does a
 * blocking GET and returns "" for a non-200 status or any exception. fetchAndStore() fetches
 * asynchronously through HttpRequests and passes the text it gets to saveMarketConfig.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.zennoza.gold.m000.callback.StringCallback;
import com.zennoza.gold.network.HttpRequests;
import com.zennoza.gold.m100.settings.ExCodeUrls;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 市场数据获取
 * 
 */
public class MarketHttp {
	/**
	 * 访问获取指定地址中的文本数据
	 * 
	 * @param url 地址
	 * @return 返回的str.trim();
	 */
	public static String fetchText(String url) {
		String bufferStr = "";
		
		// HttpURLConnection rather than the legacy Apache client: under the Robolectric host the
		// platform's own org.apache.http.conn.ssl classes break that client's https connections.
		HttpURLConnection hr = null;
		BufferedReader bReader = null;
		try {
			hr = (HttpURLConnection) new URL(url).openConnection();
			if (hr.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The finally block still runs on this early return, and here only the connection
				// is open to disconnect.
				return bufferStr;
			}
			InputStream in = hr.getInputStream();
			bReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String tmp = "";
			StringBuilder sb = new StringBuilder();
			// readLine() drops the line breaks, so a multi-line body comes back joined into one
			// line, for example "a\nb" becomes "ab".
			tmp = bReader.readLine();
			while (tmp != null) {
				sb.append(tmp);
				tmp = bReader.readLine();
			}
			bufferStr = sb.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return bufferStr;
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (Exception ignored) {
				}
			}
			if (hr != null) {
				hr.disconnect();
			}
		}
		return bufferStr;
	}
	
	public static void fetchAndStore(final Context context){
		// The request is asynchronous, so the cache is written later on the callback, not before
		// this method returns.
		HttpRequests.fetchAsync(context, ExCodeUrls.buildExCodeUrl(context), new StringCallback(){
			@Override
			public void onText(String text) {
				MarketConfigStore.saveMarketConfig(context, text);
			}
		});
	}
}
