/*
 * Does the same work as the portrait receiver, but listens for the actions ending in .land. It
 * still drives the same static chart and sends message 903 to the same handler.
 */
package com.zennoza.gold.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zennoza.gold.market.data.PriceData;

public class Line_k_Fragment$SetTypeReceiver_land extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zennoza.gold.a1006.receiver.index.land")) {

			int indexValue = intent.getIntExtra("indexValue", 0);
			// A missing extra gives 0, which is MACD; an index of 6 or more is ignored.
			if (indexValue < Line_k_Fragment.INDICATORS.length) {

				// The indicator change is dropped while no chart has been built.
				if (Line_k_Fragment.chartView != null)
					Line_k_Fragment.chartView.setIndex(Line_k_Fragment.INDICATORS[indexValue]);
			}
		}
		if (action.equals("com.zennoza.gold.a1006.receiver.kline.land")) {

			PriceData pricedata = (PriceData) intent
					.getSerializableExtra("PriceData");

			Message msg = Line_k_Fragment.handler.obtainMessage();
			msg.what = 903;
			msg.obj = pricedata;
			Line_k_Fragment.handler.sendMessage(msg);
		}
	}
}
