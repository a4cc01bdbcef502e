/*
 * Paged-load callback: success delivers one page of items with its page number, failure the
 * throwable.
 */
package com.zennoza.gold.m218.listener;

import java.util.List;

/**
 * 回调接口：加载数据
 */
public interface LoadCallback<T> {
    void onSuccess(List<T> datas, int pageNumber);

    void onError(Throwable th);
}
