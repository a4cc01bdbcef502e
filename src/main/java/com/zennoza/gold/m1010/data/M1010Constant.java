/*
 * Holds only string constants for a news module and has no methods or state. They are column
 * identifiers paired with display labels, keys that equal the field names of NewsResponse.News,
 * and a few key names and prefixes. Most categories come as a _COLUMN constant holding an
 * identifier and a _NAME constant holding its label, so adding or renaming a category means
 * touching both. Identifiers take three shapes: word ids such as NEWS_KUAI_XUN, ids starting
 * OTCB_N_ plus a number, and six-digit numeric ids on the _GOLD constants. Every member is a
 * compile-time constant, so other classes get the values inlined and must be recompiled when one
 * changes.
 */
package com.zennoza.gold.m1010.data;

public class M1010Constant {
    /**
     * A word-shaped column id. Its label is NEWS_KEEPED_NAME, declared further down after the
     * MODEL_ keys rather than beside it.
     */
    public static final String NEWS_KEEPED_COLUMN = "NEWS_SHOU_CANG";

    public static final String MODEL_NEWS_COLUMN = "COLUMN";
    /**
     * These values equal the Java field names NewsID, NewsTime, NewsTitle and FirstColImage in
     * NewsResponse.News, not the JSON keys nid, publish, title and picture that Gson reads into
     * those fields, so renaming a field there breaks the match with these strings.
     */
    public static final String MODEL_NEWS_ID = "NewsID";
    public static final String MODEL_NEWS_TIME = "NewsTime";
    public static final String MODEL_NEWS_TITLE = "NewsTitle";
    public static final String MODEL_NEWS_IMAGE = "FirstColImage";

    public static final String NEWS_COLUMN = "news_column";
    public static final String NEWS_COLUMN_MAGZINE = "news_column_magzine";
    public static final String NEWS_KEEPED_NAME = "收藏";

    public static final String NEWS_KUAI_XUN_COLUMN = "NEWS_KUAI_XUN";

    /**
     * These three are labels with no _COLUMN constant of their own in this class.
     */
    public static final String NEWS_KEEPED_OTCBETA = "行业动态";
    public static final String NEWS_KEEPED_HT = "新闻资讯";
    public static final String NEWS_KEEPED_MAGZINE = "报刊杂志";

    /**
     * The plain and _GOLD variants share one label but carry different ids, a word id and a
     * numeric id, so a lookup from label to id cannot tell them apart.
     */
    public static final String NEWS_TUI_JIAN_NAME = "推荐";
    public static final String NEWS_TUI_JIAN_COLUMN = "NEWS_TUI_JIAN";
    public static final String NEWS_TUI_JIAN_GOLD_NAME = "推荐";
    public static final String NEWS_TUI_JIAN_GOLD_COLUMN = "605002";

    /**
     * The OTCB_N_ suffixes are declared out of order and skip numbers: only 2, 4, 7, 9 through 17
     * and 20 appear, so the suffix cannot serve as a dense index.
     */
    public static final String NEWS_ACTIVITY_COLUMN = "OTCB_N_7";
    public static final String NEWS_ACTIVITY_NAME = "活动";

    public static final String NEWS_CHANQUAN_COLUMN = "OTCB_N_12";
    public static final String NEWS_CHANQUAN_NAME = "产权";

    public static final String NEWS_DAZONG_COLUMN = "OTCB_N_9";
    public static final String NEWS_DAZONG_NAME = "大宗商品";

    /**
     * This label is the same string as NEWS_GUI_JING_SU_GOLD_NAME, whose id is 110005, so one
     * label maps to both OTCB_N_10 and 110005.
     */
    public static final String NEWS_GUIJINSHU_COLUMN = "OTCB_N_10";
    public static final String NEWS_GUIJINSHU_NAME = "贵金属";

    public static final String NEWS_GUQUAN_COLUMN = "OTCB_N_15";
    public static final String NEWS_GUQUAN_NAME = "股权";

    public static final String NEWS_HANGYUN_COLUMN = "OTCB_N_14";
    public static final String NEWS_HANGYUN_NAME = "航运";

    public static final String NEWS_NOTICE_COLUMN = "OTCB_N_20";
    public static final String NEWS_NOTICE_NAME = "公告";

    public static final String NEWS_PEOPLE_COLUMN = "OTCB_N_4";
    public static final String NEWS_PEOPLE_NAME = "人物";

    public static final String NEWS_POLICY_COLUMN = "OTCB_N_2";
    public static final String NEWS_POLICY_NAME = "政策";

