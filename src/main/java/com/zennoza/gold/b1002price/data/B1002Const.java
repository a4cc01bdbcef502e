/*
 * Holds app-wide constants: date-time patterns, service URLs, broadcast action names, preference
 * and extra keys, data field names, indicator names and shared number formatters. Almost every
 * field is a compile-time constant, including the URLs joined with +, so javac folds them and
 * inlines them into the classes that read them. Changing one therefore means recompiling its
 * readers. Only the DecimalFormat instances and ALBUM_PATH are created when the class loads.
 */
package com.zennoza.gold.b1002price.data;

import android.os.Environment;

import java.text.DecimalFormat;

public class B1002Const {

	/**
	 * These are java.text.SimpleDateFormat patterns, where HH is the 0–23 hour, mm the minute and
	 * MM the month, so swapping letter case reads a different field.
	 */
	public static final String TIME_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_HMS = "HH:mm:ss";
	/**
	 * This pattern has minute precision, year first with dashes. TIME_MIN below carries the same
	 * fields with the month first and slashes.
	 */
	public static final String TIME_SEC = "yyyy-MM-dd HH:mm";
	public static final String TIME_MIN = "MM/dd/yyyy HH:mm";
	public static final int MAIN_TAB_NUMBER = 5;
	public static final String APP_PACKETNAME = "com.zennoza.gold";
	public static final String APP_Version = "V3.0.3";
	/**
	 * The whole URL is itself a constant built from APP_Version, so updating APP_Version alone
	 * changes the ver value, which reads APP_ANDROID_V3.0.3 here.
	 */
	public static final String APP_VersionCheckURL = "http://m.appsite.example/Upgrade.aspx?ver=APP_ANDROID_"
			+ APP_Version;

	/**
	 * These are plain ints with no unit in their type, so any code comparing them must measure in
	 * the same unit as these numbers.
	 */
	public static final int EXIT_APP_TIME = 2000;
	public static final int SINGLE_CLICK_DIFF = 500;
	public static final String URL_DECLARE = "http://data.appsite.example/static/disclaimer/gold.html";
	public static final String URL_SHARE_APP = "http://data.appsite.example/static/shareapp/index.html";
	public static final String URL_NEW_FUNCTION = "http://data.appsite.example/15/static/htfinanceversion.html";
	public static final String HT_WEBSITE_URL1 = "http://www.newssite.example";
	public static final String HT_WEBSITE_URL2 = "http://www.metalsite.example";
	public static final String UNIX_TIME_URL = "http://market.appsite.example/unixtime.php";
	public static final String UDP_IP = "udp.appsite.example";

	public static final String URL_HT_DOMAIN = "http://data.appsite.example/15";
	public static final String URL_WEBGJ = "http://info.appsite.example/MobileToolCalculator/index.html";

	public static final String URL_PLATFORM_P = "platform";
	public static final String URL_PLATFORM = "android";
	public static final String URL_EX = "PM_ex";
	public static final String URL_CODE = "PM_code";
	public static final String URL_DATE = "PM_date";
	public static final String URL_COUNT = "PM_count";
	/**
	 * The query values are the literal token names held in URL_EX, URL_CODE, URL_DATE and
	 * URL_COUNT, so the URL carries ex=PM_ex&code=PM_code and so on until each token is replaced.
	 * The tokens are distinct, so String.replace can swap each one on its own.
	 */
	public static final String URL_NOW = "http://quote.appsite.example/SingleNewQuote.aspx?ex="
			+ URL_EX
			+ "&code="
			+ URL_CODE
			+ "&date="
			+ URL_DATE
			+ "&count=" + URL_COUNT;

	public static final String PREFERENCES_NAME = "optionaldata";
	public static final String PREF_OPTIONAL = "prefoptional";
	public static final String PREF_OPTIONAL_NAME = "prefoptionalname";
	public static final String PREF_EX = "prefex";
	public static final String PREF_SELECTED = "optional_selected";

