/*
 * Shows an analyst's strategies in tabs, one tab per comma-separated type in the StrategyAnalyst
 * passed in the arguments; each tab's list starts with locally built tip rows and continues with
 * pages fetched from the server. onCreateView splits the types, builds each tab's tip rows with
 * buildStrategies and keeps their number in counts, then either selects the preselected tab or
 * runs onRefresh for the first one. Tab selection, reaching the end of the list by scrolling or
 * clicking, and the delayed refresh message all end in loadStrategies, which signs the request and
 * appends the reply to the tab's list in strategiesByType. Paging state lives in arrays indexed by
 * tab position, and one loading flag allows a single request at a time across all tabs. The
 * analyst object is static and can be replaced by UpdateAnalystReceiver while a refresh waits.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewBinder;
import com.zennoza.gold.m141.decoration.DividerItemDecoration;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.StrategyAdapter;
import com.zennoza.gold.m218.data.Strategy;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.m218.listener.OnItemActionListener;
import com.zennoza.gold.analyst.tools.AnalystUrls;
import com.zennoza.gold.analyst.tools.WrapContentLinearLayoutManager;
import com.zennoza.gold.m218.ui.StrategyDetailA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * The host activity must implement AnalystUpdateListener, which onAttach checks; the adapter
 * reports row clicks back through OnItemActionListener.
 */
