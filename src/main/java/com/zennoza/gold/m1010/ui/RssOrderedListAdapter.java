/*
 * Adapter over the subscriptions activity's rssLists: each row names a magazine, loads its logo
 * with a placeholder image and lists up to three of its articles as tappable text rows. Tapping
 * the name starts RssDetailA with the whole magazine record as the rss_news extra. Tapping an
 * article saves its id as read, marks it read in memory and passes it to openNews with the
 * magazine's oid and pid.
 */
package com.zennoza.gold.m1010.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m1010.data.RssList;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.news.image.NewsUrlHelper;

/**
 * The subscribed magazines: logo and name (opens the magazine) and its latest articles (each
 * opens the article and is marked read).
 */
class RssOrderedListAdapter extends BaseAdapter {
    /**
     * Cap on article rows per magazine: a magazine with five articles shows the first three, and
     * one with two shows both.
     */
    private static final int SHOWN_ARTICLES = 3;

    private final RssOrderedListA activity;

    RssOrderedListAdapter(RssOrderedListA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.rssLists == null ? 0 : activity.rssLists.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rssLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m1010_rss_ordered_item, parent, false);
        }
        final RssList rss = activity.rssLists.get(position);
        ((TextView) convertView.findViewById(R.id.rss_item_name)).setText(rss.name);
        NewsUrlHelper.loadImage(activity, rss.logo, (ImageView) convertView.findViewById(R.id.rss_item_logo),
                R.drawable.bg_index_news);
        // A new listener is attached on each bind and captures this row's rss, so a recycled row
        // opens the right magazine.
        convertView.findViewById(R.id.rss_item_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RssDetailA.class);
                intent.putExtra("rss_news", rss);
                activity.startActivity(intent);
            }
        });
        LinearLayout articles = (LinearLayout) convertView.findViewById(R.id.news_ll);
        // A recycled row still holds the previous magazine's article views, so they are cleared
        // before the new ones are added.
        articles.removeAllViews();
        if (rss.news != null) {
            for (int i = 0; i < rss.news.size() && i < SHOWN_ARTICLES; i++) {
                final RestModel.RssNews news = rss.news.get(i);
                TextView title = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, articles, false);
                title.setText(news.title);
                title.setTextColor(news.readState == 1 ? activity.getResources().getColor(R.color.text_color_readed)
                        : activity.titleColor);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.saveReadNews(news.nid);
                        // Setting readState in memory makes the title take the read colour the
                        // next time the row is bound.
                        news.readState = 1;
                        activity.openNews(news, rss.oid, rss.pid);
                    }
                });
                articles.addView(title);
            }
        }
        return convertView;
    }
}
