/*
 * Turns a JSON price-history response into KLineBean bars, one per element of its data array, with
 * keys o, h, l and c as prices and t as the time key. getJsonValue makes a missing key give a
 * default value instead of an exception.
 */
package com.zennoza.gold.m122.bean;

import com.zennoza.gold.m000.format.NumberFormats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 K 线数据
 */
public class DataParse {
	/**
	 * 获取 K 线数据
	 */
	public static ArrayList<KLineBean> getKLineDatas(String message){
		ArrayList<KLineBean> mDatas = new ArrayList<>();
		try {
			mDatas.clear();
			JSONObject jsonObject = new JSONObject(message);
			JSONArray datdArray = new JSONArray(getJsonValue(jsonObject,"data"));
			for (int i = 0; i < datdArray.length(); i++) {
				KLineBean entity = new KLineBean();
				JSONObject object2 = (JSONObject) datdArray.get(i);
				// Each price goes through NumberFormats.decimal4 and is parsed back, so the stored
				// float keeps only what that format prints.
				entity.open=Float.valueOf(NumberFormats.decimal4.format(Float.valueOf(getJsonValue(object2,"o"))));
				entity.high=Float.valueOf(NumberFormats.decimal4.format(Float.valueOf(getJsonValue(object2,"h"))));
				entity.low=Float.valueOf(NumberFormats.decimal4.format(Float.valueOf(getJsonValue(object2,"l"))));
				entity.close=Float.valueOf(NumberFormats.decimal4.format(Float.valueOf(getJsonValue(object2,"c"))));
				entity.date=getJsonValue(object2,"t");
				mDatas.add(entity);
			}
		} catch (JSONException e) {
			// A JSONException ends the loop, and bars added before it are still returned.
			e.printStackTrace();
		}

		return mDatas;
	}

	private static String getJsonValue(JSONObject object,String key){
		String value="";
		try {
			value=object.getString(key);
		} catch (JSONException e) {
			
		}
		return value;
	}
}
