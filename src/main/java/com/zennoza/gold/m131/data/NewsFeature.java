/*
 * Gson model for feature data: two strings plus a list of FeatureItem entries.
 */
package com.zennoza.gold.m131.data;

import com.zennoza.gold.m138.data.FeatureItem;

import java.util.List;

public class NewsFeature {

    public String nc;

    public String title;

    public List<FeatureItem> data;
}
