package com.zennoza.gold.b1003subscribe.b;

/**
 * A page hosting panels that can ask it to scroll its content by a distance in pixels.
 */
public interface SubscribeListener {
    void scrollContentBy(int distance);
}
