/*
 * Receives pushed news text from an intent extra and parses it into a NewsLive when the trimmed
 * text contains both an opening and a closing brace.
 */
package com.zennoza.gold.m132.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.core.util.NewsLiveParser;
import com.zennoza.gold.m132.data.NewsLive;

/**
 * 快讯实时通知广播
 */
public class NewsFlashLiveR extends BroadcastReceiver {
	
	@SuppressLint("ServiceCast") @Override
	public void onReceive(Context context, Intent intent) {
		String upd = intent.getStringExtra("onUDP_push");
		NewsLive nl = null;
		// Text without both braces is skipped, and a parse exception also leaves nl null, so the
		// receiver ends quietly in either case.
		if (upd.trim().indexOf("{") >=0 && upd.trim().indexOf("}")>= 0) {//完整的一条数据
			NewsLiveParser p = new NewsLiveParser();
			try {
				nl = p.parse(upd.trim());
			} catch (Exception e) {
				nl = null;
			}
		}
	}

}
