package com.zennoza.gold.app.bean;

/**
 * A search suggestion kept as a view's tag; tapping it puts its text into the search box.
 */
public class AutoItem {
    private final CharSequence text;

    public AutoItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
