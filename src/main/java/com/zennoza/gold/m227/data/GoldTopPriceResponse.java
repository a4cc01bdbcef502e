package com.zennoza.gold.m227.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands' prices of one product type; a missing list reads as empty.
 */
public class GoldTopPriceResponse {
    private List<GoldTopPriceObj> data;

    public List<GoldTopPriceObj> getData() {
        return data == null ? new ArrayList<GoldTopPriceObj>() : data;
    }
}
