/*
 * List adapter over the magazine activity's newsList, read on every call, so the list shows
 * whatever the activity last loaded. Each row shows the title and the publish time formatted as
 * month-day hour:minute.
 */
package com.zennoza.gold.m1010.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.network.RestModel;

/**
 * The magazine's articles: title (grey once read) and time. A tapped article is marked read.
 */
class RssNewsAdapter extends BaseAdapter {
    private final RssDetailA activity;

    RssNewsAdapter(RssDetailA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before the first page arrives.
        return activity.newsList == null ? 0 : activity.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; text and colour are both set on every bind, so a reused row
        // never keeps an earlier article's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.m1010_rss_news_item, parent, false);
        }
        final RestModel.RssNews news = activity.newsList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.news_title);
        title.setText(news.title);
        // readState 1 picks the read colour; any other value uses the activity's color field.
        title.setTextColor(news.readState == 1 ? activity.getResources().getColor(R.color.text_color_readed) : activity.color);
        ((TextView) convertView.findViewById(R.id.newsTime)).setText(ApiUtil.formatUnixTime(news.publish, "MM-dd HH:mm"));
        return convertView;
    }
}
