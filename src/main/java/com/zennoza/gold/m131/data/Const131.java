/*
 * Holds only string constants and string arrays, with no methods, used as keys and codes across
 * the news module. Many news categories come as a come4 code, a column code and an escaped display
 * name; several also have sub-column codes and names with a pair of _S arrays declared in the same
 * order, so index i of one pairs with index i of the other, and reordering one without the other
 * breaks that pairing. The other groups are key names (prefixes, preference names, intent and
 * model keys) that must match exactly wherever they are written and read. Several constants share
 * a value, so a comparison by value cannot tell those names apart.
 */
package com.zennoza.gold.m131.data;

public class Const131 {

    /**
     * The third entry equals NEWS_COLUMN_MAGZINE; the first two match no other constant in this
     * class.
     */
    public static final String[] DBOpenHelperType = {"1", "101", "news_column_magzine"};

    /**
     * Both prefixes end in an underscore, so anything appended to them stays separated from the
     * prefix text.
     */
    public static final String PREFIX_NEWS_TEMP = "prefix_news_temp_";
    public static final String PREFIX_USER_AGENT = "appcomexamplefinanceandroid_";

    /**
     * ORDER_RSS_ID and ORDER_RSS_NEWS_ID are different strings, so a value stored under one is not
     * found through the other.
     */
    public static final String PREFS_ORDER_RSS = "prefs_rss_order";
    public static final String ORDER_RSS_ID = "order_rss_id";
    public static final String ORDER_RSS_NEWS_ID = "order_rss_news_id";

    public static final String PREFS_READ_NEWS = "prefs_read_news";
    public static final String READ_NEWS_ID = "read_news_id";

    /**
     * The IMAGE_ZOOM_* keys are all distinct; for example a value put under IMAGE_ZOOM_URL is not
     * returned when reading IMAGE_ZOOM_URL_ARRAY.
     */
    public static final String IMAGE_ZOOM_URL = "image_zoom_url";
    public static final String IMAGE_ZOOM_TITLE = "image_zoom_title";
    public static final String IMAGE_ZOOM_URL_ARRAY = "image_zoom_url_array";
    public static final String IMAGE_ZOOM_DETAIL = "image_zoom_detail";

    public static final String IMAGE_ZOOM_LIVE = "image_zoom_live";

    /**
     * MODEL_NEWS_* values are case-sensitive mixed-case keys, unlike the lowercase INTENT_* keys;
     * MODEL_NEWS_PID and INTENT_PID are the exception, both being "pid".
     */
    public static final String MODEL_NEWS_IMAGE = "FirstColImage";
    public static final String MODEL_NEWS_PID = "pid";
    public static final String MODEL_NEWS_COLUMN = "COLUMN";
    public static final String MODEL_NEWS_TITLE = "NewsTitle";
    public static final String MODEL_NEWS_TIME = "NewsTime";
    public static final String MODEL_NEWS_ID = "NewsID";
    /**
     * MODEL_NEWS_OID and OID hold the same string, so either name reads and writes the same entry.
     */
    public static final String MODEL_NEWS_OID = "oid";
    public static final String OID = "oid";
    public static final String MODEL_NEWS_COME4 = "ComeFrom";

    /**
     * INTENT_NEWS_COME4 below is "come4", without the news_ prefix the other INTENT_NEWS_* keys
     * carry.
     */
    public static final String INTENT_NEWS_COLUMN = "news_column";
    public static final String INTENT_NEWS_IMAGE = "news_image";
    public static final String INTENT_NEWS_TITLE = "news_title";
    public static final String INTENT_NEWS_TIME = "news_time";
    public static final String INTENT_NEWS_ID = "news_id";

    public static final String INTENT_NEWS_COME4 = "come4";
    public static final String INTENT_NEWS_POSITION = "news_position";

    /**
     * The newsData_ prefix keeps these keys from colliding with the single-item news_* keys above.
     */
    public static final String INTENT_NEWS_DATA_IMAGES = "newsData_images";
    public static final String INTENT_NEWS_DATA_COLUMNS = "newsData_columns";
    public static final String INTENT_NEWS_DATA_TITLES = "newsData_titles";
    public static final String INTENT_NEWS_DATA_TIMES = "newsData_times";
    public static final String INTENT_NEWS_DATA_IDS = "newsData_ids";