	/**
	 * Intent action matching compares the full string, so each _LAND variant, which only adds
	 * .land, reaches only receivers registered for that exact suffixed action.
	 */
	public static final String ACTION_A1006_TIME_UPDATE = "com.zennoza.gold.a1006.receiver.time";
	public static final String ACTION_A1006_TICK_UPDATE = "com.zennoza.gold.a1006.receiver.tick";
	public static final String ACTION_A1006_KLINE_UPDATE = "com.zennoza.gold.a1006.receiver.kline";
	public static final String ACTION_A1006_SELECT_INDEX = "com.zennoza.gold.a1006.receiver.index";

	public static final String ACTION_A1006_TIME_UPDATE_LAND = "com.zennoza.gold.a1006.receiver.time.land";
	public static final String ACTION_A1006_TICK_UPDATE_LAND = "com.zennoza.gold.a1006.receiver.tick.land";
	public static final String ACTION_A1006_KLINE_UPDATE_LAND = "com.zennoza.gold.a1006.receiver.kline.land";
	public static final String ACTION_A1006_SELECT_INDEX_LAND = "com.zennoza.gold.a1006.receiver.index.land";
	public static final String ACTION_A1006_KLINE = "com.zennoza.gold.a1006.kline";

	/**
	 * These use the same prefix scheme, with the module name and then receiver and a verb, so each
	 * action stays distinct from the ones above.
	 */
	public static final String ACTION_A1006_CLOSE_DRAWER = "com.zennoza.gold.a1006.receiver.close";
	public static final String ACTION_M1010_CLOSE_DRAWER = "com.zennoza.gold.m1010.receiver.close";
	public static final String ACTION_M1006_SELECT_ITEM = "com.zennoza.gold.m1006.receiver.select";
	public static final String ACTION_A1006_APP_WIDGET = "com.zennoza.gold.a1006.receiver.appwidget";
	public static final String ACTION_APR = "com.zennoza.gold.broadcastreceiver.APR";

	/**
	 * These are shared formatters with fixed fraction digits. DecimalFormat rounds HALF_EVEN by
	 * default, so df2 turns 3.14159 into 3.14, df4 turns 1.23456 into 1.2346, and df0 turns 2.5
	 * into 2 but 3.5 into 4. They are mutable objects, so calling setRoundingMode or applyPattern
	 * on one changes it for every reader.
	 */
	public static final DecimalFormat df4 = new DecimalFormat("0.0000");
	public static final DecimalFormat df3 = new DecimalFormat("0.000");
	public static final DecimalFormat df2 = new DecimalFormat("0.00");
	public static final DecimalFormat df1 = new DecimalFormat("0.0");
	public static final DecimalFormat df0 = new DecimalFormat("0");

	/**
	 * All six strings differ, so equals tells any one apart from the others.
	 */
	public static final String COMEFROM = "come4";
	public static final String COME4LIST = "come4list";
	public static final String COME4LIST_MORE = "come4list_more";
	public static final String COME4NEWS = "come4news";
	public static final String COME4FOLLOW = "come4follow";
	public static final String COME4SEARCH = "come4search";

	public static final String HT_AD = "com.fx678.finance.ad";
	public static final String HT_AD2_URL = "url";
	public static final String HT_AD2_TITLE = "title";
	public static final String HT_AD2_IMAGEURL = "image_url";
	public static final String HT_AD2_KEY = "key";
	public static final String HT_AD2_JSONKEY = "jsonkey";
	public static final String HT_AD2_IDETIFY = "identify";
	public static final String HT_AD2_TYPE = "type";
	public static final String HT_AD2_V = "v";
	public static final String HT_AD2_TIME = "time";
	public static final String LOGOA2AD_IMGURL = "logoa2ad_imgurl";
	public static final String LOGOA2AD_TITLE = "logoa2ad_title";
	public static final String LOGOA2AD_URL = "logoa2ad_url";

	/**
	 * SP_CONFIG is a store name separate from PREFERENCES_NAME, so a key written under one is not
	 * seen under the other.
	 */
	public static final String SP_CONFIG = "htsetting";
	public static final String SP_IS_ADVERT = "is_advert";
	public static final String SP_UNIX_TIME = "unixtime";
	public static final String SP_UNIX_TIME_DIF = "unixtimedif";

	public static final String HT_AD_COUNT = "com.fx678.finance.ad_count";
	public static final String HTML = "html";
	public static final int ITEM_READED = 1; // 已读

