/*
 * Holds one order or position row for display, with every value kept as a string. The constructor
 * fills placeholders; applyByType then hands a pipe-delimited record to one of three parsers. Each
 * parser overwrites a fixed set of fields by position and leaves the rest alone, so several parses
 * on one item add up. showMore is a separate view flag that parsing never touches.
 */
package com.zennoza.gold.trading.order;

import android.text.TextUtils;

public class UserOrderItem {

    private String id; // 成交ID

    private String tradeId; // 委托编号

    private String ticketId; // 持仓流水号

    private String orderType; // 委托方式

    /**
     * Comes from index 4 in full and brief records, but from index 13 in detail records.
     */
    private String openTime; // 成交时间

    private String code; // 商品

    private String buySell; // 方向

    private String units; // 数量

    private String limitPrice; // 委托价/修改委托价

    private String stopLoss; // 止损价/修改止损价

    private String targetProfit; // 止盈价/修改止盈价

    private String keepPrice; // 成交价/开仓价

    private String lastPrice; // 最新价

    private String floatProfitLoss; // 浮动盈亏

    private String usedMarginRatio; // 维持保证金比例

    private String usedMargin; // 占用保证金

    /**
     * Set only by parseBriefRecord, from index 11; frozenCommission below comes from index 12.
     */
    private String frozenMargin;

    private String frozenCommission;

    /**
     * Set only by parseDetailRecord, which puts index 4 here instead of into openTime.
     */
    private String tradeTime; // 成交时间

    /**
     * None of the parsers assign this, so it keeps its constructor value of "0.00".
     */
    private String commission; // 佣金

    /**
     * Only setShowMore changes this flag; the parsers and the constructor leave it false.
     */
    private boolean showMore = false;

