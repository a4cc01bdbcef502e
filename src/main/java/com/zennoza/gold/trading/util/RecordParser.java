/*
 * Splits one server line into exactly the field count a type needs and copies the values by
 * position into a QuoteConfig or TradeRecord. Both parsers share split, so fields past the count
 * are dropped.
 */
package com.zennoza.gold.trading.util;

import com.zennoza.gold.trading.model.QuoteConfig;
import com.zennoza.gold.trading.model.TradeRecord;

/**
 * Lines of the old trade server are values joined with "|", in a fixed order. Missing trailing
 * values are read as "".
 */
public class RecordParser {

    /**
     * code|buy|sell|high|low|quotetime|limitpoint|buyselldc
     */
    public QuoteConfig parseQuoteConfig(String line) {
        // For example, "XAU|1850.1|1850.5" fills code, buy and sell and leaves high through
        // buySellDc as "".
        String[] v = split(line, 8);
        QuoteConfig config = new QuoteConfig();
        config.code = v[0];
        config.buy = v[1];
        config.sell = v[2];
        config.high = v[3];
        config.low = v[4];
        config.quoteTime = v[5];
        config.limitPoint = v[6];
        config.buySellDc = v[7];
        return config;
    }

    /**
     * id|tradeid|ticketid|ordertype|closetime|code|buysell|units|openprice|closeprice|profitloss|commission|keepprice
     */
    public TradeRecord parseTradeRecord(String line) {
        String[] v = split(line, 13);
        TradeRecord record = new TradeRecord();
        record.id = v[0];
        record.tradeId = v[1];
        record.ticketId = v[2];
        record.orderType = v[3];
        record.closeTime = v[4];
        record.code = v[5];
        record.buySell = v[6];
        record.units = v[7];
        record.openPrice = v[8];
        record.closePrice = v[9];
        record.profitLoss = v[10];
        record.commission = v[11];
        record.keepPrice = v[12];
        return record;
    }

    private static String[] split(String line, int count) {
        // The bar is escaped because a bare "|" regex is an empty alternation that would split
        // between every character. The line must not be null.
        String[] parts = line.split("\\|", -1);
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // Each kept value is trimmed, so " 12.5 " becomes "12.5".
            values[i] = i < parts.length ? parts[i].trim() : "";
        }
        return values;
    }
}
