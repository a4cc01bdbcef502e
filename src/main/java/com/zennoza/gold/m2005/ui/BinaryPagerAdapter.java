/*
 * Builds a fresh OrdersPage for each position, telling it through its arguments whether to list
 * open orders (position 0) or finished ones (position 1). The page titles come from the same
 * array, so its length is the page count.
 */
package com.zennoza.gold.m2005.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.zennoza.gold.m2005.data.OptionRepository;

/**
 * Two pages of the account: the open orders and the finished ones.
 */
class BinaryPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"持仓", "历史"};

    /**
     * The activity is not kept; only the fragment manager is used.
     */
    BinaryPagerAdapter(M2005PersonalCenter activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        OrdersPage page = new OrdersPage();
        Bundle args = new Bundle();
        args.putBoolean("open", position == 0);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, so a new balance
        // also brings fresh order lists.
        return POSITION_NONE;
    }

    /**
     * The orders of one page, newest first.
     */
    public static class OrdersPage extends ListFragment {
        @Override
        public void onResume() {
            super.onResume();
            // Missing arguments read as false, which shows the finished-orders list.
            boolean open = getArguments() != null && getArguments().getBoolean("open");
            // The orders are re-read on each resume and compared with the device clock in seconds.
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                    new OptionRepository(getActivity()).getOrders(open, System.currentTimeMillis() / 1000L)));
            setEmptyText(open ? "暂无持仓" : "暂无历史订单");
        }
    }
}
