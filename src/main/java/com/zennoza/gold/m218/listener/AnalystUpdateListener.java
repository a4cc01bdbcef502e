/*
 * One no-argument callback; it passes no analyst data, only the signal to update.
 */
package com.zennoza.gold.m218.listener;

/**
 * 回调接口：更新分析师信息
 */
public interface AnalystUpdateListener {
    void updateAnalyst();
}
