/*
 * Caches the market list from a server JSON reply in the "htsetting" preferences, and writes it
 * only when the reply has code "0" and a version different from the stored one. Each entry is
 * stored under indexed keys such as abroad_key_0 and abroad_name_0, with one length per list, so
 * readers can rebuild both lists.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketConfigStore {
	public static void saveMarketConfig(Context context, String marketJson){
        // 缓存项目列表的数据
    	if(!TextUtils.isEmpty(marketJson)){
    		SharedPreferences pref =  context.getSharedPreferences("htsetting",Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = pref.edit();
    		try {
    			JSONObject jobj = new JSONObject(marketJson);
				// Any other code leaves the cache untouched.
				if(jobj.getString("code").equals("0")){
					JSONObject dataObj = jobj.getJSONObject("data");
					// 检查版本！
					String vStr = dataObj.getString("version");
					// With nothing stored, any server version counts as changed and the list
					// is written.
					String vStored = pref.getString("market_version", null);
					if(!vStr.equals(vStored)){
						// 版本不同才保存
						JSONArray aAbroad = dataObj.getJSONArray("abroad");
						JSONArray aHome = dataObj.getJSONArray("home");
						for (int i = 0; i < aAbroad.length(); i++) {
							JSONObject item = aAbroad.optJSONObject(i);
							editor.putString("abroad_key_"+i, item.getString("key"));
							editor.putString("abroad_name_"+i, item.getString("name"));
						}
						for (int i = 0; i < aHome.length(); i++) {
							JSONObject item = aHome.getJSONObject(i);
							editor.putString("home_key_"+i, item.getString("key"));
							editor.putString("home_name_"+i, item.getString("name"));
						}
						// The lengths bound the indexed keys, so entries left over from a longer
						// earlier list stay stored but are never counted.
						editor.putInt("market_abroadLength", aAbroad.length());
						editor.putInt("market_homeLength", aHome.length());
						editor.putString("market_version", vStr);
						// The version is written in the same commit as the entries. A
						// JSONException part way through therefore commits nothing, and the next
						// call tries again.
						editor.commit();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
	}
}