	public static final String LOGOA2AD_NATIVE_IMGSRC = "native_imgsrc";

	public static final String URL_AD2 = "http://data.appsite.example/advert/app_advert.html";
	/**
	 * These are two distinct codes, 0 and 1, so a stored value can be tested with == against
	 * either.
	 */
	public static final int DEVICE_NORMAL = 0;
	public static final int DEVICE_LARGE = 1;
	public static final String SCREEN_SIZE = "screen_size";
	public static final String STOCK_SORT_POSITION = "sort_position";
	public static final String STOCK_SORT_DRAG = "sort_drag";
	public static final String STOCK_SORT_SP = "sort_sp_flag";

	/*
	 * 价格fragment基本数据
	 */
	public static final String STOCK_CODE = "Code";
	/**
	 * These are field-name keys matched case-sensitively. Several STOCK_ and PRICE_ constants hold
	 * the same text, for example STOCK_HIGH and PRICE_HIGH are both High, so either name reads the
	 * same field.
	 */
	public static final String STOCK_NAME = "Name";
	public static final String STOCK_TYPE = "Type";
	public static final String STOCK_QUOTETIME = "QuoteTime";
	public static final String STOCK_ID = "Id";
	public static final String STOCK_DATA = "data";
	public static final String STOCK_LAST = "Last";
	public static final String STOCK_AVERAGE = "Average";
	public static final String STOCK_OPEN = "Open";
	public static final String STOCK_HIGH = "High";
	public static final String STOCK_LOW = "Low";
	public static final String STOCK_MIDDLE = "Middle";
	public static final String STOCK_BUY = "Buy";
	public static final String STOCK_SELL = "Sell";
	// 昨日
	public static final String STOCK_LASTCLOSE = "LastClose";
	public static final String STOCK_LASTSETTLE = "LastSettle";
	// 涨跌
	public static final String STOCK_UPDOWN = "UpDown";
	public static final String STOCK_UPDOWNRATE = "UpDownRate";
	// 量
	public static final String STOCK_DRAW = "Draw";
	public static final String STOCK_VOLUME = "Volume";
	public static final String STOCK_SWING = "Swing";
	public static final String STOCK_TOTAL = "Total";
	// 时间
	public static final String STOCK_START = "Start";
	public static final String STOCK_END = "End";
	public static final String STOCK_TURNOVER = "TurnOver";
	public static final String STOCK_RISE = "Rise";
	public static final String STOCK_RISERANGE = "RiseRange";
	public static final String STOCK_TTJAMLITUDE = "Amplitude";

	public static final String STOCK_LENGTH = "MaxJsonLength";
	public static final String STOCK_LIMIT = "RecursionLimit";
	public static final String STOCK_BEHAVIOR = "JsonRequestBehavior";
	public static final String STOCK_CONTENTTYPE = "ContentType";
	public static final String STOCK_ENCODING = "ContentEncoding";
	public static final String STOCK_DECIMAL = "Decimal";

	public static final String PRICE_HIGH = "High";
	public static final String PRICE_LOW = "Low";
	public static final String PRICE_MIDDLE = "Middle";
	public static final String PRICE_LAST = "Last";
	public static final String PRICE_OPEN = "Open";
	public static final String PRICE_AVERAGE = "Average";
	public static final String PRICE_LASTCLOSE = "LastClose";
	public static final String PRICE_LASTSETTLE = "LastSettle";
	public static final String PRICE_UPDOWN = "UpDown";
	public static final String PRICE_UPDOWNRATE = "UpDownRate";
	public static final String PRICE_DRAW = "Draw";
	public static final String PRICE_VOLUME = "Volume";
	public static final String PRICE_TOTAL = "Total";
	public static final String PRICE_TURNOVER = "TurnOver";
	public static final String PRICE_TTJBUY = "Buy";
	public static final String PRICE_TTJSELL = "Sell";
	public static final String PRICE_START = "Start";
	public static final String PRICE_END = "End";

