/*
 * Routes two broadcast actions into the k-line chart: the index action switches the chart's
 * indicator, and the kline action forwards the carried PriceData to Line_k_Fragment's shared
 * handler as message 903.
 */
package com.zennoza.gold.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

public class Line_k_Fragment$SetTypeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zennoza.gold.a1006.receiver.index")) {

			int indexValue = intent.getIntExtra("indexValue", 0);
			// The extra defaults to 0, which selects MACD; a value of 6 or more is ignored.
			if (indexValue < Line_k_Fragment.INDICATORS.length) {

				// chartView is static and stays null until some fragment runs setupChart, so the
				// change is dropped before then.
				if (Line_k_Fragment.chartView != null)
					Line_k_Fragment.chartView.setIndex(Line_k_Fragment.INDICATORS[indexValue]);
			}
		}
		if (action.equals("com.zennoza.gold.a1006.receiver.kline")) {

			PriceData pricedata = (PriceData) intent
					.getSerializableExtra("PriceData");

			Message msg = Line_k_Fragment.handler.obtainMessage();
			msg.what = 903;
			msg.obj = pricedata;
			Line_k_Fragment.handler.sendMessage(msg);
		}
	}
}
