/*
 * Delivers both lists read from a StrategyTypeResponse, strategy types and star entries, in one
 * call.
 */
package com.zennoza.gold.m218.listener;

import com.zennoza.gold.m218.response.StrategyTypeResponse;

import java.util.List;

/**
 * 回调接口：策略类型
 */
public interface StrategyDataCallback {
    void onStrategyData(List<StrategyTypeResponse.StrategyBean> strategies, List<StrategyTypeResponse.StarBean> stars);
}
