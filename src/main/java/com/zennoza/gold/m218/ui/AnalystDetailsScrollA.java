package com.zennoza.gold.m218.ui;

/**
 * A strategy analyst's page (extras analystId, typeId "0" or the type to show first, typeName):
 * AnalystHomepageA with the 策略 and 策略评论 pages only.
 */
public class AnalystDetailsScrollA extends AnalystHomepageA {
    @Override
    protected boolean strategyOnly() {
        return true;
    }
}
