package com.zennoza.gold.m229.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments; more is the page size, commentcount the total shown on the screen.
 */
public class LiveDetailCommentResponse {
    private List<LiveDetailCommentItem> data;
    private int more;
    private String commentcount;

    /** A missing list reads as empty. */
    public List<LiveDetailCommentItem> getData() {
        return data == null ? new ArrayList<LiveDetailCommentItem>() : data;
    }

    public int getMore() {
        return more;
    }

    public String getCommentcount() {
        return commentcount;
    }
}
