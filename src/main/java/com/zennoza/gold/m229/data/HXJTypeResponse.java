package com.zennoza.gold.m229.data;

import java.util.ArrayList;
import java.util.List;

public class HXJTypeResponse {
    private List<HXJTypeItem> data;

    /** A missing list reads as empty. */
    public List<HXJTypeItem> getData() {
        return data == null ? new ArrayList<HXJTypeItem>() : data;
    }
}
