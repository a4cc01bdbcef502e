/*
 * Reads the column and its news straight from the activity's fields on each call, so it shows
 * whatever newsList holds when the list asks for rows. Position 0 is the header, and news item n
 * sits at position n + 1; with no news list yet, only the header row exists. Two view types keep
 * recycled header and news views apart.
 */
package com.zennoza.gold.b1003subscribe.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;
import com.zennoza.gold.b1003subscribe.data.ColumnNewsData;

/**
 * The column page's list: row 0 is the header (image, title and description of the column), then
 * one row per news item (picture, title, summary, time) opening the article.
 */
class ColumnNewsAdapter extends BaseAdapter {
    private final B1003SubscribeSpecialA activity;

    ColumnNewsAdapter(B1003SubscribeSpecialA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The +1 is the header row, which shows even when the list is null.
        return activity.newsList == null ? 1 : activity.newsList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no item; news positions shift back by one.
        return position == 0 ? null : activity.newsList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With a single type, a header view could be handed back for a news row, where its child
        // views would not be found.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            if (view == null) {
                // A recycled header view is reused, and only its contents are refreshed.
                view = activity.inflater.inflate(R.layout.b1003_column_header, parent, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.b1003_column_header_image);
            TextView title = (TextView) view.findViewById(R.id.b1003_column_header_title);
            TextView notice = (TextView) view.findViewById(R.id.b1003_column_header_notice);
            Glide.with(activity).load(activity.columnImageUrl).into(image);
            title.setText(activity.columnTitle);
            notice.setText(activity.columnNotice);
            return view;
        }
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1003_column_news_item, parent, false);
        }
        final ColumnNewsData news = activity.newsList.get(position - 1);
        ImageView picture = (ImageView) view.findViewById(R.id.b1003_column_news_image);
        TextView title = (TextView) view.findViewById(R.id.b1003_column_news_title);
        TextView summary = (TextView) view.findViewById(R.id.b1003_column_news_summary);
        TextView time = (TextView) view.findViewById(R.id.b1003_column_news_time);
        // Visibility is set both ways because a recycled row may come from an item with or without
        // a picture.
        if (news.firstColImage != null && !"".equals(news.firstColImage)) {
            picture.setVisibility(View.VISIBLE);
            Glide.with(activity).load(news.firstColImage).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        title.setText(news.newsTitle);
        summary.setText(news.newsSummary);
        // A missing time leaves the field empty, so no text from a recycled row's earlier item
        // stays.
        time.setText(news.newsTime == null ? "" : TimeUtils.getDateTime(news.newsTime));
        // The listener is set on every bind, so a recycled row opens the article it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsDetailA.class);
                intent.putExtra("info_news_id", news.newsId);
                intent.putExtra("info_id", news.id);
                intent.putExtra("info_news_title", news.newsTitle);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
