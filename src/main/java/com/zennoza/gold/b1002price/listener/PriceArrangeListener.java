package com.zennoza.gold.b1002price.listener;

/**
 * Told by a drawn time line the price range it uses: the lowest price shown and the step between
 * two price lines.
 */
public interface PriceArrangeListener {
    void setPriceArrange(float minPrice, float step);
}