public class ADSStrategyF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    /**
     * Static, so all instances share it. UpdateAnalystReceiver replaces it only when the incoming
     * analyst has the same analystId. Another analyst's page replaces it, so onResume takes this
     * page's own back.
     */
    private static StrategyAnalyst strategyAnalyst;
    private StrategyAdapter adapter;
    private String analystId;

    /**
     * Each type id maps to its displayed list: the tip rows from buildStrategies first (counts[i]
     * of them), then server items appended page by page.
     */
    private HashMap<String, ArrayList<Strategy>> strategiesByType;

    private AnalystUpdateListener listener;

    /**
     * Parallel arrays from splitting the analyst's comma-separated type ids and names; index i is
     * tab i and also indexes the per-tab arrays.
     */
    private String[] typeIds;
    private String[] typeNames;

    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    public String[] pageMarkers;//每个标签最近一次成功加载所用的资讯id
    private String[] lastNoticeIds;//每个标签对应的分页的最后的一个资讯id
    private int[] counts;//每个标签本地生成的提示条目数
    private String currentTypeId;//当前显示标签的ID

    private int currentTabIndex = 0;//当前tab的position

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private RestModel.StrategyType selectedType;
    /**
     * Per tab, whether the last page came back full, which decides whether the footer offers more;
     * like the other per-tab arrays it has one slot more than there are types.
     */
    private boolean[] hasMore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host implements AnalystUpdateListener, which onRefresh
            // calls; the failure is rethrown as a ClassCastException naming the activity.
            listener = (AnalystUpdateListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getLocalClassName() + " must implements " + AnalystUpdateListener.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // analystId is set in onCreateView, which runs before the first onResume.
        if (!analystId.equals(strategyAnalyst.analystId)) {
            strategyAnalyst = (StrategyAnalyst) getArguments().getSerializable("analyst");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the report page URL for the notice and opens StrategyDetailA with it under news_url
     * and the title under title.
     */
    public void openDetail(String noticeId, String title) {
        String url = AnalystUrls.buildReportUrl(getAppActivity(), noticeId);
        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("news_url", url);
        Navigator.startActivityWithExtras(getAppActivity(), extras, StrategyDetailA.class);
    }

    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        // No reply comes back to this fragment; message 1, one second later, rebuilds from
        // whatever analyst is held by then.
        listener.updateAnalyst();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Handles only message 1, posted by onRefresh; the handler is tied to the looper of the thread
     * that creates the fragment.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The per-tab arrays were sized for the old number of types; if the refreshed
                    // analyst has a different number (3 before and 4 now gives counts.length 4
                    // against 5), nothing is rebuilt and only the spinner stops.
                    if (counts.length != strategyAnalyst.getTypeId().split(",").length + 1) {
                        swipeLayout.setRefreshing(false);
                        break;
                    }
                    // Replacing the current tab's list with fresh tip rows drops the server items
                    // loaded so far; the load below appends page one again.
                    if (strategiesByType.get(currentTypeId) != null) {
                        ArrayList<Strategy> strategies = buildStrategies(currentTypeId);
                        strategiesByType.put(currentTypeId, strategies);
                        adapter.setData(currentTypeId, strategiesByType.get(currentTypeId));
                        adapter.notifyDataSetChanged();
                    }

                    typeIds = strategyAnalyst.getTypeId().split(",");
                    typeNames = strategyAnalyst.getTypeName().split(",");
                    // Recomputes each tab's tip count from the refreshed analyst, so a type that
                    // has become bought now counts 0 rows, then resets the current tab to its
                    // first page and loads it.
                    if (counts.length == typeIds.length + 1) {
                        for (int i = 0; i < typeNames.length; i++) {
                            ArrayList<Strategy> strategies = new ArrayList<>();
                            strategies = buildStrategies(typeIds[i]);
                            counts[i] = strategies.size();
                        }

                        lastNoticeIds[currentTabIndex] = "0";
                        pageMarkers[currentTabIndex] = "";
                        hasMore[currentTabIndex] = true;
                        loadStrategies(analystId, currentTypeId, lastNoticeIds[currentTabIndex], counts[currentTabIndex]);
                    }
                    break;
            }
        }
    };

    /**
     * One request at a time for the whole fragment; set in loadStrategies and cleared by each
     * reply or error.
     */
    boolean loading = false;

    @Override
    public void onItemClick(View view, int position, int type) {
        // Tip rows take positions 0 to counts-1 and ignore clicks. With 2 tips and 5 server items,
        // positions 2 to 6 are items and position 7, equal to the list size, loads the next page.
        if (strategiesByType.get(currentTypeId) == null || position < counts[currentTabIndex]) return;
        if (position < strategiesByType.get(currentTypeId).size()) {
            // Items typed "短信", the type buildStrategies gives tip rows, open no detail page.
            if (!strategiesByType.get(currentTypeId).get(position).type.equals("短信"))
                openDetail(strategiesByType.get(currentTypeId).get(position).noticeId, strategiesByType.get(currentTypeId).get(position).title);
        } else if (position == strategiesByType.get(currentTypeId).size()) {
            // An empty list has no last notice id, so paging starts again from "0".
            if (strategiesByType.get(currentTypeId).size() == 0) {
                lastNoticeIds[currentTabIndex] = "0";
            } else {
                lastNoticeIds[currentTabIndex] = strategiesByType.get(currentTypeId).get(position - 1).noticeId;
            }
            loadStrategies(analystId, currentTypeId, lastNoticeIds[currentTabIndex], counts[currentTabIndex]);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    public static class UpdateAnalystReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StrategyAnalyst analyst = (StrategyAnalyst) intent.getSerializableExtra("analyst");
            // Nothing is stored before some page has set the shared analyst.
            if (strategyAnalyst != null && strategyAnalyst.analystId.equals(analyst.analystId)) {
                strategyAnalyst = analyst;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218ads_startegy_f, container, false);
        ViewBinder.bindView(this, view);
        // The arguments must carry a StrategyAnalyst under "analyst"; its selectedType decides
        // which tab opens.
        strategyAnalyst = (StrategyAnalyst) getArguments().getSerializable("analyst");
        typeIds = strategyAnalyst.getTypeId().split(",");
        typeNames = strategyAnalyst.getTypeName().split(",");
        analystId = strategyAnalyst.analystId;
        selectedType = strategyAnalyst.selectedType;
        currentTypeId = selectedType.typeId;
        // One slot more than there are types; message 1 compares this length with the refreshed
        // analyst to spot a change in type count.
        lastNoticeIds = new String[typeNames.length + 1];
        counts = new int[typeNames.length + 1];
        hasMore = new boolean[typeNames.length + 1];
        pageMarkers = new String[typeNames.length + 1];

        strategiesByType = new HashMap<>();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // Inflated once and attached to the adapter; updateFooter later shows, hides or detaches
        // it.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        // The spinner shows until the first reply sets the footer.
        showFooterLoading();

        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAppActivity(), LinearLayoutManager.VERTICAL, false));


        adapter = new StrategyAdapter(getActivity());
        adapter.setListener(this);
        adapter.setFooterView(footerView);
        recyclerview.setAdapter(adapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    if (strategiesByType.get(currentTypeId) == null) return;

                    // When the adapter reports view type 1 for the last visible position after a
                    // scroll state change, the next page is requested from the last item's notice
                    // id, or from "0" with a cleared marker if the list is empty; loadStrategies
                    // drops it if that id was the last successful request.
                    int viewType = recyclerView.getAdapter().getItemViewType(llm.findLastVisibleItemPosition());

                    if (viewType == 1) {
                        if (strategiesByType.get(currentTypeId).size() == 0) {
                            lastNoticeIds[currentTabIndex] = "0";
                            pageMarkers[currentTabIndex] = "";
                        } else {
                            lastNoticeIds[currentTabIndex] = strategiesByType.get(currentTypeId).get(strategiesByType.get(currentTypeId).size() - 1).noticeId;
                        }
                        loadStrategies(analystId, currentTypeId, lastNoticeIds[currentTabIndex], counts[currentTabIndex]);
                    }
                }

            }
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Builds tabs in type order; each type's tip rows become its starting list and their
        // number goes into counts[i], so later code tells tip rows from server items by index.
        for (int i = 0; i < typeIds.length; i++) {
            lastNoticeIds[i] = "0";
            hasMore[i] = true;
            pageMarkers[i] = "";
            ArrayList<Strategy> strategies = new ArrayList<>();
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.m000tablayout_tab, null);
            TextView title = (TextView) tabView.findViewById(R.id.tablayout_text);
            title.setText(typeNames[i]);
            strategies = buildStrategies(typeIds[i]);
            strategiesByType.put(typeIds[i], strategies);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            // The first tab is added selected, but the selection listener is attached only after
            // this loop, so no load starts here.
            tabLayout.addTab(tab, (i == 0) ? true : false);
            counts[i] = strategies.size();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
                currentTypeId = typeIds[currentTabIndex];
                ArrayList<Strategy> strategies = strategiesByType.get(currentTypeId);
                // A list no longer than its tip rows has no server data yet, so paging restarts
                // from "0"; otherwise the cached list is shown without a request.
                if (strategies == null || strategies.size() <= counts[currentTabIndex]) {
                    lastNoticeIds[currentTabIndex] = "0";
                    hasMore[currentTabIndex] = true;
                    pageMarkers[currentTabIndex] = "";
                    loadStrategies(analystId, currentTypeId, lastNoticeIds[currentTabIndex], counts[currentTabIndex]);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    String footerText = null;
                    footerText = hasMore[currentTabIndex] ? "加载更多..." : null;
                    updateFooter(footerText);
                    adapter.setData(currentTypeId, strategies);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                int tabIndex = tab.getPosition();

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();

            }
        });
        // Picks the tab whose name equals the preselected type's name, staying 0 with no match.
        // Tab 0 is already selected, and selecting it again would not call onTabSelected, so
        // onRefresh loads it instead.
        int tabIndex = 0;

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (typeNames[i].equals(selectedType.typeName))
                tabIndex = i;
        }

        if (tabIndex == 0) {
            currentTypeId = typeIds[0];
            onRefresh();
        } else {
            tabLayout.getTabAt(tabIndex).select();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);   // no rebuild after the page is gone
    }

    /**
     * Spinner on, text off, while a request is in flight.
     */
    private void showFooterLoading() {
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }


    /**
     * Null or empty text removes the footer: hidden, pulled up by its own height through negative
     * top padding and detached from the adapter. Any other text shows it as a text row,
     * re-attaching it if needed. Both ways stop the swipe spinner.
     */
    private void updateFooter(String headerText) {
        if (headerText == null || headerText.equals("")) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            adapter.setFooterView(null);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            if (adapter.getFooterView() == null)
                adapter.setFooterView(footerView);
            footerText.setText(headerText);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
        }
        swipeLayout.setRefreshing(false);
    }

    /**
     * Requests one page of typeId's strategies after noticeId, where "0" asks for the first page;
     * the reply is appended to that type's list in strategiesByType.
     */
    public void loadStrategies(String analyst, String typeId, String noticeId, int count) {
        if (!NetworkUtils.isNetworkAvailable(getAppActivity())) {
            updateFooter("加载失败，点击重试");
        }

        // A first-page request clears the marker, so the duplicate check below cannot block it.
        if ("0".equals(noticeId)) {
            pageMarkers[currentTabIndex] = "";
        }

        if (getAppActivity() == null) return;
        if (loading) return;

        // Skips a page already loaded: when the last reply added nothing, a second scroll to the
        // end gives the same last notice id and stops here.
        if (noticeId.equals(pageMarkers[currentTabIndex])) return;

        loading = true;
        // Captured so the reply updates the paging state of the tab that asked, even if another
        // tab is current when it arrives.
        final int requestTabIndex = currentTabIndex;
        showFooterLoading();
        String openid = LoginUtils.getOpenid(getAppActivity());
        String nonce = SignUtil.getNonce(getAppActivity());
        // The signed value is these fields joined in this order; changing the order or any field
        // changes the signature.
        String val = openid + analyst + typeId + noticeId + nonce;
        String sign = SignUtil.sign(val);

        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity()).getStrategies("YOUR_API_KEY", openid, analyst, typeId, noticeId, nonce, sign), new Subscriber<RestModel.RestData<Strategy>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                swipeLayout.setRefreshing(false);
                updateFooter("加载失败，点击重试");
                // Cleared so a tap on the retry footer can start a new request.
                loading = false;
            }

            @Override
            public void onNext(RestModel.RestData data) {
                onDataLoaded(data);
            }

            public void onDataLoaded(RestModel.RestData<Strategy> data) {
                ArrayList<Strategy> strategies = strategiesByType.get(typeId);
                String footerText = null;
                if (data != null && "0".equals(data.code)) {
                    List<Strategy> strategyList = data.data;

                    // Appends to the list that already holds the tip rows and earlier pages.
                    strategies.addAll(strategyList);
                    strategiesByType.put(typeId, strategies);

                    // A page of 30 or more counts as full: 30 items keep the footer at "加载更多...",
                    // 12 items hide it.
                    hasMore[requestTabIndex] = strategyList.size() >= 30;
                    footerText = hasMore[requestTabIndex] ? "加载更多..." : null;
                    // Recorded only on success, so a failed page can be requested again.
                    pageMarkers[requestTabIndex] = noticeId;
                } else {
                    hasMore[requestTabIndex] = false;
                    footerText = hasMore[requestTabIndex] ? "加载更多..." : null;
                }
                // The user switched tabs while this request was in flight: the data is kept but no
                // view changes. The load that switch wanted was blocked by loading, so it starts
                // now if the new tab still holds only tip rows.
                if (!typeId.equals(currentTypeId)) {
                    loading = false;
                    ArrayList<Strategy> current = strategiesByType.get(currentTypeId);
                    if (current == null || current.size() <= counts[currentTabIndex]) {
                        loadStrategies(analystId, currentTypeId, lastNoticeIds[currentTabIndex], counts[currentTabIndex]);
                    }
                    return;
                }
                updateFooter(footerText);

                // An empty list, such as a bought type with no tips and no server items, shows the
                // no-data text instead of the list.
                if (strategies.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    adapter.setData(typeId, strategies);
                    adapter.notifyDataSetChanged();
                }
                loading = false;

            }
        });
    }

    /**
     * Builds a type's local tip rows from the analyst's type and bought lists. Type "0" gets one
     * row per type minus the bought ones: types a,b,c with b bought give rows a and c. Any other
     * type gets one row named after it, or none if it is bought. Each row is typed "短信" with
     * showTips set.
     */
    public ArrayList<Strategy> buildStrategies(String typeId) {
        String[] ids = strategyAnalyst.getTypeId().split(",");
        String[] names = strategyAnalyst.getTypeName().split(",");
        String[] buyedTypeIds = strategyAnalyst.buyedType.split(",");
        ArrayList<Strategy> strategies = null;
        if (typeId.equals("0")) {
            strategies = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                Strategy item = new Strategy();
                item.type = "短信";
                item.typeId = ids[i];
                item.typeName = names[i];
                item.showTips = true;
                strategies.add(item);
            }
            if (buyedTypeIds != null && buyedTypeIds.length > 0) {
                for (int i = 0; i < strategies.size(); i++) {
                    for (int j = 0; j < buyedTypeIds.length; j++) {
                        if (strategies.size() <= 0) continue;
                        if (buyedTypeIds[j].equals(strategies.get(i).typeId)) {
                            // Removal shifts later rows left, so i steps back to check the same
                            // index again.
                            strategies.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        } else {
            strategies = new ArrayList<>();
            Strategy item = new Strategy();
            item.type = "短信";
            item.typeId = typeId;
            if (buyedTypeIds != null && buyedTypeIds.length > 0) {
                for (int j = 0; j < buyedTypeIds.length; j++) {
                    if (typeId.equals(buyedTypeIds[j]))
                        return new ArrayList<>();
                }
            }
            for (int i = 0; i < ids.length; i++) {
                if (typeId.equals(ids[i]))
                    item.typeName = names[i];
            }
            item.showTips = true;
            strategies.add(item);
        }
        return strategies;
    }


}
