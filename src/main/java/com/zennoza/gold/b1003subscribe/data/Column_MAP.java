/*
 * Pairs each column category's KEY_* identifier with a NAME_* Chinese label, and defines MAPKEY_*
 * suffixes. The classes shown here never pair a key with its label in code. A key and its label
 * belong together only by the shared part of their constant names, such as KEY_CURRENCY and
 * NAME_CURRENCY. A category added here therefore needs both constants, and their names must follow
 * the same pattern.
 */
package com.zennoza.gold.b1003subscribe.data;

public class Column_MAP {
	
	/**
	 * 头条推荐表
	 */
	public static final String KEY_HEADLINE_RECOMMEND = "HEADlINE_RECOMMEND";
	/**
	 * Each NAME_* value is the Chinese label for the KEY_* constant just above it; changing only
	 * one of the pair breaks that correspondence.
	 */
	public static final String NAME_HEADLINE_RECOMMEND = "头条推荐";
	
	/**
	 * 各国政府部门表
	 */
	public static final String KEY_WORLD_GOVERNMENT = "WORLD_GOVERNMENT";
	public static final String NAME_WORLD_GOVERNMENT = "各国政府部门";
	
	/**
	 * 中国财经表
	 */
	public static final String KEY_CHINA_FINANCE = "CHINA_FINANCE";
	public static final String NAME_CHINA_FINANCE = "中国财经";
	
	/**
	 * 各国指标表
	 */
	public static final String KEY_WORLD_TARGETS = "WORLD_TARGETS";
	public static final String NAME_WORLD_TARGETS = "各国指标";
	
	/**
	 * 货币表
	 */
	public static final String KEY_CURRENCY = "CURRENCY";
	public static final String NAME_CURRENCY = "货币";

	/**
	 * 各国央行和银行表
	 */
	public static final String KEY_CENTRAL_BANKS = "CENTRAL_BANKS";
	public static final String NAME_CENTRAL_BANKS = "各国央行和银行";

	/**
	 * 黄金相关表
	 */
	public static final String KEY_GOLD_RELATED = "GOLD_RELATED";
	public static final String NAME_GOLD_RELATED = "黄金相关";

	/**
	 * 汇金黄金表
	 */
	public static final String KEY_HJ_VIEW = "HJ_VIEW";
	public static final String NAME_HJ_VIEW = "汇金黄金";
	
	/**
	 * 国家地区表
	 */
	public static final String KEY_COUNTRY_AREA = "COUNTRY_AREA";
	public static final String NAME_COUNTRY_AREA = "国家地区";
	
	/**
	 * 各国领导人表
	 */
	public static final String KEY_WORLD_LEADERS = "WORLD_LEADERS";
	public static final String NAME_WORLD_LEADERS = "各国领导人";
	
	/**
	 * 商品表
	 */
	public static final String KEY_COMMODITY = "COMMODITY";
	public static final String NAME_COMMODITY = "商品";
	
	/**
	 * 国际财经表
	 */
	public static final String KEY_INTERNATIONAL_FINANCE = "INTERNATIONAL_FINANCE";
	public static final String NAME_INTERNATIONAL_FINANCE = "国际财经";
	
	/**
	 * 国际组织表
	 */
	public static final String KEY_INTERNATIONAL = "INTERNATIONAL";
	public static final String NAME_INTERNATIONAL = "国际组织";
	
	/**
	 * 金融市场表
	 */
	public static final String KEY_FINANCIAL_MARKET = "FINANCIAL_MARKET";
	public static final String NAME_FINANCIAL_MARKET = "金融市场";
	
	/**
	 * 实物黄金表
	 */
	public static final String KEY_PHYSICAL_GOLD = "PHYSICAL_GOLD";
	public static final String NAME_PHYSICAL_GOLD = "实物黄金";
	
	/**
	 * 全部表
	 */
	public static final String ALL_KEY = "ALL";
	public static final String ALL_NAME = "全部";
	
	/**
	 * 其他表
	 */
	public static final String KEY_ELSE_OTHER = "ELSE_OTHER";
	public static final String NAME_ELSE_OTHER = "其他";
	
	/**
	 * 自媒体表
	 */
	public static final String KEY_OURSELF_MEDIA = "OURSELF_MEDIA";
	public static final String NAME_OURSELF_MEDIA = "自媒体";
	
	/**
	 * 时事要闻表
	 */
	public static final String KEY_CURRENT_EVENTS = "CURRENT_EVENTS";
	public static final String NAME_CURRENT_EVENTS = "时事要闻";
	
	/**
	 * 重大事件表
	 */
	public static final String KEY_EVENT_THINGS = "EVENT_THINGS";
	public static final String NAME_EVENT_THINGS = "重大实事";

	/**
	 * Suffixes that each start with an underscore; concatenated with a KEY_* value, KEY_CURRENCY
	 * plus MAPKEY_NAME gives CURRENCY_name and plus MAPKEY_TYPE gives CURRENCY_type.
	 */
	public static final String MAPKEY_KEY = "_key";
	public static final String MAPKEY_NAME = "_name";
	public static final String MAPKEY_EX = "_ex";
	public static final String MAPKEY_TYPE = "_type";
	
}
