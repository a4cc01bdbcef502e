package com.zennoza.gold.b1002price.listener;

/**
 * Host of the quote page's info lists (hot, news, notices): the list asks for its full height and
 * for the page to scroll to one of its rows; toPriceLand switches to the landscape chart.
 */
public interface ListHeightListener {
    void setListHeight(int height);

    void setScrollTo(int offset);

    void toPriceLand();
}
