/*
 * Declares two callbacks, onPreExecute and onPostExecute, neither of which carries any data to the
 * implementer.
 */
package com.zennoza.gold.a0000.interfaces;

/**
 * Detail: 各个列表加载数据中事件回调
 *
 */
public interface LoadDataListener {
    public void onPostExecute();
    public void onPreExecute();
}
