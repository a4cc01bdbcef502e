/*
 * Loads one kind of strategy report from the signed getStrategyReport call and shows each notice's
 * title and intro as a two-line row. The field notices is the one list behind the adapter, the
 * click handler and the empty-state text. onRefresh runs once when the view is built and again on
 * every swipe. Each successful answer replaces the whole list. A tapped row is wrapped in a
 * NewsModel and passed, with its URL, to NoticeDetailA.
 */
package com.zennoza.gold.analyst.fragment.notice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m131.data.NewsModel;
import com.zennoza.gold.m218.response.StrategyReport;
import com.zennoza.gold.m218.ui.NoticeDetailA;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 盈亏公告 list of one kind (argument type: 1 日报, 2 月报) from FxApi getStrategyReport. A row
 * opens the report in NoticeDetailA.
 */
public class AnalystNoticeF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private TextView tv_nodata;
    /**
     * The adapter is built over this same list, so clearing and refilling it, then calling
     * notifyDataSetChanged, redraws the rows. Row clicks also index into it.
     */
    private final List<RestModel.StrategyNotice> notices = new ArrayList<>();
    private ArrayAdapter<RestModel.StrategyNotice> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1008_manage_keeped_f, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_no_data);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        swipeLayout.setOnRefreshListener(this);
        // simple_list_item_2 has two text views. getView fills both from the notice, because a
        // plain ArrayAdapter would only put toString() into text1.
        adapter = new ArrayAdapter<RestModel.StrategyNotice>(getAppActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, notices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).newsTitle);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).newsIntro);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the click position is also the index in notices.
                openNotice(notices.get(position));
            }
        });
        // The first load starts here without turning on the spinner. A swipe turns the spinner on
        // itself.
        onRefresh();
        return rootView;
    }

    private void openNotice(RestModel.StrategyNotice notice) {
        NewsModel news = new NewsModel();
        news.setNews_id(notice.newsId);
        news.setNews_title(notice.newsTitle);
        news.setNews_column("STRATEGY_NOTICE");
        Bundle extras = new Bundle();
        extras.putSerializable("newsModel", news);
        extras.putString("news_url", notice.newsUrl);
        Navigator.startActivityWithExtras(getAppActivity(), extras, NoticeDetailA.class);
    }

    @Override
    public void onRefresh() {
        // The fragment must have an arguments bundle, or getArguments() returns null and this line
        // throws. A missing "type" falls back to 1.
        String type = String.valueOf(getArguments().getInt("type", 1));
        String time = SignUtil.getNonce(getAppActivity());
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                .getStrategyReport("YOUR_APP_KEY", type, time, SignUtil.sign(type + time)), new Subscriber<StrategyReport>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure keeps whatever rows were already shown. The no-data text appears only
                // when nothing has loaded yet.
                swipeLayout.setRefreshing(false);
                tv_nodata.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNext(StrategyReport report) {
                swipeLayout.setRefreshing(false);
                // Only code "0" with a non-null data list replaces the rows. Any other answer
                // leaves the old rows but still stops the spinner.
                if (report != null && "0".equals(report.getCode()) && report.getData() != null) {
                    notices.clear();
                    notices.addAll(report.getData());
                    adapter.notifyDataSetChanged();
                }
                tv_nodata.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
