/*
 * Shows the user's own questions and answers as a paged list, with pull-to-refresh and a load-more
 * footer. loadAnswers sends a signed request and passes the reply to handleResult, which replaces
 * or extends the answers list and sets the footer. More pages are requested from three places: a
 * scroll that reaches the footer, a tap on the footer, and onResume while hasMore is false. The
 * loading flag is shared with the scroll listener and blocks overlapping requests.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class AnalystManageQAF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener ,OnItemActionListener{

    View rootView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    private ArrayList<AnswerQuestion> answers;
    private AnswerQuestionAdapter adapter;
    private View footerView;
    private TextView moreText;
    private ProgressBar progressBar;
    /**
     * Set to true before each request and set back to false in both onError and handleResult.
     * While it is true, the scroll listener will not request another page.
     */
    private boolean loading;
    public AnalystManageQAF() {
        hasMore = false;
    }
    /**
     * Set to true only after a result arrives for a non-empty openid that is not "0". While it
     * stays false, each onResume fetches the first page again.
     */
    boolean hasMore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasMore) {
            loadAnswers("0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void showLoading() {
        tv_nodata.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty text hides the footer. Negative padding collapses the footer's height, and
     * it is detached from the adapter. Any other text reattaches the footer if needed and shows
     * the text in place of the spinner. Both branches stop the refresh spinner.
     */
    private void showFooter(String text) {
        if (text == null || text.equals("")) {
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0,-footerView.getHeight(), 0, 0);
            adapter.setFooterView(null);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0,0, 0, 0);
            if (adapter.getFooterView() == null) {
                adapter.setFooterView(footerView);
            }

            moreText.setText(text);
            moreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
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
        answers = new ArrayList<>();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // The footer is inflated without a parent because the adapter places it as the last row.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m000load_footer_view, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);;
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerview.setLayoutManager(layoutManager);
        adapter = new AnswerQuestionAdapter(getActivity(), answers);
        adapter.setListener(this);
        adapter.setFooterView(footerView);
        adapter.setShowCheckBox(false);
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
                // Paging is requested only for a non-empty list with no request in flight. This
                // check runs on every scroll state change, so without it a single fling could send
                // the same page request more than once.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // When the adapter reports item type 1 at the position from
                    // linearLayoutManager.findLastVisibleItemPosition(), the next page is requested after the last item's
                    // id.
                    if (answers != null && answers.size() > 0 && !loading && recyclerView.getAdapter().getItemViewType(linearLayoutManager.findLastVisibleItemPosition()) == 1
                            ) {
                                loadAnswers(answers.get(answers.size() - 1).id);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * pageId "0" asks for the first page, and the reply replaces the list. Any other value is the
     * id of the last loaded item, and the reply is appended after it.
     */
    public void loadAnswers(final String pageId) {
        final String openid = LoginUtils.getOpenid(getAppActivity());
        showLoading();
        // The flag must be set before the request goes out; otherwise a scroll event during the
        // call could start a second, duplicate page load.
        loading = true;
        // 时间戳
        String timestamp = SignUtil.getTimestamp(getAppActivity());

        // 本次请求的签名
        String sign = SignUtil.sign(openid + pageId + timestamp);

        // 服务器调用
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance()
                .getService(getAppActivity()).getManageQuestions("YOUR_API_KEY",
                        openid, // OPENID
                        pageId, // 分页id
                        timestamp, // 请求时间戳
                        sign
                ), new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The subscriber is raw, so the payload is cast here before it is handed to
                // handleResult.
                handleResult((RestModel.RestData<AnswerQuestion>) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                swipeLayout.setRefreshing(false);
                // With nothing loaded, the no-data text replaces the footer. With items already
                // shown, a retry footer is shown, and tapping it reaches onItemClick.
                if (answers==null||answers.size()==0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    showFooter(null);
                } else {
                    showFooter("加载失败，点击重试");
                }
            }

            public void handleResult(RestModel.RestData<AnswerQuestion> restData) {
                loading = false;
                swipeLayout.setRefreshing(false);
                boolean hasmore = false;
                if (restData != null && "0".equals(restData.code) && restData.data != null) {
                    // Page "0" replaces the list with the returned one; any later page is appended
                    // to the current list.
                    if ("0".equals(pageId)) {
                        answers = restData.data;
                    } else {
                        answers.addAll(restData.data);
                    }
                    // A full page of 30 or more items means another page may exist. For example,
                    // 30 items show "加载更多..."; 12 items hide the footer.
                    if (restData.data.size() >= 30) {
                        hasmore = true;
                    }
                    showFooter(hasmore ? "加载更多..." : null);
                }
                // An empty openid or "0" is treated as signed out. The list is dropped and hasMore
                // stays false, so the next onResume tries again.
                if (openid.equals("") || openid.equals("0")) {
                    answers = null;
                    hasMore=false;
                } else {hasMore=true;}
                if (answers == null||answers.size()==0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    showFooter(null);
                } else {
                    // The adapter is given the list again because page "0" may have replaced the
                    // list object.
                    adapter.setAnswers(answers);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter refreshed before the request, so the old rows
        // disappear while page "0" loads.
        footerView.setVisibility(View.GONE);
        if (answers != null) {
            answers.clear();
        }
        adapter.setAnswers(answers);
        adapter.notifyDataSetChanged();
        loadAnswers("0");
    }

    @Override
    public void onItemClick(View clickView, int position, int itemViewType) {
        // With no answers, position 0 is the footer row and reloads the first page. Otherwise the
        // footer sits at answers.size(): for example, with 30 answers, tapping position 30 loads
        // the page after answers.get(29).id.
        if(answers.size()<1) {
            if(position==0) loadAnswers("0");
        } else {
            if(position == answers.size()){
                // footer clicked: continue after the last loaded item
                loadAnswers(answers.get(position - 1).id);
            }
        }
    }

    @Override
    public void onItemLongClick(View clickView, int position, int itemViewType) {

    }
}
