/*
 * Gson target for a reply envelope: a code and a message, plus three sections kept as unparsed
 * strings.
 */
package com.zennoza.gold.b1010helper.data;

import com.google.gson.annotations.SerializedName;

public class HelperReturnData {
	@SerializedName("code")
	public String code;
	@SerializedName("msg")
	public String msg;
	@SerializedName("subdata")
	public String subdata;
	@SerializedName("symbooldata")
	public String symbooldata;
	@SerializedName("newsdata")
	public String newsdata;
}
