/*
 * Gson model of a column entry with an image, title, description, name and keyword id.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

public class ColumnSingerData {
	
	@SerializedName("Id")
	public String id;
	
	/**
	 * Several Java names differ from their JSON names: imageUrl reads ImgerURl, notes reads
	 * Description and pageName reads Page, so a rename must keep the annotation.
	 */
	@SerializedName("ImgerURl")
	public String imageUrl;
	
	@SerializedName("Type")
	public String type;
	
	@SerializedName("Title")
	public String title;
	
	@SerializedName("Description")
	public String notes;
	
	@SerializedName("Name")
	public String name;
	
	@SerializedName("KeyWordId")
	public String KeyWordId;
	
	@SerializedName("Page")
	public String pageName;

}
