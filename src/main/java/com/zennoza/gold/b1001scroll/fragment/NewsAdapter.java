/*
 * Adapter of ScrollNewsF's list. It reads newsList, the inflater, and the trend colors and icons
 * from the fragment. getView treats a row as data news when actualValue is non-empty. trend() then
 * compares the actual value with the predicted one to pick index 0, 1 or 2 into
 * fragment.trendColors and into trendIcons, or trendIconsAlt for level "3". Each of those arrays
 * therefore needs at least three entries. formatDay and format turn the Unix-second newsTime
 * strings into text and give null on bad input.
 */
package com.zennoza.gold.b1001scroll.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1001scroll.data.ScrollNews;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of the scroll-news list (fragment.newsList, newest first): time, title, and for data news
 * the predicted, actual and previous values with a trend icon (actual above, below or equal to the
 * prediction). A row opens the news; the symbol opens its quote page.
 */
class NewsAdapter extends BaseAdapter {
    private final ScrollNewsF fragment;

    NewsAdapter(ScrollNewsF fragment) {
        this.fragment = fragment;
    }

    /**
     * News times are Unix seconds; "yyyy-MM-dd EE" as in the list's date header, or null.
     */
    static String formatDay(String newsTime) {
        return format(newsTime, "yyyy-MM-dd EE");
    }

    private static String format(String newsTime, String pattern) {
        try {
            // Seconds times 1000 give milliseconds. A null or non-numeric time throws and is
            // caught, so the row's time is set to null and shows empty. The pattern uses the
            // default locale, so EE weekday names follow the device language.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(newsTime) * 1000));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public ScrollNews getItem(int position) {
        // No null check; the list calls it only for positions below getCount.
        return fragment.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 = actual above the prediction, 1 = below, 2 = equal or not a number.
     */
    private static int trend(ScrollNews news) {
        try {
            // Worked example: actual "0.3" and predicted "0.2" give 0. Text such as "1.5%", an
            // empty string or null throws, which the catch turns into 2.
            float actual = Float.parseFloat(news.actualValue);
            float predicted = Float.parseFloat(news.predictecValue);
            return actual > predicted ? 0 : actual < predicted ? 1 : 2;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is refilled below, so each field is set or hidden on every bind.
            view = fragment.inflater.inflate(R.layout.b1001_scroll_news_item, parent, false);
        }
        final ScrollNews news = getItem(position);
        TextView time = (TextView) view.findViewById(R.id.b1001_scroll_news_time);
        TextView title = (TextView) view.findViewById(R.id.b1001_scroll_news_title);
        TextView values = (TextView) view.findViewById(R.id.b1001_scroll_news_values);
        TextView symbol = (TextView) view.findViewById(R.id.b1001_scroll_news_symbol);
        ImageView trendIcon = (ImageView) view.findViewById(R.id.b1001_scroll_news_trend);
        TextView comments = (TextView) view.findViewById(R.id.b1001_scroll_news_comments);

        time.setText(format(news.newsTime, "HH:mm"));
        title.setText(news.newsTitle);
        comments.setText(news.comments);
        // Null and "" both mean plain news. The values line and the icon are then hidden, so a
        // recycled data row leaves nothing behind.
        boolean dataNews = news.actualValue != null && !"".equals(news.actualValue);
        if (dataNews) {
            int trend = trend(news);
            values.setVisibility(View.VISIBLE);
            trendIcon.setVisibility(View.VISIBLE);
            values.setText("前值:" + news.beforeValue + "  预期:" + news.predictecValue + "  公布:" + news.actualValue);
            // trendColors holds color resource ids, resolved on every bind.
            values.setTextColor(fragment.getResources().getColor(fragment.trendColors[trend]));
            // Level "3" news takes the same trend index from the alternate icon set.
            trendIcon.setImageResource("3".equals(news.newsLevel) ? fragment.trendIconsAlt[trend] : fragment.trendIcons[trend]);
        } else {
            values.setVisibility(View.GONE);
            trendIcon.setVisibility(View.GONE);
        }
        // The symbol shows only when it is non-empty; otherwise it is hidden.
        if (news.symbool != null && !"".equals(news.symbool)) {
            symbol.setVisibility(View.VISIBLE);
            symbol.setText(news.symbool);
            symbol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openPriceInfo(news.symbool, news.symbool);
                }
            });
        } else {
            symbol.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the argument keys NewsDetailFragment reads. With info_id "1" it loads the
                // mobile news page, since only "union_new" selects the share page.
                Intent intent = new Intent(fragment.getActivity(), NewsDetailA.class);
                intent.putExtra("info_news_id", news.newsId);
                intent.putExtra("info_id", "1");
                intent.putExtra("info_news_title", news.newsTitle);
                intent.putExtra("info_news_comment_count", news.comments);
                fragment.startActivity(intent);
            }
        });
        return view;
    }
}
