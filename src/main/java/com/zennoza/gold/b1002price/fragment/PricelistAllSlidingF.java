package com.zennoza.gold.b1002price.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoza.gold.R;

/**
 * The all-quotes screen's pages: the same four tabs as the quote tab (stocks, commodities, forex,
 * advert). A sector chosen in the screen's drawer (0 to 24, the stock sectors) is kept and brings
 * the stock page to the front.
 */
public class PricelistAllSlidingF extends PricelistSlidingF {
    int changeItem = -1;

    public void setChangeItem(int item) {
        changeItem = item;
        View view = getView();
        if (item >= 0 && view != null) {
            ((ViewPager) view.findViewById(R.id.viewpager)).setCurrentItem(0);
        }
    }
}
