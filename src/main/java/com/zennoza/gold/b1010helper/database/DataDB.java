/*
 * Plain holder for one aidehelp row, filled by DBManager from a cursor and read back by add(); the
 * _id column has no field here.
 */
package com.zennoza.gold.b1010helper.database;

public class DataDB {
	/* 日期 */
	private String date;
	/* 隶属 */
	private int type;
	/* 内容字段 */
	private String string;
	
	/* 价格字段 */
	private String stringPrice;
	/* 当时所在的分类标志 */
	private String stringColumn;
	/* 相关新闻信息 */
	private String stringNews;
	
	public String getDate() {
		return this.date;
	}

	public String getString() {
		return this.string;
	}

	public int getType() {
		return this.type;
	}
	
	public String getStringNews() {
		return this.stringNews;
	}

	public String getStringPrice() {
		return this.stringPrice;
	}
	
	public String getStringColumn() {
		return this.stringColumn;
	}
	
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setString(String string) {
		this.string = string;
	}

	/**
	 * Type is a primitive int, so an object never given a type stores 0 on insert.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	public void setStringNews(String newsT) {
		this.stringNews = newsT;
	}
	
	public void setStringPrice(String priceT) {
		this.stringPrice = priceT;
	}
	
	public void setStringColumn(String columnT) {
		this.stringColumn = columnT;
	}
	

	/**
	 * Text form for logging; every value is quoted, type included, and a null field prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "DataDB{" +
				" date='" + date + '\'' +
				", type='" + type + '\'' +
				", string='" + string + '\'' +
				", stringColumn='" + stringColumn + '\'' +
				", stringNews='" + stringNews + '\'' +
				"  }";
	}
}
