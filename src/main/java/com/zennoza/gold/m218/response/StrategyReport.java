package com.zennoza.gold.m218.response;

import com.zennoza.gold.network.RestModel;

import java.util.List;

/**
 * 盈亏公告 (日报 / 月报): the profit-and-loss reports of FxApi getStrategyReport. code "0" means
 * success; data lists the reports, newest first.
 */
public class StrategyReport {
    private String code;
    private List<RestModel.StrategyNotice> data;

    public String getCode() {
        return code;
    }

    public List<RestModel.StrategyNotice> getData() {
        return data;
    }
}
