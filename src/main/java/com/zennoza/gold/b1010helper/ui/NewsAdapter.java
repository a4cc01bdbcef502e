/*
 * Lists HelperSearchNewsA.news in b1010_search_news_item rows showing title, type and formatted
 * time. A tap opens NewsDetailA for that row's item. The adapter holds no data of its own and
 * reads the activity's list on every call.
 */
package com.zennoza.gold.b1010helper.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;
import com.zennoza.gold.b1010helper.data.HelperSearchNews;

/**
 * Rows of the found news: title, type and time; a row opens the article (as the helper's news rows
 * do).
 */
class NewsAdapter extends BaseAdapter {
    private final HelperSearchNewsA activity;

    NewsAdapter(HelperSearchNewsA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem relies on positions coming from this count.
        return activity.news == null ? 0 : activity.news.size();
    }

    @Override
    public HelperSearchNews getItem(int position) {
        return activity.news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is rebound in full, including a new click listener that captures this
        // row's item.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1010_search_news_item, parent, false);
        }
        final HelperSearchNews item = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.b1010_search_news_title);
        TextView type = (TextView) view.findViewById(R.id.b1010_search_news_type);
        TextView time = (TextView) view.findViewById(R.id.b1010_search_news_time);
        title.setText(item.newsTitle);
        type.setText(item.newsType);
        // A null time leaves the field blank instead of being passed to the formatter.
        time.setText(item.newsTime == null ? "" : TimeUtils.getDateTime(item.newsTime));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsDetailA.class);
                // info_id is a fixed value and the comment count is sent as "0"; neither is read
                // from the item.
                intent.putExtra("info_id", "12345678");
                intent.putExtra("info_news_id", item.newsId);
                intent.putExtra("info_news_title", item.newsTitle);
                intent.putExtra("info_news_comment_count", "0");
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
