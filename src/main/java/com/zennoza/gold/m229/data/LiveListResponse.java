package com.zennoza.gold.m229.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the video list. more is the page size (0: no paging), timestamp the server time in
 * seconds, will_live_time how many seconds before its start a live item counts as coming.
 */
public class LiveListResponse {
    private List<LiveListItem> data;
    private int more;
    private String timestamp;
    private int will_live_time;

    /** A missing list reads as empty. */
    public List<LiveListItem> getData() {
        return data == null ? new ArrayList<LiveListItem>() : data;
    }

    public int getMore() {
        return more;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getWill_live_time() {
        return will_live_time;
    }
}
