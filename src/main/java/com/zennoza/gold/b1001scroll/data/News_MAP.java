/*
 * Pairs of Chinese news-category labels with short ASCII type codes, plus three key names that
 * begin with an underscore.
 */
package com.zennoza.gold.b1001scroll.data;

public class News_MAP {
    public static final String NEWS_CATEGORY= "_category";
    public static final String NEWS_POSITION = "_position";
    public static final String NEWS_TYPE = "_type";

    /**
     * Each CATEGORY_ label goes with the TYPE_ code that has the same suffix, so adding a category
     * means adding both constants.
     */
    public static final String CATEGORY_ALL = "全部快讯";
    public static final String TYPE_ALL = "ALL";

    public static final String CATEGORY_JJSJ = "经济数据";
    public static final String TYPE_JJSJ = "JJSJ";

    public static final String CATEGORY_GGUANG = "宏观";
    public static final String TYPE_GGUANG = "GGUANG";

    public static final String CATEGORY_HJHJ = "汇金黄金";
    public static final String TYPE_HJHJ = "HJHJ";

    public static final String CATEGORY_HJWH = "汇金外汇";
    public static final String TYPE_HJWH = "HJWH";

    public static final String CATEGORY_HJYY = "汇金原油";
    public static final String TYPE_HJYY = "HJYY";

    public static final String CATEGORY_AGU = "A股";
    public static final String TYPE_AGU = "AGU";

    public static final String CATEGORY_JDU = "解读";
    public static final String TYPE_JDU = "JDU";
}
