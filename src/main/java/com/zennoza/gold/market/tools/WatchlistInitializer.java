/*
 * Manages the local watchlist tables through CustomPriceDao. It loads the market config from a
 * bundled asset and reports whether the "hq" or "flag_yb" tables hold rows. It also seeds both
 * tables with default entries and copies rows between DAO instances opened with and without the
 * extra true flag. Every method closes each DAO it opens before returning, and the insert helpers
 * stop at 50 rows per table.
 */
package com.zennoza.gold.market.tools;

import android.content.Context;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.price.model.CustomPrice;
import com.zennoza.gold.quote.Tools.LocalRateLoader;

import java.util.ArrayList;

/**
 * 负责市场 配置标记 / 默认自选 / 自选同步。
 */
public class WatchlistInitializer {

	/**
	 * Reads config_mark.json from the app assets and passes the raw text to MarketConfigStore.
	 */
	public static void loadConfigMark(Context context) {
		String response = LocalRateLoader.readAssetFile(context, "config_mark.json");
		MarketConfigStore.saveMarketConfig(context, response);
	}

	/**
	 * True if either table has at least one row; each DAO is closed before the next is opened.
	 */
	public static boolean hasPendingFlags(Context context) {
		CustomPriceDao hqPriceDao = new CustomPriceDao(context, "hq");
		int intCount = hqPriceDao.count();
		hqPriceDao.close();

		CustomPriceDao flagPriceDao = new CustomPriceDao(context, "flag_yb");
		int jpCount = flagPriceDao.count();
		flagPriceDao.close();

		return intCount > 0 || jpCount > 0;
	}

	/**
	 * Seeds eight exchange index entries into "flag_yb" and eight quotes into "hq", with positions
	 * 0 to 7 in each. Every insert goes through the 50-row cap.
	 */
	public static void addDefaultItems(Context context) {
		addFlagItem(context, "NJSCAE", "南京" + "综合指数", "NJS100001", 0);
		addFlagItem(context, "ZNYPJY", "中南" + "综合指数", "ZNY100001", 1);
		addFlagItem(context, "JINMAJIA", "金马甲" + "综合指数", "JIN000100", 2);
		addFlagItem(context, "CNSCEE", "南方" + "综合指数", "CNS000001", 3);
		addFlagItem(context, "JSCAEE", "江苏" + "综合指数", "JSC100001", 4);
		addFlagItem(context, "WJYBK", "福丽特" + "综合指数", "WJY100001", 5);
		addFlagItem(context, "HUAXIACAE", "华夏" + "综合指数", "HUA000001", 6);
		addFlagItem(context, "HBCPRE", "华中" + "综合指数", "HBC000001", 7);
		addHqItem(context, "WGJS", "现货黄金", "XAU", 0);
		addHqItem(context, "WGJS", "现货白银", "XAG", 1);
		addHqItem(context, "NYMEX", "美原油连续", "CONC", 2);
		addHqItem(context, "WH", "美元指数", "USD", 3);
		addHqItem(context, "WH", "欧元美元", "EURUSD", 4);
		addHqItem(context, "WH", "澳元美元", "AUDUSD", 5);
		addHqItem(context, "WH", "英镑美元", "GBPUSD", 6);
		addHqItem(context, "WH", "美元日元", "USDJPY", 7);
	}

	/**
	 * For "flag_yb" and for the table named by the empty string, reads all rows through a DAO
	 * opened with true, then writes them with replaceAll through one opened without it. The
	 * reading DAO is closed before the writing one is opened.
	 */
	public static void syncWatchlist(Context context) {
		CustomPriceDao flagPriceDao = new CustomPriceDao(context, "flag_yb", true);
		ArrayList<CustomPrice> jp_list = flagPriceDao.getAll();
		flagPriceDao.close();
		CustomPriceDao customPriceDao1 = new CustomPriceDao(context, "flag_yb");
		customPriceDao1.replaceAll(jp_list);
		customPriceDao1.close();
		CustomPriceDao flagPriceDao2 = new CustomPriceDao(context, "", true);
		ArrayList<CustomPrice> intList = flagPriceDao2.getAll();
		flagPriceDao2.close();
		CustomPriceDao customPriceDao2 = new CustomPriceDao(context, "");
		customPriceDao2.replaceAll(intList);
		customPriceDao2.close();
	}

	public static void addFlagItem(Context context, String exchange, String codeName, String code, int position){
		CustomPriceDao dao=new CustomPriceDao(context,"flag_yb");
		CustomPrice db=new CustomPrice();
		if(codeName!=null&&code!=null&&exchange!=null){
			// A count above 49 means 50 rows exist, so the item is dropped with a toast. A null
			// argument skips the insert silently, but the DAO is still closed.
			if(dao.count()>49){
				MyApplication.setToast("最多50条自选");
			}else{
				db.setCodeName(codeName);
				db.setCode(code);
				db.setExchange(exchange);
				db.setPosition(position);
				dao.insert(db);
			}
		}
		dao.close();
	}

	public static void addHqItem(Context context, String exchange, String codeName, String code, int position){
		CustomPriceDao dao=new CustomPriceDao(context,"hq");
		CustomPrice db=new CustomPrice();
		if(codeName!=null&&code!=null&&exchange!=null){
			// Same cap and null handling as addFlagItem, applied to the "hq" table.
			if(dao.count()>49){
				MyApplication.setToast("最多50条自选");
			}else{
				db.setCodeName(codeName);
				db.setCode(code);
				db.setExchange(exchange);
				db.setPosition(position);
				dao.insert(db);
			}
		}
		dao.close();
	}
}
