/*
 * Callback pair for an analyst detail load: onDetail receives the parsed detail, onError the
 * failure.
 */
package com.zennoza.gold.m218.listener;

import com.zennoza.gold.m218.response.AnalystDetailResponse;

/**
 * 回调接口：分析师详情（个人信息）
 */
public interface DetailCallback {
    void onDetail(AnalystDetailResponse.AnalystDetail analystDetail);

    void onError(Throwable th);
}
