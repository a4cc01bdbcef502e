/*
 * Keeps one growing list of news that the adapter draws and openNews reads. load fetches a page on
 * a background task, parses it, and either replaces the list (first page) or appends to it. Paging
 * is keyed by the last loaded news id, the footer row reports the state and also works as the
 * load-more button, and the loading flag keeps at most one request in flight. Subclasses change
 * only column and pageUrl, so paging, parsing and the detail screen stay shared.
 */
package com.zennoza.gold.m1010.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m1010.data.NewsResponse;
import com.zennoza.gold.m1010.listener.ConfigNewsListener;
import com.zennoza.gold.m1010.ui.NewsDetailViewFA;
import com.zennoza.gold.news.image.NewsUrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A news list of the oldest news screens. The column comes from the arguments: "news_column"
 * (a channel such as "NEWS_TUI_JIAN"), or "cid" / "code" for the news of a quote. Pages of the
 * news list API come in as the list scrolls to its end (the footer row loads the next one);
 * pulling down reloads. An article opens in NewsDetailViewFA with the loaded list to page
 * through. The host hears the loading state (LoadDataListener) and the loaded text
 * (ConfigNewsListener.onDataReceived) when it takes them.
 */
public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    static final String LIST_URL = "https://data.example/newsapi/17/news/list.php?s=YOUR_APP_KEY";

    /**
     * Shared by the adapter, load and openNews; it is changed only on the main thread, in
     * onPostExecute.
     */
    private final List<NewsResponse.News> news = new ArrayList<NewsResponse.News>();
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView footer;
    private NewsAdapter adapter;
    /**
     * True from the start of a request until its result arrives; load returns early while it is
     * set.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty. Footer taps then stop loading, though a pull-down still
     * reloads from the first page.
     */
    private boolean finished;

    /**
     * The column sent to the list API.
     */
    String column() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A cid argument wins over news_column; with neither argument, the column is FX01.
        if (args.getString("cid") != null) {
            return args.getString("cid");
        }
        return args.getString("news_column", "FX01");
    }

    /**
     * The list address of the page after news id lastId ("0": the first page).
     */
    String pageUrl(String lastId) {
        String time = ApiUtil.getTime(getActivity());
        // The key signs column, last id and time joined together: for column FX01 on the first
        // page it is sign("FX010" + time).
        return LIST_URL + "&nc=" + column() + "&nid=" + lastId + "&time=" + time + "&key=" + ApiUtil.sign(column() + lastId + time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m1010_news_list_f, container, false);
        listView = (ListView) view.findViewById(R.id.news_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        footer = new TextView(getActivity());
        // Converts 12 dp to pixels: at density 2.0 the padding is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("加载中...");
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        listView.addFooterView(footer);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The footer sits right after the items, so its position equals news.size();
                // tapping it loads the next page unless every page is loaded.
                if (position < news.size()) {
                    openNews(position);
                } else if (!finished) {
                    load(false);
                }
            }
        });
        // Each new view starts a first-page load, so a rebuilt view refreshes the list.
        load(true);
        return view;
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    private void load(final boolean first) {
        // A pull-down or footer tap during a request is dropped; the running request ends the
        // refresh spinner when it finishes.
        if (loading) {
            return;
        }
        loading = true;
        if (getActivity() instanceof LoadDataListener) {
            ((LoadDataListener) getActivity()).onLoadStart();
        }
        // The next page starts after the last loaded id; a refresh or an empty list asks for id
        // "0".
        final String url = pageUrl(first || news.isEmpty() ? "0" : news.get(news.size() - 1).NewsID);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return NetworkUtils.request(url);
            }

            @Override
            protected void onPostExecute(String body) {
                // Cleared before the detachment check, so the fragment can load again when its
                // view is rebuilt.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (getActivity() instanceof LoadDataListener) {
                    ((LoadDataListener) getActivity()).onLoadComplete();
                }
                // A null body is a failed request; the list is kept and the footer invites a retry
                // by tap.
                if (body == null) {
                    footer.setText("加载失败，点击重试");
                    return;
                }
                // The host gets the raw text before parsing, so it receives the text even when the
                // page cannot be read.
                if (getActivity() instanceof ConfigNewsListener) {
                    ((ConfigNewsListener) getActivity()).onDataReceived(body);
                }
                List<NewsResponse.News> page = parse(body);
                if (page == null) {
                    footer.setText("加载失败，点击重试");
                    return;
                }
                // The list is cleared only for a first-page load, and only after a good response,
                // so a failed refresh keeps the old list.
                if (first) {
                    news.clear();
                }
                news.addAll(page);
                // A page of 0 items marks the end; any non-empty page clears the mark again.
                finished = page.isEmpty();
                footer.setText(finished ? "已全部加载" : "点击加载更多");
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private List<NewsResponse.News> parse(String body) {
        List<NewsResponse.News> page = new ArrayList<NewsResponse.News>();
        try {
            JSONObject root = new JSONObject(body);
            // Items come from data, or from news when data is absent; a body with neither throws
            // and counts as a failed load.
            JSONArray data = root.has("data") ? root.getJSONArray("data") : root.getJSONArray("news");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                NewsResponse.News one = new NewsResponse.News();
                // optString turns a missing key into an empty string rather than an exception.
                one.oid = item.optString("oid");
                one.NewsID = item.optString("nid");
                one.NewsTitle = item.optString("title");
                one.NewsTime = item.optString("publish");
                one.FirstColImage = item.optString("picture");
                one.setNewsColumn(column());
                page.add(one);
            }
        } catch (Exception e) {
            // an unreadable page is a failed load
            return null;
        }
        return page;
    }

    private void openNews(int position) {
        // Five parallel lists with one entry per loaded item in list order, so the same index
        // names the same article in each.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();
        for (NewsResponse.News one : news) {
            ids.add(one.NewsID);
            titles.add(one.NewsTitle);
            times.add(one.NewsTime);
            images.add(one.FirstColImage);
            columns.add(column());
        }
        // Marking the item read turns its title to the read colour on the redraw below.
        news.get(position).setReadState(1);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        intent.putStringArrayListExtra("newsData_ids", ids);
        intent.putStringArrayListExtra("newsData_titles", titles);
        intent.putStringArrayListExtra("newsData_times", times);
        intent.putStringArrayListExtra("newsData_images", images);
        intent.putStringArrayListExtra("newsData_columns", columns);
        // The position is sent as a string, and the detail screen receives every loaded item to
        // page through.
        intent.putExtra("news_position", String.valueOf(position));
        intent.putExtra("oid", news.get(position).oid);
        startActivity(intent);
    }

    private class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public Object getItem(int position) {
            return news.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m1010_news_item, parent, false);
            }
            NewsResponse.News one = news.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.news_title);
            title.setText(one.NewsTitle);
            title.setTextColor(getResources().getColor(one.getReadState() == 1 ? R.color.text_color_readed : R.color.item_title_color));
            ((TextView) convertView.findViewById(R.id.newsTime)).setText(ApiUtil.formatUnixTime(one.NewsTime, "MM-dd HH:mm"));
            ImageView image = (ImageView) convertView.findViewById(R.id.newsImage);
            // Visibility is set on both branches because rows are recycled; an empty picture hides
            // the image.
            if (one.FirstColImage == null || one.FirstColImage.length() == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                NewsUrlHelper.loadImage(getActivity(), one.FirstColImage, image, R.drawable.bg_index_news);
            }
            return convertView;
        }
    }
}