    public static final String NEWS_PUB_RESOURCE_COLUMN = "OTCB_N_13";
    public static final String NEWS_PUB_RESOURCE_NAME = "公共资源";

    public static final String NEWS_SHIYOU_COLUMN = "OTCB_N_17";
    public static final String NEWS_SHIYOU_NAME = "石油";

    public static final String NEWS_TANGJIU_COLUMN = "OTCB_N_16";
    public static final String NEWS_TANGJIU_NAME = "糖酒";

    public static final String NEWS_WEN_COLUMN = "OTCB_N_11";
    public static final String NEWS_WEN_NAME = "文交所";

    public static final String NEWS_XI_DU_SHI_YOU_COLUMN = "NEWS_XI_DU_SHI_YOU";

    public static final String READ_NEWS_ID = "read_news_id";

    /**
     * Ends with an underscore, so whatever is appended follows the separator directly with no
     * extra joining code.
     */
    public static final String PREFIX_NEWS_TEMP = "prefix_news_temp_";

    /**
     * Also ends with an underscore, so an appended value is already separated from the prefix.
     */
    public static final String PREFIX_USER_AGENT = "appcomfx678financeandroid_";

    public static final String ORDER_RSS_ID = "order_rss_id";

    /**
     * Each _GOLD id is a six-digit string starting with 107 through 112 or 605. They are strings,
     * so comparisons must use equals and never numeric order, and a leading digit change is a
     * different id.
     */
    public static final String NEWS_BEI_MEI_GOLD_COLUMN = "109001";
    public static final String NEWS_BEI_MEI_GOLD_NAME = "北美";

    public static final String NEWS_CAI_JING_GOLD_COLUMN = "112001";
    public static final String NEWS_CAI_JING_GOLD_NAME = "财经";

    public static final String NEWS_COMPANY_GOLD_COLUMN = "108004";
    public static final String NEWS_COMPANY_GOLD_NAME = "公司";

    public static final String NEWS_GU_SHI_GOLD_COLUMN = "110001";
    public static final String NEWS_GU_SHI_GOLD_NAME = "股市";

    public static final String NEWS_GUI_JING_SU_GOLD_COLUMN = "110005";
    public static final String NEWS_GUI_JING_SU_GOLD_NAME = "贵金属";

    public static final String NEWS_HONG_GUAN_JIE_DU_GOLD_COLUMN = "107001";
    public static final String NEWS_HONG_GUAN_JIE_DU_GOLD_NAME = "宏观解读";

    public static final String NEWS_JI_JIN_GOLD_COLUMN = "110007";
    public static final String NEWS_JI_JIN_GOLD_NAME = "基金";

    public static final String NEWS_JING_JI_FEN_XI_GOLD_COLUMN = "108001";
    public static final String NEWS_JING_JI_FEN_XI_GOLD_NAME = "经济分析";

    public static final String NEWS_JIN_RI_GUAN_DIAN_GOLD_COLUMN = "111001";
    public static final String NEWS_JIN_RI_GUAN_DIAN_GOLD_NAME = "今日观点";

    public static final String NEWS_JIONG_WEN_GOLD_COLUMN = "111002";
    public static final String NEWS_JIONG_WEN_GOLD_NAME = "全球囧闻";

    public static final String NEWS_OFFICIAL_STATEMENTS_GOLD_COLUMN = "108003";
    public static final String NEWS_OFFICIAL_STATEMENTS_GOLD_NAME = "官方言论";

    public static final String NEWS_OU_ZHOU_GOLD_COLUMN = "109002";
    public static final String NEWS_OU_ZHOU_GOLD_NAME = "欧洲";

    public static final String NEWS_QIAN_NI_XIAO_GOLD_COLUMN = "112011";
    public static final String NEWS_QIAN_NI_XIAO_GOLD_NAME = "作者A";

    public static final String NEWS_SHANG_PIN_QI_HUO_GOLD_COLUMN = "110002";
    public static final String NEWS_SHANG_PIN_QI_HUO_GOLD_NAME = "商品期货";

    /**
     * Like the recommendation pair, this category has both a numeric id and a word id under one
     * label.
     */
    public static final String NEWS_TOU_TIAO_GOLD_COLUMN = "605001";
    public static final String NEWS_TOU_TIAO_COLUMN = "NEWS_TOU_TIAO";
    public static final String NEWS_TOU_TIAO_GOLD_NAME = "头条";

    public static final String NEWS_WAI_HUI_GOLD_COLUMN = "110003";
    public static final String NEWS_WAI_HUI_GOLD_NAME = "外汇";

