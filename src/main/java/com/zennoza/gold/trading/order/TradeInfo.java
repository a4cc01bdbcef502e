package com.zennoza.gold.trading.order;

import android.text.TextUtils;

import com.zennoza.gold.trading.service.TradeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户资金信息 (getuserdata.aspx, and the first line of getorderdata.aspx). The first line of the
 * body is a JSON object with the account's funds; any lines after it ("\r\n" separated, '|'
 * separated fields) are the open positions, kept as text for TradeDataCache.parseOrders.
 */
public class TradeInfo {

    private String name = ""; // 账户名

    private String currentEquity = "0.00"; // 当前权益

    private String availableMargin = "0.00"; // 可用保证金

    private String usedMargin = "0.00"; // 占用保证金

    private String frozenMargin = "0.00"; // 冻结保证金

    private String frozenCommission = "0.00"; // 冻结手续费

    private String riskRate = "0.00"; // 风险率(%)

    private String floatProfitLoss = ""; // 浮动盈亏, shown as the user center's title

    private String orders = ""; // 持仓单, one record a line

    /**
     * A body that is not JSON on its first line leaves the defaults.
     */
    public void parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String first = body.trim();
        int end = first.indexOf("\r\n");
        if (end >= 0) {
            orders = first.substring(end + 2);
            first = first.substring(0, end);
        }
        try {
            JSONObject json = new JSONObject(first.trim());
            name = TradeUtil.getJsonString(json, "Name");
            currentEquity = TradeUtil.getJsonString(json, "CurrentEquity");
            availableMargin = TradeUtil.getJsonString(json, "AvailableMargin");
            usedMargin = TradeUtil.getJsonString(json, "UsedMargin");
            frozenMargin = TradeUtil.getJsonString(json, "FrozenMargin");
            frozenCommission = TradeUtil.getJsonString(json, "FrozenCommission");
            riskRate = TradeUtil.getJsonString(json, "RiskRate");
            floatProfitLoss = TradeUtil.getJsonString(json, "FloatProfitLoss");
        } catch (JSONException e) {
        }
    }

    public String getName() {
        return name;
    }

    public String getCurrentEquity() {
        return currentEquity;
    }

    public String getAvailableMargin() {
        return availableMargin;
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

    public String getRiskRate() {
        return riskRate;
    }

    /**
     * The floating profit or loss of all positions, e.g. "-12.50"; "" when the server sent none.
     */
    public String getTitle() {
        return floatProfitLoss;
    }

    /**
     * The position lines that followed the account line, "" when there were none.
     */
    public String getOrders() {
        return orders;
    }
}
