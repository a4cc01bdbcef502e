/*
 * Holds string constants: a key named for the news search keyword and the JSON field names,
 * grouped by section: top-level reply fields, sub-item fields, news fields and quote fields. The
 * values match the @SerializedName names on the Helper data classes, so a renamed key must change
 * in both places.
 */
package com.zennoza.gold.b1010helper.data;

/*
 * 此类用途：该类用来存放Const相关变量
 * 
 */
public class B1010Const {
	
	//系统相关常数
	public static final String NEWS_SEARCH_KEYWORD = "news_search_keyword";
	
	//固定传递的常数
	public static final String JSON_CODE="code";
	public static final String JSON_MSG="msg";
	public static final String JSON_SUBDATA="subdata";
	public static final String JSON_SYMBOOLDATA="symbooldata";
	public static final String JSON_NEWSDATA="newsdata";
	/**
	 * 返回高级指标的数据的格式JSON
	 */	
	public static final String JSON_SUB_PageName="PageName";
	public static final String JSON_SUB_CodeCount="CodeCount";
	public static final String JSON_SUB_Type="Type";

	public static final String JSON_SUB_Notes="Notes";
	public static final String JSON_SUB_Pyzm="Pyzm";
	public static final String JSON_SUB_Depth="Depth";
	public static final String JSON_SUB_ImageUrl="ImageUrl";
	
	public static final String JSON_SUB_KeywordID="NewsKeywordID";
	public static final String JSON_SUB_KeywordContext="NewsKeywordContext";
	public static final String JSON_SUB_ParentID="ParentID";
	public static final String JSON_SUB_State="State";
	
	//获得新闻的标题、新闻代码NewsId（根据推荐新闻返回的newsdata）
	public static final String JSON_NEWS_ID="NewsId";
	public static final String JSON_NEWS_TITLE="NewsTitle";
	
	//获得的品种的数据的格式JSON
	public static final String JSON_PRICE_ID="Id";
	public static final String JSON_PRICE_NAME="Name";
	
	public static final String JSON_PRICE_PYCODE="PyCode";
	public static final String JSON_PRICE_EXCODE="ExCode";
	/**
	 * Same text as JSON_SUB_Type; the two keys differ only by which class reads them.
	 */
	public static final String JSON_PRICE_TYPE="Type";
	
	
	public static final String JSON_PRICE_SYMBOL="Symbol";
	public static final String JSON_PRICE_LAST="Last";
	public static final String JSON_PRICE_RISE="Rise";
	public static final String JSON_PRICE_RISERANGE="RiseRange";
	public static final String JSON_PRICE_STATUS="Status";
	
	
}
