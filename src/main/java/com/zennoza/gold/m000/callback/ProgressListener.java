/*
 * Callback pair for showing and hiding a progress indicator.
 */
package com.zennoza.gold.m000.callback;

public interface ProgressListener {
    void progressVisible();

    void progressGone();
}
