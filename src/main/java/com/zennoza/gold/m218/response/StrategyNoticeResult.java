package com.zennoza.gold.m218.response;

import java.util.List;

/**
 * 分析师策略通知: one page of an analyst's short-line notices and reports for one type.
 */
public class StrategyNoticeResult {
    /**
     * The page size the server uses; a list asks for the next page only once it holds this many.
     */
    private int pageNumber;
    /**
     * Null when the key is missing.
     */
    private List<StrategyItem> data;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<StrategyItem> getData() {
        return data;
    }

    /**
     * type "1" is a report (报告), any other value a short message (短信). createTime is in epoch
     * seconds; noticeId is also the paging cursor.
     */
    public static class StrategyItem {
        private String noticeId;
        private String title;
        private String type;
        private String createTime;

        public String getNoticeId() {
            return noticeId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
