/*
 * Lists topic titles in a ListView inside a SwipeRefreshLayout built in code; each refresh fetches
 * topics through getTopicItem and keeps those matching the fragment's topic type. Two parallel
 * lists hold the kept items and their titles, the ArrayAdapter shows the titles, and a tap sends
 * the matching item to B1004TopicInfoA under "topic_item_data".
 */
package com.zennoza.gold.b1004topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoA;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The topics of one type ("topic_type" argument; "0" is today's hot topics, which are all topics
 * as the topic tab loads them), with pull-to-refresh. A tap opens the topic.
 */
public class TopicListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept items in the same order as titles, so a row position indexes both.
     */
    private final List<TopicItemData> topics = new ArrayList<TopicItemData>();
    private final List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private SwipeRefreshLayout refreshLayout;
    private String topicType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topicType = getArguments() == null ? "0" : getArguments().getString("topic_type", "0");
        refreshLayout = new SwipeRefreshLayout(getActivity());
        ListView listView = new ListView(getActivity());
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(this);
        // The adapter is backed directly by titles, so clearing and refilling that list followed
        // by notifyDataSetChanged redraws the rows.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), B1004TopicInfoA.class);
                intent.putExtra("topic_item_data", topics.get(position));
                startActivity(intent);
            }
        });
        // The first load starts as soon as the view is built, without waiting for a pull.
        onRefresh();
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped and a toast shown, and the current rows stay.
        if (!Nettools.isNetworkConnected(getActivity())) {
            refreshLayout.setRefreshing(false);
            MyToasts.showShort(getActivity(), "请检查网络连接");
            return;
        }
        Retrofit.dataService().getTopicItem(new Callback<RetrofitService.TopicItem>() {
            @Override
            public void success(RetrofitService.TopicItem result, Response response) {
                // A null activity means the fragment is detached by the time the reply arrives, so
                // the views are left alone.
                if (getActivity() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (result == null || !"0".equals(result.code) || result.topicItemData == null) {
                    return;
                }
                topics.clear();
                titles.clear();
                for (TopicItemData item : result.topicItemData) {
                    // Type "0" keeps every item; type "5" keeps only items whose columnId is "5".
                    if ("0".equals(topicType) || topicType.equals(item.columnId)) {
                        topics.add(item);
                        titles.add(item.title);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only stops the spinner, leaving the previous rows.
                if (getActivity() != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