    /**
     * POSITION and INTENT_NEWS_POSITION are different keys ("position" versus "news_position").
     */
    public static final String POSITION = "position";

    public static final String INTENT_CURRENT_ITEM_POSITION = "current_item_position";
    public static final String INTENT_PID = "pid";

    public static final String INTENT_SLIDING_POSITION = "sliding_position";

    public static final String NAME = "name";

    /**
     * For HOME_NEWS_TOP, NEWS_PUSH_NEWS and NEWS_TUI_JIAN the come4 and column values are
     * identical and no display name is declared.
     */
    public static final String HOME_NEWS_TOP_COME4 = "FX01";
    public static final String HOME_NEWS_TOP_COLUMN = "FX01";

    public static final String NEWS_PUSH_NEWS_COME4 = "FXT2";
    public static final String NEWS_PUSH_NEWS_COLUMN = "FXT2";

    public static final String NEWS_TUI_JIAN_COME4 = "FXT4";
    public static final String NEWS_TUI_JIAN_COLUMN = "FXT4";

    /**
     * From here to NEWS_YA_ZHOU each category pairs a come4 string with a different FXnn column
     * code, so a lookup must use the matching one, e.g. NEWS_YAO_WEN as come4 but FX02 as column.
     */
    public static final String NEWS_YAO_WEN_COME4 = "NEWS_YAO_WEN";
    public static final String NEWS_YAO_WEN_COLUMN = "FX02";
    public static final String NEWS_YAO_WEN_NAME = "\u8981\u95FB";

    /**
     * The only come4 value in this run that does not start with NEWS_.
     */
    public static final String NEWS_REMOTE_PUSH_COME4 = "HTMDATA_NEWS_PUSH";
    public static final String NEWS_REMOTE_PUSH_COLUMN = "FX03";
    public static final String NEWS_REMOTE_PUSH_NAME = "\u63A8\u9001";

    public static final String NEWS_ZHI_BO_COME4 = "NEWS_ZHI_BO";
    public static final String NEWS_ZHI_BO_COLUMN = "FX04";
    public static final String NEWS_ZHI_BO_NAME = "\u5FEB\u8BAF";

    public static final String NEWS_WAI_HUI_COME4 = "NEWS_WAI_HUI";
    public static final String NEWS_WAI_HUI_COLUMN = "FX05";
    public static final String NEWS_WAI_HUI_NAME = "\u5916\u6C47";
    /**
     * Sub-columns extend the parent code FX05 with a two-digit suffix from 00 to 08, nine codes in
     * all.
     */
    public static final String NEWS_WAI_HUI_COLUMN_00 = "FX0500";
    public static final String NEWS_WAI_HUI_COLUMN_01 = "FX0501";
    public static final String NEWS_WAI_HUI_COLUMN_02 = "FX0502";
    public static final String NEWS_WAI_HUI_COLUMN_03 = "FX0503";
    public static final String NEWS_WAI_HUI_COLUMN_04 = "FX0504";
    public static final String NEWS_WAI_HUI_COLUMN_05 = "FX0505";
    public static final String NEWS_WAI_HUI_COLUMN_06 = "FX0506";
    public static final String NEWS_WAI_HUI_COLUMN_07 = "FX0507";
    public static final String NEWS_WAI_HUI_COLUMN_08 = "FX0508";
    /**
     * NEWS_WAI_HUI_NAME_00 has the same escape sequence as the _00 names of YANG_HANG and
     * TRADEREAD and as NEWS_OB_NAME_OBT0, so an equality check on these names cannot tell them
     * apart.
     */
    public static final String NEWS_WAI_HUI_NAME_00 = "\u6700\u65B0";
    public static final String NEWS_WAI_HUI_NAME_01 = "\u4EBA\u6C11\u5E01";
    public static final String NEWS_WAI_HUI_NAME_02 = "\u7F8E\u5143";
    public static final String NEWS_WAI_HUI_NAME_03 = "\u6B27\u5143";
    public static final String NEWS_WAI_HUI_NAME_04 = "\u65E5\u5143";
    public static final String NEWS_WAI_HUI_NAME_05 = "\u82F1\u9551";
    public static final String NEWS_WAI_HUI_NAME_06 = "\u6FB3\u5143";
    public static final String NEWS_WAI_HUI_NAME_07 = "\u52A0\u5143";
    public static final String NEWS_WAI_HUI_NAME_08 = "\u745E\u90CE";
    /**
     * Ordered 00, 02 to 06, 01, 07, 08 rather than numerically: index 1 is FX0502 and index 6 is
     * FX0501.
     */
    public static final String[] NEWS_WAI_HUI_COLUMN_S = {NEWS_WAI_HUI_COLUMN_00, NEWS_WAI_HUI_COLUMN_02,
            NEWS_WAI_HUI_COLUMN_03, NEWS_WAI_HUI_COLUMN_04, NEWS_WAI_HUI_COLUMN_05, NEWS_WAI_HUI_COLUMN_06,
            NEWS_WAI_HUI_COLUMN_01, NEWS_WAI_HUI_COLUMN_07, NEWS_WAI_HUI_COLUMN_08};
    /**
     * Same order as NEWS_WAI_HUI_COLUMN_S, so index 6 here is NEWS_WAI_HUI_NAME_01, pairing with
     * FX0501.
     */
    public static final String[] NEWS_WAI_HUI_NAME_S = {NEWS_WAI_HUI_NAME_00, NEWS_WAI_HUI_NAME_02,
            NEWS_WAI_HUI_NAME_03, NEWS_WAI_HUI_NAME_04, NEWS_WAI_HUI_NAME_05, NEWS_WAI_HUI_NAME_06,
            NEWS_WAI_HUI_NAME_01, NEWS_WAI_HUI_NAME_07, NEWS_WAI_HUI_NAME_08};

