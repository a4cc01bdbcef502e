package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 分析师策略说明: an analyst's notes about a strategy.
 */
public class StrategyNoteResult {
    private List<AnalystNoteItem> data;

    public List<AnalystNoteItem> getData() {
        return data;
    }

    /**
     * createTime is in epoch seconds.
     */
    public static class AnalystNoteItem {
        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
