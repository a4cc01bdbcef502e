/*
 * Single-method callback that receives one string value.
 */
package com.zennoza.gold.m000.callback;

public interface StringCallback {
    void onText(String text);
}