    /**
     * Every field starts non-null, and split never yields null elements, so the getters never
     * return null.
     */
    public UserOrderItem() {
        this.id = "--";
        this.tradeId = "--";
        this.ticketId = "--";
        this.orderType = "--";
        this.openTime = "--/--";
        this.code = "--";
        this.buySell = "--";
        this.units = "0.00";
        this.limitPrice = "0.00";
        this.stopLoss = "0.00";
        this.targetProfit = "0.00";
        this.keepPrice = "0.00";
        this.lastPrice = "0.00";
        this.floatProfitLoss = "0.00";
        this.usedMarginRatio = "0.00";
        this.usedMargin = "0.00";
        this.frozenMargin = "0.00";
        this.frozenCommission = "0.00";
        this.tradeTime = "--/--";
        this.commission = "0.00";
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowMore() {
        return showMore;
    }

    /**
     * 按记录类型解析以“|”分隔的字符串
     *
     * @param type   记录类型："1"、"2" 或 "3"，其他值忽略
     * @param record 以“|”分隔的各个字段的字符串
     */
    public void applyByType(String type, String record) {
        // Comparing from the literal side means a null or unknown type falls through every branch
        // and changes nothing.
        if ("1".equals(type)) {
            parseFullRecord(record);
        } else if ("2".equals(type)) {
            parseBriefRecord(record);
        } else if ("3".equals(type)) {
            parseDetailRecord(record);
        }
    }

    /**
     * 解析至少 16 个字段的记录，字段不足时不做修改
     *
     * @param record
     */
    public void parseFullRecord(String record) {
        // A null or empty record returns early and leaves all fields as they were.
        if (TextUtils.isEmpty(record)) {
            return;
        }

        // The pipe is escaped because split takes a regex, where a bare "|" means alternation.
        // Trailing empty fields are dropped, so a 16-field record ending in "|" splits into 15
        // parts.
        String[] contents = record.split("\\|");
        // Needs at least 16 parts; with 15 nothing is written, and parts beyond index 15 are
        // ignored.
        if (contents.length > 15) {
            this.id = contents[0];
            this.tradeId = contents[1];
            this.ticketId = contents[2];
            this.orderType = contents[3];
            this.openTime = contents[4];
            this.code = contents[5];
            this.buySell = contents[6];
            this.units = contents[7];
            this.limitPrice = contents[8];
            this.stopLoss = contents[9];
            this.targetProfit = contents[10];
            this.keepPrice = contents[11];
            this.lastPrice = contents[12];
            this.floatProfitLoss = contents[13];
            this.usedMarginRatio = contents[14];
            this.usedMargin = contents[15];
        }
    }

    /**
     * 解析至少 13 个字段的记录，字段不足时不做修改
     *
     * @param record
     */
    public void parseBriefRecord(String record) {
        // Same early return as parseFullRecord for null or empty input.
        if (TextUtils.isEmpty(record)) {
            return;
        }

        String[] contents = record.split("\\|");
        // Needs at least 13 parts. keepPrice, lastPrice, floatProfitLoss, usedMarginRatio and
        // usedMargin are not touched here.
        if (contents.length > 12) {
            this.id = contents[0];
            this.tradeId = contents[1];
            this.ticketId = contents[2];
            this.orderType = contents[3];
            this.openTime = contents[4];
            this.code = contents[5];
            this.buySell = contents[6];
            this.units = contents[7];
            this.limitPrice = contents[8];
            this.stopLoss = contents[9];
            this.targetProfit = contents[10];
            // In this layout, indexes 11 and 12 hold the frozen values rather than keepPrice and
            // lastPrice.
            this.frozenMargin = contents[11];
            this.frozenCommission = contents[12];
        }
    }

    /**
     * 解析至少 14 个字段的记录，字段不足时不做修改
     *
     * @param record
     */
    public void parseDetailRecord(String record) {
        if (TextUtils.isEmpty(record)) {
            return;
        }

        String[] contents = record.split("\\|");
        // Needs at least 14 parts. stopLoss, targetProfit, keepPrice and the frozen fields are not
        // touched here.
        if (contents.length > 13) {
            this.id = contents[0];
            this.tradeId = contents[1];
            this.ticketId = contents[2];
            this.orderType = contents[3];
            // Index 4 goes to tradeTime in this layout, not to openTime as in the other two.
            this.tradeTime = contents[4];
            this.code = contents[5];
            this.buySell = contents[6];
            this.units = contents[7];
            this.limitPrice = contents[8];
            // This layout has no stop-loss or take-profit columns, so index 9 is already the
            // latest price.
            this.lastPrice = contents[9];
            this.floatProfitLoss = contents[10];
            this.usedMarginRatio = contents[11];
            this.usedMargin = contents[12];
            // The last required part, index 13, carries the open time.
            this.openTime = contents[13];
        }
    }

    public String getId() {
        return id;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCode() {
        return code;
    }

    public String getBuySell() {
        return buySell;
    }

    public String getUnits() {
        return units;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getTargetProfit() {
        return targetProfit;
    }

    public String getKeepPrice() {
        return keepPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }

    public String getUsedMarginRatio() {
        return usedMarginRatio;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getCommission() {
        return commission;
    }

    @Override
    public String toString() {
        return "TUserOrderItem{" +
                "id='" + id + '\'' +
                ", tradeId='" + tradeId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", openTime='" + openTime + '\'' +
                ", code='" + code + '\'' +
                ", buySell='" + buySell + '\'' +
                ", units='" + units + '\'' +
                ", limitPrice='" + limitPrice + '\'' +
                ", stopLoss='" + stopLoss + '\'' +
                ", targetProfit='" + targetProfit + '\'' +
                ", keepPrice='" + keepPrice + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", floatProfitLoss='" + floatProfitLoss + '\'' +
                ", usedMarginRatio='" + usedMarginRatio + '\'' +
                ", usedMargin='" + usedMargin + '\'' +
                ", frozenMargin='" + frozenMargin + '\'' +
                ", frozenCommission='" + frozenCommission + '\'' +
                ", commission='" + commission + '\'' +
                ", isShowMore=" + showMore +
                '}';
    }

}