    public static final String NEWS_JIN_YIN_COME4 = "NEWS_JIN_YIN";
    public static final String NEWS_JIN_YIN_COLUMN = "FX06";
    public static final String NEWS_JIN_YIN_NAME = "\u9EC4\u91D1";

    /**
     * The come4 value is NEWS_SHIYOU with no underscore between the words, unlike the constant
     * name, so it must be matched literally.
     */
    public static final String NEWS_SHI_YOU_COME4 = "NEWS_SHIYOU";
    public static final String NEWS_SHI_YOU_COLUMN = "FX07";
    public static final String NEWS_SHI_YOU_NAME = "\u539F\u6CB9";

    public static final String NEWS_SHANG_PIN_COME4 = "NEWS_SHANG_PIN";
    public static final String NEWS_SHANG_PIN_COLUMN = "FX08";
    public static final String NEWS_SHANG_PIN_NAME = "\u5546\u54C1";

    public static final String NEWS_GU_SHI_COME4 = "NEWS_GU_SHI";
    public static final String NEWS_GU_SHI_COLUMN = "FX09";
    public static final String NEWS_GU_SHI_NAME = "\u80A1\u5E02";

    public static final String NEWS_ZHAI_SHI_COME4 = "NEWS_ZHAI_SHI";
    public static final String NEWS_ZHAI_SHI_COLUMN = "FX10";
    public static final String NEWS_ZHAI_SHI_NAME = "\u503A\u5E02";

