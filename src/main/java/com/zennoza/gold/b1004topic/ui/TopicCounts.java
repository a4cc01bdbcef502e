package com.zennoza.gold.b1004topic.ui;

/**
 * Counts arrive as strings: adds to one, reading a missing or non-numeric count as 0 and never
 * going below 0.
 */
class TopicCounts {
    static String plus(String count, int delta) {
        int value;
        try {
            value = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return String.valueOf(Math.max(0, value + delta));
    }
}
