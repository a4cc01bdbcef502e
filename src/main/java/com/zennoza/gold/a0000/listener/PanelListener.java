package com.zennoza.gold.a0000.listener;

/**
 * Receiver of pushed (UDP) messages of the quote panel and the live news service: onMessage gets
 * the text of each push; a price screen takes it as a tick (onTickResult).
 */
public interface PanelListener {

    default void onMessage(String message) {
        onTickResult(message);
    }

    default void onTickResult(String result) {
    }

    /**
     * Whether the quote panel is shown; pushes update it only then.
     */
    default boolean isPanelVisible() {
        return false;
    }
}
