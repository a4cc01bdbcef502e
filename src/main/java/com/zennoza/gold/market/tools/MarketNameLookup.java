/*
 * Looks up a market id's display name in the indexed key/name pairs stored in the "htsetting"
 * preferences. Abroad entries are checked before home entries. An empty or unmatched id returns an
 * empty string.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 根据 abroad_key 或 home_key 查表返回市场名称。
 */
public class MarketNameLookup {

	public static String getMarketName(Context mContext, String id){
		if (!TextUtils.isEmpty(id)) {
			SharedPreferences sp = mContext.getSharedPreferences("htsetting", Context.MODE_PRIVATE);
			int length_abroad = sp.getInt("market_abroadLength", 0);
			for (int i = 0; i < length_abroad; i++) {
				if (id.equals(sp.getString("abroad_key_"+i, ""))) {
					return sp.getString("abroad_name_"+i, "");
				}
			}
			// Reached only when no abroad key matched, so an id listed in both tables gets its
			// abroad name.
			int length_home = sp.getInt("market_homeLength", 0);
			for (int i = 0; i < length_home; i++) {
				if (id.equals(sp.getString("home_key_"+i, ""))) {
					return sp.getString("home_name_"+i, "");
				}
			}
		}
		return "";
	}
}
