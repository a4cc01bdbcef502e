package com.zennoza.gold.m1010.adapter;

import com.zennoza.gold.m131.data.NewsConfig;

import java.util.List;

/**
 * The two channel grids of the news screen: a channel added to one leaves the other, so a
 * channel is always in exactly one of them.
 */
final class ChannelMover {
    static DragAdapter chosen;
    static OtherAdapter others;

    private ChannelMover() {
    }

    static void moved(NewsConfig config, List<NewsConfig> from, android.widget.BaseAdapter fromAdapter) {
        if (from != null && from.remove(config) && fromAdapter != null) {
            fromAdapter.notifyDataSetChanged();
        }
    }
}