	/**
	 * PRICE_EXCODE is the only key in these groups whose text, ExCode, has no STOCK_ counterpart.
	 */
	public static final String PRICE_DECIMAL = "Decimal";
	public static final String PRICE_CODE = "Code";
	public static final String PRICE_EXCODE = "ExCode";
	public static final String PRICE_NAME = "Name";
	public static final String PRICE_QUOTETIME = "QuoteTime";

	public static final String PRICE_TTJAMLITUDE = "Amplitude";

	// 换汇
	public static final String RMB_EXCHANGE = "http://news.appsite.example/union/RMBprice/RMBprice.html";
	/**
	 * RMB_CODE and RMB_NAME are lower-case code and name, unlike the capitalised Code and Name of
	 * STOCK_CODE and STOCK_NAME, so the two sets are not interchangeable.
	 */
	public static final String RMB_RMB = "rmb";
	public static final String RMB_MONEY = "money";
	public static final String RMB_CODE = "code";
	public static final String RMB_NAME = "name";

	/**
	 * FENBI_PRICE and FENBI_VOLUME carry an f prefix, fprice and fvolume, so they do not match the
	 * Volume key used by the other groups.
	 */
	public static final String FENBI_TYPE = "type";
	public static final String FENBI_TIME = "time";
	public static final String FENBI_PRICE = "fprice";
	public static final String FENBI_VOLUME = "fvolume";

	// 日历
	public static final String CAL_COUNTRY = "Country";
	public static final String CAL_TIME = "Time";
	public static final String CAL_UNIXTIME = "unixtime";
	public static final String CAL_ITEM = "Item";
	public static final String CAL_IMPORTANCE = "Importance";
	public static final String CAL_PREDICTION = "Prediction";
	public static final String CAL_ACTUAL = "Actual";
	public static final String CAL_LASTVALUE = "LastValue";

	// 线图/K线的数据
	public static final String K_CLOSE = "Close";
	/**
	 * K_DATE and K_DATE_HJSD differ only in the case of the first letter, date versus Date, so a
	 * lookup with one misses a value stored under the other.
	 */
	public static final String K_DATE = "date";
	public static final String K_VOLUME = "Volume";
	public static final String K_DATE_HJSD = "Date";
	public static final String K_AMOUNT = "Amount";

	public static final String K_OPEN = "Open";
	public static final String K_HIGH = "High";
	public static final String K_LOW = "Low";
	public static final String K_UPDATETIME = "UpdateTime";

	// 画图技术指标
	public static final String INDEX_BOLL = "BOLL";
	public static final String INDEX_CCI = "CCI";
	public static final String INDEX_DMI = "DMI";
	public static final String INDEX_KDJ = "KDJ";
	public static final String INDEX_MACD = "MACD";
	public static final String INDEX_OBV = "OBV";
	public static final String INDEX_PSY = "PSY";
	public static final String INDEX_ROC = "ROC";
	public static final String INDEX_RSI = "RSI";
	public static final String INDEX_SAR = "SAR";
	public static final String INDEX_WR = "WR";
	public static final String INDEX_TRIS = "TRIS";
	public static final String INDEX_VOL = "VOL";

	// 模拟交易
	public static final String URL_SIMUTRADING_DOMAIN = "http://data.appsite.example/15/m/simulated_trade/";
	
	/**
	 * The domain ends with a slash and this value ends with ?, so query pairs can be appended
	 * directly, joined by &.
	 */
	public static final String URL_SIMUTRADING_SERVERCONFIG = URL_SIMUTRADING_DOMAIN
			+ "server_config.php?";

	/**
	 * Both suffixes include the .jpg extension, so a name built with one needs no extension after
	 * it.
	 */
	public static final String SMALL_PICTURE = "_160-120.jpg";
	public static final String SMALL_AVATAR = "_100-100.jpg";

	/**
	 * This is evaluated once when the class loads. File plus String uses File.toString, and the
	 * trailing slash lets a file name be appended without another separator.
	 */
	public static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/fx678/";

	// 完整新闻页网页显示
	public static final String WEBVIEW_URL = "web_url";
	public static final String WEBVIEW_TITLE = "web_title";

	/**
	 * This has the same value as EXIT_APP_TIME but is a separate constant, so changing one leaves
	 * the other as it is.
	 */
	public static final int LOGO2MAINTIME = 2000;
}
