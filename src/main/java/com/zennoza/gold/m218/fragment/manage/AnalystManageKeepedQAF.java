/*
 * Lists kept question-and-answer items in a RecyclerView, with pull-to-refresh and page-by-page
 * loading. onResume and pulls both go through onRefresh, which empties the shared list and
 * requests page "0". Later pages are requested with the id of the last loaded item, either when
 * scrolling stops on the footer row or when that row is tapped. loadData, its subscriber and the
 * footer helpers share items, isLoading and the footer view. The adapter holds the same list until
 * a first-page response replaces it.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.decoration.DividerItemDecoration;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.AnswerQuestionAdapter;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

import rx.Subscriber;

public class AnalystManageKeepedQAF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    View rootView;

    /**
     * The same list object the adapter was built with. onRefresh clears it in place, while a
     * first-page response swaps in a new list that must then be passed on with setAnswers.
     */
    private ArrayList<AnswerQuestion> items;
    private AnswerQuestionAdapter adapter;
    private View footerView;
    private TextView footerText;
    private ProgressBar loadingBar;
    /**
     * Set by loadData and cleared by both subscriber callbacks. Only the scroll listener checks
     * it, so at most one scroll-triggered page request is outstanding.
     */
    private boolean isLoading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        // Runs onRefresh on every resume, so coming back to the fragment reloads from the first
        // page and drops any pages already appended.
        super.onResume();
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that constructs the fragment. The adapter receives it through setUncollectHandling.
     */
    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 973: // 适配器取消收藏后发出的消息
                    // Only the empty-state text changes here; no reload is started.
                    if (items == null || items.size() == 0) {
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 显示底部的加载中状态
     */
    private void showLoading() {
        // Only the progress bar inside the footer is shown; whether the footer itself is visible
        // and attached is left as it was.
        tv_nodata.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示底部提示
     *
     * @param message 提示文字，为空时隐藏底部
     */
    private void showFooterMessage(String message) {
        if (message != null && !message.equals("")) {
            footerView.setVisibility(View.VISIBLE);
            // Resets the padding that the hide branch sets negative, so a collapsed footer gets
            // its full height back.
            footerView.setPadding(0, 0, 0, 0);
            // Re-attaches the footer only if an earlier empty message detached it.
            if(adapter.getFooterView()==null)
                adapter.setFooterView(footerView);
            footerText.setText(message);
            footerText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.GONE);
            // A top padding of minus the measured height collapses the view. getHeight is 0 if the
            // view has not been laid out yet.
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            adapter.setFooterView(null);
        }
        // Both branches end the pull-to-refresh spinner.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a1008_manage_questions_f, container, false);
        ButterKnife.bind(this, rootView);
        // A new list is created each time the view is created; the adapter and the scroll listener
        // both read this field.
        items = new ArrayList<>();
        tv_nodata.setText("暂无收藏记录");

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        LayoutInflater inflater_withFooter = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be handed to the adapter as a standalone footer row.
        footerView = inflater_withFooter.inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(llm);
        adapter = new AnswerQuestionAdapter(getActivity(), items);
        adapter.setListener(this);
        adapter.setFooterView(footerView);
        // Lets the adapter report an un-keep through messageHandler, which then shows the empty
        // text if no items remain.
        adapter.setUncollectHandling(true, messageHandler);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // When scrolling changes state, the view type at position findLastVisibleItemPosition() decides. Type 1
                // requests the page after the last loaded item.
                if (lm instanceof LinearLayoutManager) {
                    int lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    // An empty list returns before the adapter is asked for a view type.
                    if (items == null || items.size() <= 0)
                        return;
                    int type = recyclerView.getAdapter().getItemViewType(lastVisibleItem);

                    if (type == 1 && !isLoading) {
                        loadData(items.get(items.size() - 1).id);
                    }
                }
            }
        }); //加载更多选项

        return rootView;
    }

    /**
     * 加载收藏的问答
     *
     * @param pageId 翻页序号，为0表示刷新
     */
    public void loadData(String pageId)
    {
        // Set before the request is built, so a scroll event during the call does not start a
        // second request.
        isLoading = true;
        showLoading();
        String openid = LoginUtils.getOpenid(getAppActivity());
        String nonce = SignUtil.getNonce(getAppActivity());
        // The signature covers openid, pageId and nonce joined with no separator. For example,
        // openid u, page 0 and nonce n sign the string u0n.
        String signStr = SignUtil.sign(openid + pageId + nonce);
        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getAppActivity()).getKeepedQuestions(
                        "YOUR_APP_ID", openid,
                        pageId,
                        nonce,
                        signStr
                ), new Subscriber<RestModel.RestData<AnswerQuestion>>() {

                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        swipeLayout.setRefreshing(false);
                        // When nothing is loaded, the failure shows the empty text and drops the
                        // footer. Otherwise the footer offers a retry, which onItemClick handles.
                        if (items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            showFooterMessage(null);
                        } else
                            showFooterMessage("加载失败，点击重试");
                    }

                    @Override
                    public void onNext(RestModel.RestData res) {
                        handleResponse(res);
                    }

                    public void handleResponse(RestModel.RestData<AnswerQuestion> restData) {
                        isLoading = false;
                        swipeLayout.setRefreshing(false);
                        // A response whose code is not "0", or that has no data, leaves items
                        // untouched; only the empty check below still runs.
                        if (restData != null && "0".equals(restData.code) && restData.data != null) {
                            // Page "0" replaces the list reference, which is why setAnswers is
                            // called again below before notifying.
                            if ("0".equals(pageId)) {
                                items = restData.data;
                            } else {
                                items.addAll(restData.data);
                            }

                            // A page shorter than 30 rows is taken as the last one. For example,
                            // 12 rows removes the footer, while exactly 30 shows the load-more
                            // text and keeps paging.
                            if (restData.data.size() < 30)
                                showFooterMessage(null);
                            else
                                showFooterMessage("加载更多...");
                            // Each pass marks all rows, earlier pages included, with
                            // setCollect(true).
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setCollect(true);
                            }
                        }
                        if(items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            showFooterMessage(null);
                        } else {
                            adapter.setAnswers(items);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    @Override
    public void onRefresh() {
        // Clearing in place keeps the adapter's reference valid, so the list goes empty on screen
        // before the new first page arrives.
        footerView.setVisibility(View.GONE);
        if (items != null)
            items.clear();
        adapter.setAnswers(items);
        adapter.notifyDataSetChanged();
        loadData("0");
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        if(items.size()<1){
            // With no items the footer is the only row, at position 0, so tapping it reloads the
            // first page.
            if(position == 0)
                loadData("0");
        }else {
            // Position items.size() is the row just after the last item, that is, the footer.
            // Tapping it requests the page after the last loaded id, which is also the retry path
            // after an error.
            if (position == items.size()) {//footer
            loadData(items.get(position-1).id);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int id) {

    }
}