    public static final String NEWS_YANG_HANG_COME4 = "NEWS_YANG_HANG";
    public static final String NEWS_YANG_HANG_COLUMN = "FX11";
    public static final String NEWS_YANG_HANG_NAME = "\u592E\u884C";
    /**
     * Same parent-plus-two-digit pattern as FX05, here on FX11.
     */
    public static final String NEWS_YANG_HANG_COLUMN_00 = "FX1100";
    public static final String NEWS_YANG_HANG_COLUMN_01 = "FX1101";
    public static final String NEWS_YANG_HANG_COLUMN_02 = "FX1102";
    public static final String NEWS_YANG_HANG_COLUMN_03 = "FX1103";
    public static final String NEWS_YANG_HANG_COLUMN_04 = "FX1104";
    public static final String NEWS_YANG_HANG_COLUMN_05 = "FX1105";
    public static final String NEWS_YANG_HANG_COLUMN_06 = "FX1106";
    public static final String NEWS_YANG_HANG_COLUMN_07 = "FX1107";
    public static final String NEWS_YANG_HANG_COLUMN_08 = "FX1108";
    public static final String NEWS_YANG_HANG_NAME_00 = "\u6700\u65B0";
    public static final String NEWS_YANG_HANG_NAME_01 = "\u7F8E\u8054\u50A8";
    public static final String NEWS_YANG_HANG_NAME_02 = "\u6B27\u6D32\u592E\u884C";
    public static final String NEWS_YANG_HANG_NAME_03 = "\u65E5\u672C\u592E\u884C";
    public static final String NEWS_YANG_HANG_NAME_04 = "\u82F1\u56FD\u592E\u884C";
    public static final String NEWS_YANG_HANG_NAME_05 = "\u4E2D\u56FD\u592E\u884C";
    public static final String NEWS_YANG_HANG_NAME_06 = "\u6FB3\u6D32\u8054\u50A8";
    public static final String NEWS_YANG_HANG_NAME_07 = "\u65B0\u897F\u5170\u8054\u50A8";
    public static final String NEWS_YANG_HANG_NAME_08 = "\u52A0\u62FF\u5927\u592E\u884C";
    /**
     * Unlike the FX05 arrays, both YANG_HANG arrays are in numeric order, so index i holds FX11
     * followed by the zero-padded i; index 4 is FX1104, paired with NEWS_YANG_HANG_NAME_04.
     */
    public static final String[] NEWS_YANG_HANG_COLUMN_S = {NEWS_YANG_HANG_COLUMN_00, NEWS_YANG_HANG_COLUMN_01,
            NEWS_YANG_HANG_COLUMN_02, NEWS_YANG_HANG_COLUMN_03, NEWS_YANG_HANG_COLUMN_04, NEWS_YANG_HANG_COLUMN_05,
            NEWS_YANG_HANG_COLUMN_06, NEWS_YANG_HANG_COLUMN_07, NEWS_YANG_HANG_COLUMN_08};
    public static final String[] NEWS_YANG_HANG_NAME_S = {NEWS_YANG_HANG_NAME_00, NEWS_YANG_HANG_NAME_01,
            NEWS_YANG_HANG_NAME_02, NEWS_YANG_HANG_NAME_03, NEWS_YANG_HANG_NAME_04, NEWS_YANG_HANG_NAME_05,
            NEWS_YANG_HANG_NAME_06, NEWS_YANG_HANG_NAME_07, NEWS_YANG_HANG_NAME_08};

    public static final String NEWS_MEI_GUO_COME4 = "NEWS_MEI_GUO";
    public static final String NEWS_MEI_GUO_COLUMN = "FX12";
    public static final String NEWS_MEI_GUO_NAME = "\u7F8E\u56FD";

    public static final String NEWS_ZHONG_GUO_COME4 = "NEWS_ZHONG_GUO";
    public static final String NEWS_ZHONG_GUO_COLUMN = "FX13";
    public static final String NEWS_ZHONG_GUO_NAME = "\u4E2D\u56FD";

    public static final String NEWS_OU_ZHOU_COME4 = "NEWS_OU_ZHOU";
    public static final String NEWS_OU_ZHOU_COLUMN = "FX14";
    public static final String NEWS_OU_ZHOU_NAME = "\u6B27\u6D32";

    public static final String NEWS_MEI_ZHOU_COME4 = "NEWS_MEI_ZHOU";
    public static final String NEWS_MEI_ZHOU_COLUMN = "FX15";
    public static final String NEWS_MEI_ZHOU_NAME = "\u7F8E\u6D32";

    public static final String NEWS_YA_ZHOU_COME4 = "NEWS_YA_ZHOU";
    public static final String NEWS_YA_ZHOU_COLUMN = "FX16";
    public static final String NEWS_YA_ZHOU_NAME = "\u4E9A\u592A";

    /**
     * No column code or display name is declared for this come4 value.
     */
    public static final String NEWS_MEI_LIAN_CHU_COME4 = "NEWS_MEI_LIAN_CHU";

