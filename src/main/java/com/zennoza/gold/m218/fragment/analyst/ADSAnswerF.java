/*
 * Lists an analyst's answered questions in one tab per question type, pages through them from a
 * REST service, and lets a logged-in user submit a new question. onCreateView reads the analyst
 * from the arguments, builds the tabs and the per-tab state, and calls onRefresh, which asks the
 * host to update the analyst and, one second later through refreshHandler, clears and reloads the
 * current tab. loadAnswers fetches one page at a time: the cursor is "0" for the first page or the
 * id of the last loaded answer. A single loading flag keeps requests from overlapping, and
 * loadPendingTab then loads a tab that was opened while another was loading.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.decoration.ListItemDecoration;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.AnswerQuestionAdapter;
import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.m218.listener.OnItemActionListener;
import com.zennoza.gold.analyst.tools.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public class ADSAnswerF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.btn_comment)
    Button btn_comment;

    //加载更多组建 footer view
    private ProgressBar footerProgress;
    private TextView footerText;
    private View footerView;

    /**
     * Both come from the analyst's comma-separated type fields; tab i shows typeNames[i] and loads
     * typeIds[i], so the name list must be at least as long as the id list.
     */
    private String[] typeIds;
    private String[] typeNames;

    private String currentTypeId;
    private int selectedIndex = 0;
    private String analystId;

    /**
     * One flag for all tabs: a single answer request runs at a time, and loadPendingTab starts the
     * current tab if its request was skipped meanwhile.
     */
    boolean loading = false;
    /**
     * Per-tab arrays are indexed by tab position and sized one more than the name count;
     * onCreateView initialises the first typeIds.length slots.
     */
    private boolean[] hasMore;

    private AnswerQuestionAdapter adapter;
    /**
     * A type id repeated in the list makes both of its tabs share one list.
     */
    private HashMap<String, ArrayList<AnswerQuestion>> itemsByType; // typeId ，答案列表
    /**
     * Cursor for each tab's next request: "0" for the first page, otherwise the id of the last
     * loaded answer.
     */
    private String[] requestCursors;
    /**
     * Cursor of the page each tab last loaded successfully; loadAnswers will not request it again,
     * so a repeated scroll or click at the same end does not append the same page twice.
     */
    public String[] lastCursors;

    private AnswerAnalyst analyst;

    private AnalystUpdateListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (AnalystUpdateListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getLocalClassName() + " must implements " + AnalystUpdateListener.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        // The list is cleared and reloaded one second later by refreshHandler, so pull-to-refresh
        // and the first load both arrive after that delay.
        host.updateAnalyst();
        refreshHandler.sendEmptyMessageDelayed(1, 1000);
    }


    @Override
    public void onItemClick(View v, int position, int flag) {

        // 查看是否到底部，加载更多
        if (itemsByType.get(currentTypeId) != null
                && position == itemsByType.get(currentTypeId).size()) {

            if (itemsByType.get(currentTypeId).size() == 0) {
                requestCursors[selectedIndex] = "0";
                lastCursors[selectedIndex] = "";
            } else {
                requestCursors[selectedIndex] = itemsByType.get(currentTypeId).get(position - 1).id;
            }

            loadAnswers(analystId, currentTypeId, requestCursors[selectedIndex]);
        }
    }

    @Override
    public void onItemLongClick(View v, int position, int flag) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.a1008_answer_tablayout_recycler_f, container, false);
        ButterKnife.bind(this, rootView);

        // The fragment needs an argument named "analyst" holding a serialized AnswerAnalyst; every
        // later step reads from it.
        analyst = (AnswerAnalyst) getArguments().getSerializable("analyst");

        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (LoginUtils.isLoggedIn(getAppActivity())) {

                    // All spaces are removed, not only the ends, so input made only of spaces
                    // becomes empty and submitQuestion rejects it.
                    String comment = et_comment.getText().toString().replace(" ", "").trim();
                    ADSAnswerF.this.submitQuestion(analyst.analystId, comment);

                } else {
                    // 用户未登录，需先登录
                    Navigator.startActivity2(getAppActivity(), UserLoginA.class);
                    return;
                }
            }
        });


        typeIds = analyst.getTypeId().split(",");
        typeNames = analyst.getTypeName().split(",");

        analystId = analyst.analystId;
        currentTypeId = typeIds[0];

        requestCursors = new String[typeNames.length + 1];
        lastCursors = new String[typeNames.length + 1];
        hasMore = new boolean[typeNames.length + 1];
        itemsByType = new HashMap<String, ArrayList<AnswerQuestion>>();

        //create tab layout
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < typeIds.length; i++) {

            requestCursors[i] = "0";
            hasMore[i] = true;
            lastCursors[i] = "";

            View tabView = LayoutInflater.from(this.getActivity()).inflate(R.layout.m000tablayout_tab, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.tablayout_text);
            tabText.setText(typeNames[i]);

            itemsByType.put(typeIds[i], new ArrayList<AnswerQuestion>()); //initialize
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            // The first tab is selected while being added, before the listener below exists, so
            // this selection starts no load; onRefresh at the end of the method does that.
            tabLayout.addTab(tab, i == 0);
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        //init footerview
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater1.inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        recyclerview.addItemDecoration(new ListItemDecoration(getActivity()));
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getAppActivity(),
                LinearLayoutManager.VERTICAL, false));
        showFooterLoading();

        adapter = new AnswerQuestionAdapter(getActivity());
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
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    // Load the next page once the footer item comes into view
                    if (itemsByType.get(currentTypeId) != null
                            && itemsByType.get(currentTypeId).size() > 0
                            && recyclerView.getAdapter().getItemViewType(linearLayoutManager.findLastVisibleItemPosition()) == 1) {

                        ArrayList<AnswerQuestion> articles = itemsByType.get(currentTypeId);

                        if (articles.size() == 0) {
                            requestCursors[selectedIndex] = "0";
                            lastCursors[selectedIndex] = "";
                        } else {
                            // Reaching the footer (view type 1) requests the page after the last
                            // answer's id; the repeat check in loadAnswers blocks a second request
                            // for the same id.
                            int pos = articles.size() - 1;
                            AnswerQuestion article = articles.get(pos);
                            String id = article.id;
                            requestCursors[selectedIndex] = id;
                        }

                        loadAnswers(analystId, currentTypeId, requestCursors[selectedIndex]);
                    }
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedIndex = tab.getPosition();
                currentTypeId = typeIds[selectedIndex];

                ArrayList<AnswerQuestion> articles = itemsByType.get(currentTypeId);
                // A tab with answers already in memory is shown at once with its own footer state
                // and no request.
                if (articles != null && articles.size() > 0) {
                    tv_nodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    updateFooter(hasMore[selectedIndex] ? "加载更多..." : null);

                    adapter.setAnswers(articles);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty tab restarts at the first page; if another request is running,
                    // loadAnswers returns at once and loadPendingTab loads this tab when that
                    // request ends.
                    requestCursors[selectedIndex] = "0";
                    lastCursors[selectedIndex] = "";
                    hasMore[selectedIndex] = true;
                    loadAnswers(analystId, currentTypeId, requestCursors[selectedIndex]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
            }
        });

        this.currentTypeId = typeIds[0];
        onRefresh();

        return rootView;
    }


    /**
     * Message 1, posted by onRefresh, swaps in an empty list so the screen clears at once, resets
     * the current tab's cursors and paging flag, and loads its first page.
     */
    final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (itemsByType.get(currentTypeId) != null) {
                        itemsByType.put(currentTypeId, new ArrayList<AnswerQuestion>());
                        adapter.setAnswers(itemsByType.get(currentTypeId));
                        adapter.notifyDataSetChanged();
                    }
                    requestCursors[selectedIndex] = "0";
                    lastCursors[selectedIndex] = "";
                    hasMore[selectedIndex] = true;
                    loadAnswers(analystId, currentTypeId, requestCursors[selectedIndex]);
                    break;
            }
        }
    };


    private void showFooterLoading() {
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    private void updateFooter(String text) {
        if (text == null || text.equals("")) {
            footerView.setVisibility(View.GONE);
            // A top padding of minus the footer's height collapses it, and removing it from the
            // adapter drops the footer row.
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            adapter.setFooterView(null);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            if (adapter.getFooterView() == null) { //如果原来没有footerview，则加上
                adapter.setFooterView(footerView);
            }
            footerText.setText(text);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
        }
        // Every footer update also ends the pull-to-refresh indicator, so each finished request
        // stops it.
        swipeLayout.setRefreshing(false);
    }

    public void loadAnswers(String analystId, final String typeId, final String cursor) {
        // After a first page loads, that tab's last cursor is "0"; clearing it here lets a refresh
        // request "0" again.
        if (cursor.equals("0"))
            lastCursors[selectedIndex] = "";

        // Skip while a request is running or when this page was already loaded
        if (this.getAppActivity() == null || loading || cursor.equals(lastCursors[selectedIndex]))
            return;

        // The tab is captured in index so the response updates the tab that asked, even if the
        // user switches tabs before it arrives.
        loading = true;
        final int index = selectedIndex;
        showFooterLoading();

        String openId = LoginUtils.getOpenid(getAppActivity());
        String timeStamp = SignUtil.getTimeStamp(getAppActivity());
        // The signature covers openId, analystId, typeId, cursor and timestamp concatenated in
        // this order, and the same values are also sent as separate parameters.
        String sign = SignUtil.sign(openId + analystId + typeId + cursor + timeStamp);

        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getAppActivity()).getAnswerQuestions("YOUR_APP_KEY", openId, analystId, typeId, cursor, timeStamp, sign),
                new Subscriber<RestModel.RestData<AnswerQuestion>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeLayout.setRefreshing(false);

                        // A failed request leaves an empty tab showing the no-data text, while a
                        // tab with answers gets a retry footer that onItemClick handles at the
                        // footer position. loading is cleared before loadPendingTab so a pending
                        // tab can start.
                        if (itemsByType.get(typeId).size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            updateFooter(null);
                            recyclerview.setVisibility(View.GONE);
                        } else {
                            updateFooter("加载失败，点击重试");
                        }

                        loading = false;
                        loadPendingTab(typeId);
                    }

                    @Override
                    public void onNext(RestModel.RestData<AnswerQuestion> data) {
                        handleData(data);
                    }

                    public void handleData(RestModel.RestData<AnswerQuestion> data) {

                        ArrayList<AnswerQuestion> items = itemsByType.get(typeId);

                        if (data != null && "0".equals(data.code)) {
                            items.addAll(data.data);
                            itemsByType.put(typeId, items);
                            // A page of 30 or more answers means more may follow: 30 keeps the
                            // load-more footer, 12 removes it. The footer text follows the tab on
                            // screen (selectedIndex), which can differ from index.
                            hasMore[index] = data.data.size() >= 30;
                            updateFooter(hasMore[selectedIndex] ? "加载更多..." : null);
                            // The cursor is stored only on success, so after a failure the same
                            // cursor can be requested again.
                            lastCursors[index] = cursor;
                        } else {
                            hasMore[index] = false;
                            updateFooter(hasMore[selectedIndex] ? "加载更多..." : null);
                        }

                        // The list is shown only if the answered type is still on screen; other
                        // tabs keep their data until they are selected.
                        if (typeId.equals(currentTypeId)) {
                            if (items.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                updateFooter(null);
                                recyclerview.setVisibility(View.GONE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);

                                adapter.setAnswers(items);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        loading = false;
                        loadPendingTab(typeId);
                    }
                }
        );
    }


    /**
     * Example: the user opens tab B while tab A is loading, so B's request is skipped; when A's
     * finishes, B is still empty and is loaded here with its stored cursor.
     */
    private void loadPendingTab(String finishedTypeId) {
        if (!finishedTypeId.equals(currentTypeId) && itemsByType.get(currentTypeId) != null
                && itemsByType.get(currentTypeId).size() == 0) {
            loadAnswers(analystId, currentTypeId, requestCursors[selectedIndex]);
        }
    }

    public void submitQuestion(String analystId, String content) {     //提交评论
        // Empty content only shows a toast; no request is sent.
        if (content.equals("")) {
            Toast.makeText(getAppActivity(), "提问内容不能为空", Toast.LENGTH_SHORT).show();
        } else {

            final String openId = LoginUtils.getOpenid(getAppActivity());
            String timeStamp = SignUtil.getTimeStamp(getAppActivity());
            // The question text is not signed; analystId, openId, the current type id and the
            // timestamp are concatenated in this order.
            String signature = SignUtil.sign(analystId + openId + currentTypeId + timeStamp);

            ApiSubscriber.subscribeWithSchedulers(
                    ApiClient.getInstance().getService(getAppActivity()).askQuestion("YOUR_APP_KEY", analystId, openId, currentTypeId, content, timeStamp, signature),
                    new Subscriber<RestModel.CommonResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Toast.makeText(getAppActivity(), "提问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(RestModel.CommonResponse data) {
                            handleResponse(data);
                        }

                        public void handleResponse(RestModel.CommonResponse response) {
                            if (null != response) {
                                // A code of "0" clears the input, any other code shows the
                                // server's message, and a null response shows nothing.
                                if ("0".equals(response.getCode())) {

                                    Toast.makeText(getAppActivity(), "提问成功", Toast.LENGTH_SHORT).show();
                                    et_comment.setText("");
                                } else {
                                    Toast.makeText(getAppActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
            );
        }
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
    }
}