    public static final String NEWS_XIAO_XI_YU_GOLD_COLUMN = "112006";
    public static final String NEWS_XIAO_XI_YU_GOLD_NAME = "作者B";

    public static final String NEWS_XIN_XING_SHI_CHANG_GOLD_COLUMN = "109005";
    public static final String NEWS_XIN_XING_SHI_CHANG_GOLD_NAME = "新兴市场";

    public static final String NEWS_YANG_HANG_DONG_TAI_GOLD_COLUMN = "108002";
    public static final String NEWS_YANG_HANG_DONG_TAI_GOLD_NAME = "央行动态";

    public static final String NEWS_YA_TAI_GOLD_COLUMN = "109003";
    public static final String NEWS_YA_TAI_GOLD_NAME = "亚太";

    public static final String NEWS_YE_CHU_YANG_GOLD_COLUMN = "112007";
    public static final String NEWS_YE_CHU_YANG_GOLD_NAME = "作者C";

    public static final String NEWS_YIN_HANG_LI_CAI_GOLD_COLUMN = "110006";
    public static final String NEWS_YIN_HANG_LI_CAI_GOLD_NAME = "银行理财";

    public static final String NEWS_YUAN_YOU_GOLD_COLUMN = "110004";
    public static final String NEWS_YUAN_YOU_GOLD_NAME = "原油";

    public static final String NEWS_YUN_TIAN_JUE_GOLD_COLUMN = "112012";
    public static final String NEWS_YUN_TIAN_JUE_GOLD_NAME = "作者D";

    public static final String NEWS_ZHENG_CE_SU_DI_GOLD_COLUMN = "107002";
    public static final String NEWS_ZHENG_CE_SU_DI_GOLD_NAME = "政策速递";

    public static final String NEWS_ZHENG_QUAN_GOLD_COLUMN = "107003";
    public static final String NEWS_ZHENG_QUAN_GOLD_NAME = "证券";

    public static final String NEWS_ZHONG_DONG_GOLD_COLUMN = "109004";
    public static final String NEWS_ZHONG_DONG_GOLD_NAME = "中东";

    /**
     * Named with NEW_ rather than NEWS_, so a search on the NEWS_ prefix does not find this pair.
     */
    public static final String NEW_INDUSTRY_GOLD_COLUMN = "107004";
    public static final String NEW_INDUSTRY_GOLD_NAME = "产业";

    public static final String NEWS_LI_YU_YAN_GOLD_COLUMN = "112005";
    public static final String NEWS_LI_YU_YAN_GOLD_NAME = "作者E";

    public static final String NEWS_LUO_XIAO_HUAN_GOLD_COLUMN = "112008";
    public static final String NEWS_LUO_XIAO_HUAN_GOLD_NAME = "作者F";

    public static final String NEWS_LV_FU_XI_GOLD_COLUMN = "112009";
    public static final String NEWS_LV_FU_XI_GOLD_NAME = "作者G";

    public static final String NEWS_WANG_YU_RONG_GOLD_COLUMN = "112010";
    public static final String NEWS_WANG_YU_RONG_GOLD_NAME = "作者H";

    public static final String NEWS_DA_QING_LUN_JIN_GOLD_COLUMN = "112003";
    public static final String NEWS_DA_QING_LUN_JIN_GOLD_NAME = "大庆论金";

    public static final String NEWS_INTERNET_GOLD_COLUMN = "112002";
    public static final String NEWS_INTERNET_GOLD_NAME = "互联网";

    public static final String NEWS_HAI_WEI_HAN_GOLD_COLUMN = "112004";
    public static final String NEWS_HAI_WEI_HAN_GOLD_NAME = "作者I";

    public static final String FLAG_SHOUCANG = "news_shoucang";

    /**
     * Together with ORDER_RSS_ID above, the three order-rss names differ only in prefix or suffix
     * and must not be swapped for one another.
     */
    public static final String ORDER_RSS_NEWS_ID = "order_rss_news_id";
    public static final String PREFS_ORDER_RSS = "prefs_rss_order";
    public static final String PREFS_READ_NEWS = "prefs_read_news";


    /**
     * OID and MODEL_NEWS_OID hold the same value, which is both the JSON key and the field name of
     * News.oid, so either reaches that field.
     */
    public static final String OID = "oid";
    public static final String MODEL_NEWS_OID = "oid";
    public static final String MODEL_NEWS_PID= "pid";
    /**
     * Equals the name field of RssList.
     */
    public static final String NAME = "name";

}
