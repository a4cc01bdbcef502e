/*
 * String keys the analyst screens share for Bundle and Intent extras; AnalystPersonA stores
 * PerInfoData under ANALYST_DATA and sends ANALYST_ID to the comment screen.
 */
package com.zennoza.gold.b1009analyst.data;

public class B1009Const {


    /**
     * 分析师账户信息
     */
    public static final String ANALYST_DATA = "analyst_data";

    /**
     * 分析师用户ID
     */
    public static final String ANALYST_ID = "analyst_id";

    /**
     * 分析师账户ID
     */
    public static final String ANALYST_ACCOUNT = "analyst_account";

    /**
     * 分析师账户名称
     */
    public static final String ANALYST_ACCOUNT_STR = "account_str";
}
