/*
 * Creates the child fragments shown by the price tab pager, using the child fragment manager of
 * the given fragment. The page count and titles come from the owner's listMaps.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
 * page's arguments are fixed when it is first created.
 */
package com.zennoza.gold.b1002price.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 适配器
 */
class SamplePagerAdapter extends FragmentPagerAdapter {
    final PricelistSlidingF owner;
    /**
     * In PricelistSlidingF both arguments are the same fragment: one supplies the data and the
     * other the child fragment manager.
     */
    public SamplePagerAdapter(PricelistSlidingF owner, Fragment fragment) {
        super(fragment.getChildFragmentManager());      //内部Fragment
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.listMaps == null ? 0 : owner.listMaps.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Page 0 is the stock list flagged "hq_custom", and page 3 is the ad page, which receives
        // the owner's ad URL as it is at creation. Pages 1 and 2 are generic lists.
        if (position == 0) {
            fragment = new Pricelist_stock_f();
            Bundle args = new Bundle();
            args.putString("position", String.valueOf(position));
            args.putString("flag", "hq_custom");
            fragment.setArguments(args);
        } else if (position == 3) {
            fragment = new Pricelist_fragments_AD();
            Bundle args = new Bundle();
            String ad_url = owner.ad_url_hq;
            args.putString("ad_url", ad_url);
            fragment.setArguments(args);
        } else {
            fragment = new Pricelist_fragments();
            Bundle args = new Bundle();
            args.putString("flag", "hq");
            // The page index is passed as a string, so page 1 gets "1" and page 2 gets "2".
            args.putString("selected", String.valueOf(position));
            args.putString("controller", "custom");
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the "_name" of the matching listMaps entry, so page 3 shows the ad title
        // chosen in initAD.
        return owner.listMaps.get(position).get("_name");
    }

}
