/*
 * Turns quote JSON into PriceData objects. parsePriceList builds a formatted, colour-coded list
 * from the "data" array, and parsePriceDetail fills one unformatted quote. Both read fields
 * through getStringField, so a missing field reads as "0". Both derive the change and percent
 * change from the last price and the previous close using the lenient parseFloat.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;

import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.PriceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责把交易所 JSON 数据解析为 PriceData。
 */
public class PriceParser {

	/**
	 * Parallel to marketNames by index: in service mode, a code whose prefix equals the entry at
	 * position i gets the name at position i prepended.
	 */
	private static String[] marketCodes = {
			"NJS",
			"ZNY",
			"JIN",
			"CNS",
			"JSC",
			"WJY",
			"HUA",
			"HBC",
			"LND"};

	private static String[] marketNames = {
			"南京",
			"中南",
			"金马甲",
			"南方",
			"江苏",
			"福丽特",
			"华夏",
			"华中",
			"辽宁当代"};

	/**
	 * Each array element becomes one entry. Any exception, such as a non-numeric price, stops
	 * parsing and returns the entries built so far, so a bad element at index 3 yields three
	 * entries.
	 */
	public static List<PriceData> parsePriceList(Context c, String result, boolean isService) {
		List<PriceData> list = new ArrayList<PriceData>();
		try {
			JSONObject all12 = new JSONObject(result);
			// The "data" value is parsed from its string form; a missing field gives "0", which is
			// not an array, so the list comes back empty.
			JSONArray all = new JSONArray(getStringField(all12, "data"));
			for (int i = 0; i < all.length(); i++) {
				PriceData entity = new PriceData();
				JSONObject info = (JSONObject) all.get(i);
				entity.setPrice_code(getStringField(info, "d"));
				if (isService) {
					for (int index = 0; index < marketCodes.length; index++) {
						// Only codes longer than three characters are matched: "NJS100001" matches
						// "NJS" and gets "南京" plus the JSON name. A code with no known prefix is
						// left without a name.
						if (entity.getPrice_code().length() > 3) {
							if (marketCodes[index].equals(entity.getPrice_code().substring(0, 3))) {
								entity.setPrice_name(marketNames[index] + getStringField(info, "name"));
							}
						}
					}
				} else {
					entity.setPrice_name(getStringField(info, "name"));
				}
				entity.setP_draw(getStringField(info, "draw"));
				entity.setPrice_Decimal(getStringField(info, "decimal"));
				entity.setP_start(getStringField(info, "start"));
				entity.setP_middle(getStringField(info, "middle"));
				entity.setP_end(getStringField(info, "end"));

				// A missing "decimal" reads as "0" and selects integerFormat; any value outside 0
				// to 4 keeps decimal4.
				DecimalFormat format = NumberFormats.decimal4;
				if (entity.getPrice_Decimal() != null) {
					if ("0".equals(entity.getPrice_Decimal())) {
						format = NumberFormats.integerFormat;
					} else if ("1".equals(entity.getPrice_Decimal())) {
						format = NumberFormats.decimal1;
					} else if ("2".equals(entity.getPrice_Decimal())) {
						format = NumberFormats.decimal2;
					} else if ("3".equals(entity.getPrice_Decimal())) {
						format = NumberFormats.decimal3;
					} else if ("4".equals(entity.getPrice_Decimal())) {
						format = NumberFormats.decimal4;
					}
				}

				entity.setPrice_quotetime(getStringField(info, "t"));
				// Prices are stored as formatted strings and parsed back below, so the change is
				// computed from the rounded values, not the raw JSON numbers.
				entity.setPrice_open(String.valueOf(format.format(Double.parseDouble(getStringField(info, "o")))));
				entity.setPrice_high(String.valueOf(format.format(Double.parseDouble(getStringField(info, "h")))));
				entity.setPrice_low(String.valueOf(format.format(Double.parseDouble(getStringField(info, "l")))));
				entity.setPrice_last(String.valueOf(format.format(Double.parseDouble(getStringField(info, "c")))));
				entity.setPrice_lastclose(String.valueOf(format.format(Double.parseDouble(getStringField(info, "p")))));
				float price_lastclose = parseFloat(entity.getPrice_lastclose());
				float updown = parseFloat(entity.getPrice_last()) - price_lastclose;
				float updown_rate = 0;
				// A previous close of 0 or below leaves the rate at 0 rather than dividing. For
				// example, last 105 over close 100 gives change 5 and rate 5.
				if(price_lastclose > 0){
					updown_rate = updown / price_lastclose * 100;
				}
				{
					entity.setPrice_updown(String.valueOf(format.format(updown)));
					entity.setPrice_updownrate(String.valueOf(NumberFormats.decimal2.format(updown_rate)));
				}

				// 颜色：0 上涨，1 下跌，2 持平
				int color;
				// One colour taken from the sign of the change is used for the last, change and
				// rate cells alike.
				if (updown > 0) {
					color = 0;
				} else if (updown < 0) {
					color = 1;
				} else {
					color = 2;
				}
				entity.setLast_textcolor(color);// 设置文本颜色
				entity.setLast_bgcolor(color);

				entity.setUpdown_textcolor(color);// 设置文本颜色
				entity.setUpdown_bgcolor(color);

				entity.setUpdownrate_textcolor(color);// 设置文本颜色
				entity.setUpdownrate_bgcolor(color);

				// Open, high and low are each compared with the float previous close widened to
				// double. The string check restores flat: open 0.1 against close 0.1f compares as
				// 0.1 < 0.10000000149 and would be down, but both print "0.1", so the colour
				// becomes 2.
				double open = Double.parseDouble(entity.getPrice_open());
				if (open > price_lastclose) {
					color = 0;
				} else if (open < price_lastclose) {
					color = 1;
				} else {
					color = 2;
				}
				if (String.valueOf(open).equals(String.valueOf(price_lastclose))) {
					color = 2;
				}
				entity.setOpen_textcolor(color);// 设置文本颜色
				entity.setOpen_bgcolor(color);

				double high = Double.parseDouble(entity.getPrice_high());
				if (high > price_lastclose) {
					color = 0;
				} else if (high < price_lastclose) {
					color = 1;
				} else {
					color = 2;
				}
				if (String.valueOf(high).equals(String.valueOf(price_lastclose))) {
					color = 2;
				}
				entity.setHigh_textcolor(color);// 设置文本颜色
				entity.setHigh_bgcolor(color);

				double low = Double.parseDouble(entity.getPrice_low());
				if (low > price_lastclose) {
					color = 0;
				} else if (low < price_lastclose) {
					color = 1;
				} else {
					color = 2;
				}
				if (String.valueOf(low).equals(String.valueOf(price_lastclose))) {
					color = 2;
				}
				entity.setLow_textcolor(color);// 设置文本颜色
				entity.setLow_bgcolor(color);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null when "e" is empty or the text is not valid JSON. Otherwise it copies the raw
	 * field strings with no decimal formatting.
	 */
	public static synchronized PriceData parsePriceDetail(String result, PriceData detailEntity) {
		PriceData entity = new PriceData();
		try {
			JSONObject obj = new JSONObject(result.trim());

			String e = getStringField(obj, "e");
			// A missing "e" reads as "0", not as empty, so it passes this check.
			if (e == null || "".equals(e)) {
				entity = null;
			} else {
				entity.setPrice_excode(e);
				entity.setPrice_code(getStringField(obj, "d"));
				entity.setPrice_quotetime(getStringField(obj, "t"));
				entity.setPrice_last(getStringField(obj, "c"));
				entity.setPrice_open(getStringField(obj, "o"));
				entity.setPrice_high(getStringField(obj, "h"));
				entity.setPrice_low(getStringField(obj, "l"));
				entity.setPrice_lastclose(getStringField(obj, "p"));
				float pLastClosef = parseFloat(entity.getPrice_lastclose());
				float updown = parseFloat(entity.getPrice_last()) - pLastClosef;
				entity.setPrice_updown("" + updown);
				// Change and rate are stored as plain float text: last 105 and close 100 give
				// "5.0" and "5.0".
				entity.setPrice_updownrate("" + (pLastClosef > 0 ? updown / pLastClosef * 100 : 0f));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}

	private static String getStringField(JSONObject json, String field) {
		// Missing keys default to "0" and whitespace is trimmed, so an absent field parses as zero
		// instead of throwing.
		return json.optString(field, "0").trim();
	}

	/**
	 * Returns 0 for null, empty or non-numeric text instead of throwing.
	 */
	public static float parseFloat(String value) {
		float f = 0;
		try {
			f = Float.valueOf(value);
		} catch (Exception e) {
		}
		return f;
	}
}
