/*
 * Dispatches messages from the fragment's shared static handler: 902 redraws the stored latest
 * quote, and 903 applies a pushed quote only when its code equals the fragment's current code.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.gold.b1002price.data.PriceData;

final class TimeHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902: // 刷新最新数据
			Line_time_Fragment.showNew(Line_time_Fragment.timeNow);
			break;
		case 903: // 广播推送的数据
			// Quotes that are null, have no code or belong to another instrument never reach
			// showNew.
			if ((msg.obj != null)
					&& (((PriceData) msg.obj).getPrice_code() != null)
					&& (((PriceData) msg.obj).getPrice_code()
							.equals(Line_time_Fragment.code))) {
				Line_time_Fragment.showNew((PriceData) msg.obj);
			}
			break;
		}
	}
}
