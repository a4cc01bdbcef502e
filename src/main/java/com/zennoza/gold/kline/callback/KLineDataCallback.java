/*
 * Receives raw k-line response text; KLineLoader passes "{}" when no network is available.
 */
package com.zennoza.gold.kline.callback;

public interface KLineDataCallback {
	public void onDataLoaded(String data);
}
