/*
 * Shows one analyst type's strategy notices as a paged list that loads only once the view exists
 * and the fragment is visible to the user. loadDataIfNeeded is called from both onViewCreated and
 * setUserVisibleHint, since either may come last, and on an empty list it runs initList and
 * fetches the first page. initList reads the openid and the analystId and typeId arguments and
 * wires the adapter, click handling and the scroll listener that asks for the next page. fetchPage
 * appends each reply to items and records the server's total count; onRefresh clears items and
 * starts again from notice id "0".
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.StrategyListAdapter;
import com.zennoza.gold.m218.listener.LoadCallback;
import com.zennoza.gold.m218.response.StrategyNoticeResult;
import com.zennoza.gold.m218.ui.StrategyDetailA;
import com.zennoza.gold.analyst.tools.AnalystRepository;
import com.zennoza.gold.analyst.tools.AnalystUrls;

import java.util.ArrayList;
import java.util.List;

public class AnalystDetailListF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**用户的openid*/
    private String userId;
    /**分析师ID*/
    private String analystId;
    /**分析师下短线分类的ID*/
    private String typeId;
    /**最后一条短线的Id*/
    private String lastNoticeId;
    /**短线数据的集合*/
    private List<StrategyNoticeResult.StrategyItem> items;

    /**
     * 是否显示头部
     */
    private boolean hasHeader;

    /**
     * 短线的适配器
     */
    private StrategyListAdapter adapter;

    /**
     * view是否被创建了
     */
    private boolean viewCreated;
    /**
     * 当前fragment是否可见
     */
    private boolean visible;

    /**
     * 是否没有更多数据
     */
    private boolean noMoreData;

    /**
     * 当前列表中最后一个可见条目的Position
     */
    private int lastVisiblePosition;
    /**
     * Count returned with the last reply; the scroll listener pages only when it is above 0 and
     * the list has reached it.
     */
    private int totalCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_detail_list_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.primary2));
        loadDataIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
        } else {
            visible = false;
        }
        loadDataIfNeeded();
    }

    /**
     * 初始化数据，当数据为空，且设置了可见的时候，开始初始化数据
     */
    private void loadDataIfNeeded() {
        // Both flags are needed because visibility can change before the view exists or after it
        // is destroyed.
        if (viewCreated && visible && (items == null || items.size() <= 0)) {
            // Replaces items with a new empty list and builds a new adapter each time it runs.
            initList();
            lastNoticeId = "0";
            //如果起始页，将items置为空
            if (items == null) {
                items = new ArrayList<>();
            }
            if (items.size() > 0) {
                items.clear();
            }
            fetchPage(userId, analystId, typeId, lastNoticeId);
        }
    }

    /**
     * 初始化短线数据列表
     */
    private void initList() {
        items = new ArrayList<>();
        userId = LoginUtils.getOpenid(getActivity());
        analystId = getArguments().getString("analystId");
        typeId = getArguments().getString("typeId");
        adapter = new StrategyListAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new StrategyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no header, adapter position 0 becomes -1 and is ignored, and position 3
                // opens items[2]. Only items of type "1" open a detail page.
                if (!hasHeader) {
                    position = position - 1;
                }
                if (position < 0) {
                    return;
                }
                if (items.get(position).getType().equals("1")) {
                    Bundle extras = new Bundle();
                    extras.putString("title", items.get(position).getTitle());
                    extras.putString("news_url", AnalystUrls.buildReportUrl((AppCompatActivity) getActivity(), items.get(position).getNoticeId()));
                    Navigator.startActivityWithExtras(getActivity(), extras, StrategyDetailA.class);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                //有header的情况下，第一个条目position为0
                if (!hasHeader) {
                    lastVisiblePosition = lastVisiblePosition - 1;
                }
                // With totalCount 20 and 20 items, a last visible adapter position of 20 shifts to
                // 19, the last index, so the next page is fetched after items[19]. The notice id
                // check stops repeat requests for the same page while scrolling goes on.
                if (totalCount > 0 && items.size() >= totalCount ){
                    if (lastVisiblePosition == items.size() - 1 && !noMoreData && NetworkUtils.isNetworkAvailable(getActivity())) {
                        if (items.size() > 0 && !lastNoticeId.equals(items.get(items.size() - 1).getNoticeId()))
                        {
                            lastNoticeId = items.get(items.size() - 1).getNoticeId();
                            fetchPage(userId, analystId, typeId, lastNoticeId);
                        }
                    }
                }

            }
        });
    }

    /**
     * 加载分页数据，将数据显示到列表中
     */
    private void fetchPage(String openId, String analystId, String typeId, String noticeId) {
        AnalystRepository.getInstance().loadNotices(getActivity(), openId, analystId, typeId, noticeId, new LoadCallback<StrategyNoticeResult.StrategyItem>() {
            @Override
            public void onSuccess(List<StrategyNoticeResult.StrategyItem> result, int count) {
                // totalCount is overwritten by each reply, first page or later.
                totalCount = count;
                items.addAll(result);
                // Set only when the list is still empty after appending, so an empty first page
                // stops paging.
                if (items.size() == 0){
                    noMoreData = true;
                }
                adapter.setShowHeader(false);
                adapter.notifyDataSetChanged();
            }

            // Errors leave the list and flags unchanged.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later visibility change does not load into a destroyed view; the next
        // onCreateView sets it again.
        viewCreated = false;
        unbinder.unbind();
    }

    /**
     * 刷新界面
     */
    @Override
    public void onRefresh() {
        // adapter is created in initList, so this expects the list to have been set up already.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() > 0) {
            items.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        lastNoticeId = "0";
        fetchPage(userId, analystId, typeId, lastNoticeId);
        // The spinner stops at once, not when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
}
