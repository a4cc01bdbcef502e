package com.zennoza.gold.m1010.view;

/**
 * Told when the channel grid asks to enter (true) or leave edit mode.
 */
public interface EditModeListener {
    void onEditModeChanged(boolean editing);
}