    /**
     * Come4 and column are both FXT1, yet its sub-columns use NF codes rather than an FXT1 prefix.
     */
    public static final String NEWS_KUAI_XUN_COME4 = "FXT1";
    public static final String NEWS_KUAI_XUN_COLUMN = "FXT1";
    /**
     * Suffix _0k maps to NF0(k+1); for example NEWS_KUAI_XUN_COLUMN_02 is NF03.
     */
    public static final String NEWS_KUAI_XUN_COLUMN_00 = "NF01";
    public static final String NEWS_KUAI_XUN_COLUMN_01 = "NF02";
    public static final String NEWS_KUAI_XUN_COLUMN_02 = "NF03";
    public static final String NEWS_KUAI_XUN_COLUMN_03 = "NF04";
    public static final String NEWS_KUAI_XUN_COLUMN_04 = "NF05";
    /**
     * NEWS_KUAI_XUN_NAME_02 repeats NEWS_SHI_YOU_NAME, _03 repeats NEWS_OB_NAME_OB10, and _04
     * repeats NEWS_WAI_HUI_NAME and NEWS_OB_NAME_OB30.
     */
    public static final String NEWS_KUAI_XUN_NAME_00 = "\u5168\u90E8";
    public static final String NEWS_KUAI_XUN_NAME_01 = "\u91CD\u8981";
    public static final String NEWS_KUAI_XUN_NAME_02 = "\u539F\u6CB9";
    public static final String NEWS_KUAI_XUN_NAME_03 = "\u8D35\u91D1\u5C5E";
    public static final String NEWS_KUAI_XUN_NAME_04 = "\u5916\u6C47";
    /**
     * Keyword arrays of 7, 4 and 2 six-digit numeric strings exist only for suffixes _02 to _04;
     * _00 and _01 have none.
     */
    public static final String[] NEWS_KUAI_XUN_KEYWORD_02 = {"304005", "304006", "304007", "304008", "304009", "304010",
            "304012"};
    public static final String[] NEWS_KUAI_XUN_KEYWORD_03 = {"301024", "301038", "301039", "301042"};
    public static final String[] NEWS_KUAI_XUN_KEYWORD_04 = {"301034", "301035"};
    /**
     * Index 0 holds the _02 keywords, 1 the _03 and 2 the _04, so index k matches sub-column
     * suffix k+2; this is not the order of NEWS_KUAI_XUN_COLUMN_S, so the two arrays cannot share
     * an index.
     */
    public static final String[][] NEWS_KUAI_XUN_KEYWORD_S = {NEWS_KUAI_XUN_KEYWORD_02, NEWS_KUAI_XUN_KEYWORD_03,
            NEWS_KUAI_XUN_KEYWORD_04};
    /**
     * Ordered 00, 01, 04, 03, 02, giving NF01, NF02, NF05, NF04, NF03; the name array follows the
     * same order, so index 2 pairs NF05 with NEWS_KUAI_XUN_NAME_04.
     */
    public static final String[] NEWS_KUAI_XUN_COLUMN_S = {NEWS_KUAI_XUN_COLUMN_00, NEWS_KUAI_XUN_COLUMN_01,
            NEWS_KUAI_XUN_COLUMN_04, NEWS_KUAI_XUN_COLUMN_03, NEWS_KUAI_XUN_COLUMN_02};
    public static final String[] NEWS_KUAI_XUN_NAME_S = {NEWS_KUAI_XUN_NAME_00, NEWS_KUAI_XUN_NAME_01,
            NEWS_KUAI_XUN_NAME_04, NEWS_KUAI_XUN_NAME_03, NEWS_KUAI_XUN_NAME_02};

    /**
     * FX19 and FX20 appear before FX17 and FX18 in this class; the code value, not its position,
     * identifies the category.
     */
    public static final String NEWS_ONEPIC_COME4 = "NEWS_ONEPIC";
    public static final String NEWS_ONEPIC_COLUMN = "FX19";
    public static final String NEWS_ONEPIC_NAME = "\u4E00\u5F20\u56FE";

