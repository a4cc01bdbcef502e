/*
 * Lists answer analysts in a pull-to-refresh ListView that grows by pages. The recommend flag,
 * read once from the arguments, picks the request, the cursor field of each row and whether the
 * drop button shows. load is the single way data arrives: "0" starts over and clears items, any
 * other id appends the page after that cursor. Scrolling to the last row asks for the next page;
 * uncollect sends deleteAnswer for one row and, on success, takes that row out of items.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.ui.AnswerAnalystDetailsA;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.FxApi;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 答疑分析师: the answer analysts the user keeps (FxApi listCollectedAnswers), each with a button
 * to drop it. With the argument recommend it lists the recommended answer analysts instead
 * (getAnswerIndexDayi, 答疑推荐), without the button. A row opens AnswerAnalystDetailsA. Pages of
 * 30 follow each other by the last row's collectId (kept) or analystId (recommended).
 */
public class AnalystManageKeepedAnswerAnalF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private TextView tv_nodata;
    private final ArrayList<AnswerAnalyst> items = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * True lists recommended analysts via getAnswerIndexDayi; false lists kept ones via
     * listCollectedAnswers.
     */
    private boolean recommend;
    /**
     * Set from the size of the last good page: 30 or more rows means another page may follow.
     */
    private boolean hasMore;
    /**
     * The id of the request in flight, or null once its reply or error comes back; load returns
     * early when asked for the same id again, so repeated idle scroll events at the bottom send
     * one request.
     */
    private String loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1008_manage_keeped_f, container, false);
        // Missing arguments mean the kept list. Read before the adapter and scroll listener are
        // made, since both use it.
        recommend = getArguments() != null && getArguments().getBoolean("recommend");
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_no_data);
        final ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        swipeLayout.setOnRefreshListener(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Only a null v is inflated; the text, button visibility and both listeners are
                // set anew on every call, so a recycled row carries nothing over.
                if (v == null) {
                    v = LayoutInflater.from(getAppActivity()).inflate(R.layout.m218analyst_manage_keeped_item, parent, false);
                }
                final AnswerAnalyst analyst = items.get(position);
                NewsUrlHelper.loadImageWithTransform(getAppActivity(), analyst.image, (ImageView) v.findViewById(R.id.analystImage), R.drawable.m151user_default_img);
                ((TextView) v.findViewById(R.id.tv_analyst)).setText(analyst.analystName);
                View drop = v.findViewById(R.id.btn_disCollect);
                // Recommended analysts are not the user's to drop, so the button is hidden for
                // them.
                drop.setVisibility(recommend ? View.GONE : View.VISIBLE);
                drop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the analyst captured for this row, not whatever row holds this
                        // position later.
                        uncollect(analyst);
                    }
                });
                v.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("analystId", analyst.analystId);
                        Navigator.startActivityWithExtras(getAppActivity(), bundle, AnswerAnalystDetailsA.class);
                    }
                });
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Asks for more only when scrolling has stopped, the last page was full and the
                // last row is visible. Example: with 30 rows and last visible position 29, the
                // page after row 29's cursor is loaded; after a short page hasMore is false and
                // nothing is sent.
                if (state == SCROLL_STATE_IDLE && hasMore && !items.isEmpty() && listView.getLastVisiblePosition() == items.size() - 1) {
                    AnswerAnalyst last = items.get(items.size() - 1);
                    // Each list pages by a different field of its last row: analystId for
                    // recommended, collectId for kept.
                    load(recommend ? last.analystId : last.collectId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, so changes made on other screens show up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // "0" is the start cursor: its reply clears items before adding, while other replies
        // append.
        load("0");
    }

    private void load(final String id) {
        // Only the same id is blocked; a different id, such as a refresh during a page load, still
        // goes out.
        if (id.equals(loading)) {
            return;
        }
        loading = id;
        String openid = LoginUtils.getOpenid(getAppActivity());
        String time = SignUtil.getNonce(getAppActivity());
        FxApi api = ApiClient.getInstance().getService(getAppActivity());
        // The two requests are signed differently: recommended signs id + nonce, kept signs openid
        // + id + nonce.
        ApiSubscriber.subscribeWithSchedulers(recommend
                ? api.getAnswerIndexDayi("YOUR_APP_KEY", id, time, SignUtil.sign(id + time))
                : api.listCollectedAnswers("YOUR_APP_KEY", openid, id, time, SignUtil.sign(openid + id + time)),
                new Subscriber<RestModel.RestData<AnswerAnalyst>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing loading on error lets the same cursor be asked again at the
                        // next idle scroll.
                        loading = null;
                        swipeLayout.setRefreshing(false);
                        tv_nodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(RestModel.RestData<AnswerAnalyst> data) {
                        loading = null;
                        swipeLayout.setRefreshing(false);
                        // A bad code or missing data changes nothing, not even hasMore.
                        if (data != null && "0".equals(data.code) && data.data != null) {
                            if ("0".equals(id)) {
                                items.clear();
                            }
                            items.addAll(data.data);
                            // Example: a page of 30 rows sets hasMore, so the next bottom scroll
                            // asks for more; 12 rows set it false and paging stops until the next
                            // refresh.
                            hasMore = data.data.size() >= 30;
                            adapter.notifyDataSetChanged();
                        }
                        tv_nodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Drops one kept analyst by analystId, signing openid + analystId + nonce; the list is not
     * reloaded, only the row is removed.
     */
    private void uncollect(final AnswerAnalyst analyst) {
        String openid = LoginUtils.getOpenid(getAppActivity());
        String time = SignUtil.getNonce(getAppActivity());
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                .deleteAnswer("YOUR_APP_KEY", openid, analyst.analystId, time, SignUtil.sign(openid + analyst.analystId + time)),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.setToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(RestModel.CommonResponse response) {
                        // Only code "0" removes the row, redraws and rechecks the empty state; any
                        // other code shows the server's msg and leaves the list as it is.
                        if ("0".equals(response.getCode())) {
                            items.remove(analyst);
                            adapter.notifyDataSetChanged();
                            tv_nodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            MyApplication.setToast("取消收藏成功！");
                        } else {
                            MyApplication.setToast(response.getMsg());
                        }
                    }
                });
    }
}
