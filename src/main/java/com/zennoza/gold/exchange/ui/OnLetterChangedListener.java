package com.zennoza.gold.exchange.ui;

/**
 * Told the index of the letter the finger is on in the letter bar.
 */
public interface OnLetterChangedListener {
    void onLetterChanged(int index);
}
