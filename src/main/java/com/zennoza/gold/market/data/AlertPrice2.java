/*
 * Plain record for a price alert, with every field a public string and no behavior of its own.
 */
package com.zennoza.gold.market.data;

public class AlertPrice2 {
	public String id;
	public String token;
	public String code;
	public String excode;	
	public String up;
	public String down;
	public String rate;
	public String device_token;
	public String platform;
	public String content;
	public String code_name;
	public String excode_name;
	public String timestamp;
	public String status;
}
