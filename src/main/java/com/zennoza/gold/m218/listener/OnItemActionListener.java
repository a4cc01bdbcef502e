/*
 * Item control callback passing both a position and an adapter position, for taps and long presses
 * alike.
 */
package com.zennoza.gold.m218.listener;

import android.view.View;

/**
 * 回调接口：Item 某项控件点击事件
 */
public interface OnItemActionListener {
    void onItemClick(View view, int position, int adapterPosition);

    void onItemLongClick(View view, int position, int adapterPosition);
}