    public static final String NEWS_JIONGTU_COME4 = "NEWS_JIONGTU";
    public static final String NEWS_JIONGTU_COLUMN = "FX20";
    public static final String NEWS_JIONGTU_NAME = "\u5168\u7403\u56E7\u95FB";

    /**
     * Sub-columns follow the same pattern, FX1700 to FX1704.
     */
    public static final String NEWS_TRADEREAD_COME4 = "NEWS_TRADEREAD";
    public static final String NEWS_TRADEREAD_COLUMN = "FX17";
    public static final String NEWS_TRADEREAD_NAME = "\u4EA4\u6613";
    public static final String NEWS_TRADEREAD_COLUMN_00 = "FX1700";
    public static final String NEWS_TRADEREAD_COLUMN_01 = "FX1701";
    public static final String NEWS_TRADEREAD_COLUMN_02 = "FX1702";
    public static final String NEWS_TRADEREAD_COLUMN_03 = "FX1703";
    public static final String NEWS_TRADEREAD_COLUMN_04 = "FX1704";
    public static final String NEWS_TRADEREAD_NAME_00 = "\u6700\u65B0";
    public static final String NEWS_TRADEREAD_NAME_01 = "\u7B56\u7565";
    public static final String NEWS_TRADEREAD_NAME_02 = "\u5206\u6790";
    public static final String NEWS_TRADEREAD_NAME_03 = "\u63D0\u9192";
    public static final String NEWS_TRADEREAD_NAME_04 = "\u524D\u77BB";
    /**
     * Both TRADEREAD arrays keep numeric order with five entries each, so index 3 is FX1703 with
     * NEWS_TRADEREAD_NAME_03.
     */
    public static final String[] NEWS_TRADEREAD_COLUMN_S = {NEWS_TRADEREAD_COLUMN_00, NEWS_TRADEREAD_COLUMN_01,
            NEWS_TRADEREAD_COLUMN_02, NEWS_TRADEREAD_COLUMN_03, NEWS_TRADEREAD_COLUMN_04};


    /**
     * The C-style brackets after the name declare the same String[] type as the other arrays.
     */
    public static final String NEWS_TRADEREAD_NAME_S[] = {NEWS_TRADEREAD_NAME_00, NEWS_TRADEREAD_NAME_01,
            NEWS_TRADEREAD_NAME_02, NEWS_TRADEREAD_NAME_03, NEWS_TRADEREAD_NAME_04};

    /**
     * The come4 value NEWS_KAN_TU does not echo the constant name, so matching must use the value
     * itself.
     */
    public static final String NEWS_SOUNDS_COLOR_COME4 = "NEWS_KAN_TU";
    public static final String NEWS_SOUNDS_COLOR_COLUMN = "FX18";
    public static final String NEWS_SOUNDS_COLOR_NAME = "\u6C47\u58F0\u7ED8\u8272";

    /**
     * Despite the COLUMN suffix, the value is a NEWS_-style string rather than an FXnn code, and
     * no come4 or name accompanies it.
     */
    public static final String NEWS_XI_DU_SHI_YOU_COLUMN = "NEWS_XI_DU_SHI_YOU";

    /**
     * Come4 and column are both FXT3; NEWS_KEEPED_OTCBETA below has the same escape sequence as
     * NEWS_OB_NAME_.
     */
    public static final String NEWS_KEEPED_COME4 = "FXT3";
    public static final String NEWS_KEEPED_COLUMN = "FXT3";
    public static final String NEWS_KEEPED_OTCBETA = "\u884C\u4E1A\u52A8\u6001";
    public static final String NEWS_KEEPED_MAGZINE = "\u62A5\u520A\u6742\u5FD7";
    public static final String NEWS_KEEPED_HT = "\u8D44\u8BAF";
    /**
     * BKZZ1 serves as both come4 and column; NEWS_COLUMN_MAGZINE is a separate string, equal to
     * the last DBOpenHelperType entry, not to BKZZ1.
     */
    public static final String NEWS_MAGZINE_COME4 = "BKZZ1";
    public static final String NEWS_MAGZINE_COLUMN = "BKZZ1";
    public static final String NEWS_COLUMN_MAGZINE = "news_column_magzine";

