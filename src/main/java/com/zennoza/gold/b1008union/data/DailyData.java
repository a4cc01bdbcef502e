/*
 * Gson pairs a TagList array of TagListCjlm with one UnionData read from the DailyModel key.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyData{
    @SerializedName("TagList")
    public List<TagListCjlm> tagList;
	@SerializedName("DailyModel")
	public UnionData dailyModel;
}
