/*
 * Pairs the bars of one game with their description. Both are set once in constructors and held in
 * final fields. The list is handed out as given, not copied.
 */
package com.zennoza.gold.m2001.data;

import java.util.List;

/**
 * One game: the bars to play through and what they are.
 */
public class QuoteBundle {
    /**
     * DataLoader fills this oldest first and returns null instead of building a bundle from an
     * empty list.
     */
    private final List<OrderRecord> orders;
    private final QuoteInfo quoteInfo;

    public QuoteBundle(List<OrderRecord> orders, QuoteInfo quoteInfo) {
        this.orders = orders;
        this.quoteInfo = quoteInfo;
    }

    public List<OrderRecord> getOrders() {
        return orders;
    }

    public QuoteInfo getQuoteInfo() {
        return quoteInfo;
    }

    /**
     * The player, the product code, the first and last bar time, the period (min5 … month) and
     * the chart title.
     */
    public static class QuoteInfo {
        /**
         * Taken from the "name" preference; "" when that is unset.
         */
        private final String accountName;
        private final String contractCode;
        /**
         * DataLoader sets startTime and endTime to the time strings of the first and last bar.
         */
        private final String startTime;
        private final String endTime;
        /**
         * The period string used in the kline request, e.g. "day".
         */
        private final String periodType;
        private final String chartTitle;

        public QuoteInfo(String accountName, String contractCode, String startTime, String endTime,
                         String periodType, String chartTitle) {
            this.accountName = accountName;
            this.contractCode = contractCode;
            this.startTime = startTime;
            this.endTime = endTime;
            this.periodType = periodType;
            this.chartTitle = chartTitle;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getContractCode() {
            return contractCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPeriodType() {
            return periodType;
        }

        public String getChartTitle() {
            return chartTitle;
        }
    }
}