    /**
     * Each OB entry repeats its code as both come4 and column, leaving the name as its only
     * distinct value.
     */
    public static final String NEWS_OB_NAME_OB02 = "\u653F\u7B56";
    public static final String NEWS_OB_COME4_OB02 = "OB02";
    public static final String NEWS_OB_COLUMN_OB02 = "OB02";

    public static final String NEWS_OB_NAME_OB04 = "\u4EBA\u7269";
    public static final String NEWS_OB_COME4_OB04 = "OB04";
    public static final String NEWS_OB_COLUMN_OB04 = "OB04";

    public static final String NEWS_OB_NAME_OB07 = "\u6D3B\u52A8";
    public static final String NEWS_OB_COME4_OB07 = "OB07";
    public static final String NEWS_OB_COLUMN_OB07 = "OB07";

    public static final String NEWS_OB_NAME_OB08 = "\u5546\u673A";
    public static final String NEWS_OB_COME4_OB08 = "OB08";
    public static final String NEWS_OB_COLUMN_OB08 = "OB08";

    public static final String NEWS_OB_NAME_OB09 = "\u5927\u5B97";
    public static final String NEWS_OB_COME4_OB09 = "OB09";
    public static final String NEWS_OB_COLUMN_OB09 = "OB09";

    public static final String NEWS_OB_NAME_OB10 = "\u8D35\u91D1\u5C5E";
    public static final String NEWS_OB_COME4_OB10 = "OB10";
    public static final String NEWS_OB_COLUMN_OB10 = "OB10";

    /**
     * With three-digit suffixes, a string sort puts OB108 and OB152 between OB10 and OB20 rather
     * than after OB35.
     */
    public static final String NEWS_OB_NAME_OB108 = "\u53D1\u552E";
    public static final String NEWS_OB_COME4_OB108 = "OB108";
    public static final String NEWS_OB_COLUMN_OB108 = "OB108";

    public static final String NEWS_OB_NAME_OB20 = "\u516C\u544A";
    public static final String NEWS_OB_COME4_OB20 = "OB20";
    public static final String NEWS_OB_COLUMN_OB20 = "OB20";

    public static final String NEWS_OB_NAME_OB30 = "\u5916\u6C47";
    public static final String NEWS_OB_COME4_OB30 = "OB30";
    public static final String NEWS_OB_COLUMN_OB30 = "OB30";

    public static final String NEWS_OB_NAME_OB31 = "\u91D1\u8D38\u573A";
    public static final String NEWS_OB_COME4_OB31 = "OB31";
    public static final String NEWS_OB_COLUMN_OB31 = "OB31";

    public static final String NEWS_OB_NAME_OB34 = "\u7F8E\u80A1";
    public static final String NEWS_OB_COME4_OB34 = "OB34";
    public static final String NEWS_OB_COLUMN_OB34 = "OB34";

    public static final String NEWS_OB_NAME_OB35 = "\u6E2F\u80A1";
    public static final String NEWS_OB_COME4_OB35 = "OB35";
    public static final String NEWS_OB_COLUMN_OB35 = "OB35";

    /**
     * OBT0 has a letter where the other OB codes have digits; its name equals the _00 names of the
     * FX05, FX11 and FX17 sub-columns.
     */
    public static final String NEWS_OB_NAME_OBT0 = "\u6700\u65B0";
    public static final String NEWS_OB_COME4_OBT0 = "OBT0";
    public static final String NEWS_OB_COLUMN_OBT0 = "OBT0";

    public static final String NEWS_OB_NAME_OB152 = "\u76D1\u7BA1";
    public static final String NEWS_OB_COME4_OB152 = "OB152";
    public static final String NEWS_OB_COLUMN_OB152 = "OB152";

    /**
     * The bare OB is a prefix of every OB code above, so startsWith on it matches them all while
     * equals matches only this entry; NEWS_OB below holds the same value.
     */
    public static final String NEWS_OB_NAME_ = "\u884C\u4E1A\u52A8\u6001";
    public static final String NEWS_OB_COME4_ = "OB";
    public static final String NEWS_OB_COLUMN_ = "OB";

    public static final String NEWS_EXPERT_COMMENT = "PL";
    public static final String NEWS_OB = "OB";

}
