/*
 * Click callback for nested lists, identifying the child by group index and by index within that
 * group.
 */
package com.zennoza.gold.m218.listener;

import android.view.View;

/**
 * 回调接口：Child 被点击
 */
public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
}
