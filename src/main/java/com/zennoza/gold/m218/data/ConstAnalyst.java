/*
 * Key strings in which each value is identical to its constant name, which keeps every key in the
 * class distinct. The strategy type group has an ALL entry and a NUMBER entry next to the
 * individual types.
 */
package com.zennoza.gold.m218.data;

public class ConstAnalyst {
    public static final String ANALYST_STRATEGY_TYPE = "ANALYST_STRATEGY_TYPE";
    public static final String ANALYST_STRATEGY_TYPE_ALL = "ANALYST_STRATEGY_TYPE_ALL";
    public static final String ANALYST_STRATEGY_TYPE_SY = "ANALYST_STRATEGY_TYPE_SY";
    public static final String ANALYST_STRATEGY_TYPE_WH = "ANALYST_STRATEGY_TYPE_WH";
    public static final String ANALYST_STRATEGY_TYPE_YY = "ANALYST_STRATEGY_TYPE_YY";
    public static final String ANALYST_STRATEGY_TYPE_GOLD = "ANALYST_STRATEGY_TYPE_GOLD";
    public static final String ANALYST_STRATEGY_TYPE_TTY = "ANALYST_STRATEGY_TYPE_TTY";
    public static final String ANALYST_STRATEGY_TYPE_BY = "ANALYST_STRATEGY_TYPE_BY";
    public static final String ANALYST_STRATEGY_TYPE_NUMBER = "ANALYST_STRATEGY_TYPE_NUMBER";
    /**
     * POSITION and TITLE follow the same name-equals-value pattern but sit outside the type group.
     */
    public static final String ANALYST_STRATEGY_POSITION = "ANALYST_STRATEGY_POSITION";
    public static final String ANALYST_STRATEGY_TITLE = "ANALYST_STRATEGY_TITLE";
}
