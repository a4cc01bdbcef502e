/*
 * Plain holder of one closed trade, filled field by field by RecordParser.parseTradeRecord in the
 * server line's order. Every value stays the trimmed text of its field with no number parsing, so
 * prices, units and amounts must be converted by whoever reads them.
 */
package com.zennoza.gold.trading.model;

/**
 * One closed trade of the history as the trade server sends it in a line (see RecordParser).
 * buySell "0" is a buy, "1" a sell.
 */
public class TradeRecord {
    /**
     * The fields are public and unchecked, since RecordParser sets them directly; a value the line
     * lacked is "" rather than null, and the getters only read the fields back.
     */
    public String id;
    public String tradeId;
    public String ticketId;
    public String orderType;
    public String closeTime;
    public String code;
    public String buySell;
    public String units;
    public String openPrice;
    public String closePrice;
    public String profitLoss;
    public String commission;
    public String keepPrice;

    public String getId() {
        return id;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCloseTime() {
        return closeTime;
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

    public String getOpenPrice() {
        return openPrice;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getCommission() {
        return commission;
    }

    public String getKeepPrice() {
        return keepPrice;
    }
}
