/*
 * Gson target for one instrument: identity fields (id, name, codes, type) and quote fields
 * (symbol, last, rise, rise range, status), all kept as strings in the display form shown in the
 * field comments, arrow and brackets included.
 */
package com.zennoza.gold.b1010helper.data;

import com.google.gson.annotations.SerializedName;

public class HelperSymData {
	@SerializedName("Id")
	public String id;
	/** 外汇英镑*/
	@SerializedName("Name")
	public String name;
	@SerializedName("PyCode")
	public String pyCode;
	@SerializedName("ExCode")
	public String exCode;
	@SerializedName("Type")
	public String type;
	
	/** GBP/USD*/
	@SerializedName("Symbol")
	public String symbol;
	/** 1.16990*/
	@SerializedName("Last")
	public String last;
	/** ↓-0.00570*/
	@SerializedName("Rise")
	public String rise;
	/** (-0.49%)*/
	@SerializedName("RiseRange")
	public String riseRange;
	@SerializedName("Status")
	public String status;
}
