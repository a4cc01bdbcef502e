/*
 * Builds the live news rows straight from fragment.news, so the fragment must call refreshAdapter
 * after changing that list. Each row shows a formatted time and a title coloured by read state,
 * and the impact views are shown or hidden according to which values splitNewsSummaries filled in.
 */
package com.zennoza.gold.m1005.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.m1005.model.NewsItem;

/**
 * Live news rows: time (HH:mm), title (grey once read) and either the three impact values or
 * the impact text.
 */
class NewsAdapter extends BaseAdapter {
    private final FreshNewsf fragment;
    private final LayoutInflater inflater;
    private final int readColor;

    NewsAdapter(FreshNewsf fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
        // Resolved once here; the unread colour is read from the fragment on every bind instead.
        this.readColor = activity.getResources().getColor(R.color.text_color_readed);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView expect it to be set.
        return fragment.news == null ? 0 : fragment.news.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so items put on top shift the ids of all those below.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m1005_news_item, parent, false);
        }
        NewsItem item = fragment.news.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        title.setTextColor(item.getReadState() == 1 ? readColor : fragment.accentColor);
        String time = item.getTime() == null ? "" : ApiUtil.formatUnixTime(item.getTime(), "HH:mm");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(time);
        // When firstValue is set the three values are shown; otherwise passing null hides all
        // three.
        boolean split = item.getFirstValue() != null;
        show(convertView, R.id.impact_duo_tv, split ? item.getFirstValue() : null);
        show(convertView, R.id.impact_kong_tv, split ? item.getSecondValue() : null);
        show(convertView, R.id.impact_zhong_tv, split ? item.getThirdValue() : null);
        // The impact text is shown whenever it is non-empty, whether or not the values were split.
        show(convertView, R.id.impact_jiaoxiao_tv, item.getImpact());
        return convertView;
    }

    private static void show(View row, int id, String text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
        // Null or empty text hides the view, so the row collapses around it.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
