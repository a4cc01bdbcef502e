/*
 * Renders each entry of the fragment's listData as a row showing a title and a time, and opens
 * PriceInfoNoticeInfoA when a row's title area is tapped. The row count is read from the
 * fragment's field on every call, so the fragment has to call notifyDataSetChanged after it
 * replaces or extends the list. Rows are recycled: a layout is inflated only when none is passed
 * in, and its children are found through ViewHolder.get.
 */
package com.zennoza.gold.b1002price.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.b1002price.data.PriceInfoNoticeData;
import com.zennoza.gold.b1002price.ui.PriceInfoNoticeInfoA;

import android.content.Intent;

import java.util.Objects;

class PriceInfoNoticeAdapter extends BaseAdapter {
    final PriceInfoNoticeF fragment;

    public PriceInfoNoticeAdapter(PriceInfoNoticeF fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The field is read on every call, so when a first-page fetch swaps in a new list, the
        // next layout pass counts the new list.
        return fragment.listData == null ? 0 : fragment.listData.size();
    }

    @Override
    public Objects getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The layout is inflated through the fragment's mInflater only when no recycled row is
        // given, and it is inflated without a parent.
        if (view == null)
            view = fragment.mInflater.inflate(R.layout.item_paelist_rss, null);
        TextView title = (TextView) ViewHolder.get(view, R.id.title);
        TextView time_title = (TextView) ViewHolder.get(view, R.id.time_title);
        // The id is final so that the click listener created below sends this row's id. A recycled
        // row gets a new listener on each bind, which replaces the one from its earlier position.
        final String id = fragment.listData.get(i).id;//获取数据
        String time = fragment.listData.get(i).time;//获取数据
        String titleStr = fragment.listData.get(i).title;//获取数据
        String symbol = fragment.listData.get(i).symbol;//获取数据
        title.setText(titleStr);

        //设置时间
        if (time.indexOf(":") >= 0 || time.indexOf(" ") >= 0 || time.length() != 10) {
            time_title.setText(time);
        } else {
            String currentTime = TimeUtils.time2Date(time, "yyyy-MM-dd");
            time_title.setText(currentTime);
        }

        View rl_title = view.findViewById(R.id.rl_title);
        // Only the rl_title view reacts to taps, not the whole row.
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pricelistSlidingA2price_info_notice = new Intent(fragment.getContext(), PriceInfoNoticeInfoA.class);
                pricelistSlidingA2price_info_notice.putExtra("article_id", id);
                // This fragment's own code and name, not the statics of the newest instance.
                pricelistSlidingA2price_info_notice.putExtra("topicType", fragment.stockCode);
                pricelistSlidingA2price_info_notice.putExtra("price_stock_name", fragment.stockName);
                fragment.startActivity(pricelistSlidingA2price_info_notice);
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
