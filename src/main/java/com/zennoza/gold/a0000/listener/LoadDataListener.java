package com.zennoza.gold.a0000.listener;

/**
 * Loading state of a screen's lists, reported by the fragments and loaders it hosts: start, then
 * complete. The screens name the pair differently (showLoading/hideLoading,
 * showProgress/hideProgress, onLoadEnd); those names lead to the same two calls, and a screen
 * overrides the names it uses.
 */
public interface LoadDataListener {

    default void onLoadStart() {
    }

    default void onLoadComplete() {
    }

    default void onLoadEnd() {
        onLoadComplete();
    }

    default void showLoading() {
        onLoadStart();
    }

    default void hideLoading() {
        onLoadComplete();
    }

    default void showProgress() {
        onLoadStart();
    }

    default void hideProgress() {
        onLoadComplete();
    }
}
