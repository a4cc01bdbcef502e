/*
 * Shows an analyst's notes as a list that loads page by page, with pull-to-refresh and a footer
 * row that either offers more items or a retry. onCreateView reads the analyst from the arguments,
 * sets up the footer and adapter, and requests the first page. Later pages are requested by
 * scrolling to the footer or tapping it, using the last loaded note's id as the cursor. loadNotes
 * signs and sends each request; its subscriber replaces or extends the shared notes list, sets the
 * footer state, and tells the host activity through AnalystUpdateListener. The loading flag is set
 * by loadNotes and cleared by either callback, so scrolling cannot start a second request while
 * one is pending.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.zennoza.gold.m218.adapter.AnalystNoteAdapter;
import com.zennoza.gold.m218.data.AnswerAnalyst;
import com.zennoza.gold.m218.listener.AnalystUpdateListener;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

import rx.Subscriber;

public class ADSAnswerSayF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemActionListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    /**
     * The paging callbacks read it. It is reset from the "analyst" argument each time the view is
     * created.
     */
    private AnswerAnalyst analyst;
    private ArrayList<RestModel.AnalystNote> notes;
    private AnalystNoteAdapter adapter;

    private TextView moreText;
    private ProgressBar progressBar;
    private View footerView;

    /**
     * The host activity, cast in onAttach; told to update its analyst after each response that
     * leaves notes in the list.
     */
    private AnalystUpdateListener listener;

    /**
     * True from the start of loadNotes until handleData or onError runs; only the scroll listener
     * checks it.
     */
    private boolean loading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be hosted by an AnalystUpdateListener; any other activity fails here
        // with a ClassCastException naming the required interface.
        try {
            listener = (AnalystUpdateListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getLocalClassName() + " must implements " + AnalystUpdateListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.a1008_analyst_note_f, container, false);
        ButterKnife.bind(this, root);

        // Read before the first loadNotes call at the end of this method, which dereferences
        // analyst.analystId.
        analyst = (AnswerAnalyst)getArguments().getSerializable("analyst");

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the adapter shows it as its own row and updateFooter can
        // later detach it.
        footerView = inflater2.inflate(R.layout.m000load_footer_view, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar)footerView.findViewById(R.id.newsmore_pb);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(layoutManager);
        // notes may still be null here; the loaded list is passed to the adapter later through
        // setNotes.
        adapter = new AnalystNoteAdapter(getActivity(), notes);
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
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // Nothing is paged before the first page has arrived, so there is a last note
                    // to use as the cursor.
                    if (notes != null && notes.size() > 0) {
                        // load the next page once the footer (view type 1) is reached
                        int itemViewType = recyclerView.getAdapter().getItemViewType(linearManager.findLastVisibleItemPosition());
                        if (itemViewType == 1 && !loading) {
                            // The last note's id is the cursor: with 30 notes loaded, the request
                            // asks for items after notes.get(29).id.
                            loadNotes(analyst.analystId, notes.get(notes.size() - 1).id);
                        }
                    }
                }
            }
        });

        // "0" asks for the first page; handleData treats that value as a replace rather than an
        // append.
        loadNotes(analyst.analystId, "0");

        return root;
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
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // The list is cleared in place and the adapter redrawn, so old notes vanish at once while
        // the first page reloads.
        if (notes != null) {
            notes.clear();
            adapter.setNotes(notes);
            adapter.notifyDataSetChanged();
        }

        loadNotes(analyst.analystId,  "0");
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // Position 0 on an empty list is a tap on the footer alone, which reloads the first page.
        if (position == 0 && (notes == null || notes.size() == 0)) {
            loadNotes(analyst.analystId, "0");
        } else if (position > 0 && position == notes.size()) {
            loadNotes(analyst.analystId, notes.get(position - 1).id);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, int type) {

    }

    /**
     * Shows the spinner in the footer and hides the empty-list text and the footer message while a
     * request runs.
     */
    private void showLoadingState() {
        tv_nodata.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void updateFooter(String message) {
        // A null or empty message collapses the footer: it is hidden, its top padding is set to
        // minus its height, and it is removed from the adapter. Any other message re-adds the
        // footer if needed and shows the message instead of the spinner.
        if (message == null || message.equals("")) {  // 没有更多数据了
            footerView.setVisibility(View.GONE);
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);

            adapter.setFooterView(null);

        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);

            if (adapter.getFooterView() == null) {
                adapter.setFooterView(footerView);
            }
            moreText.setText(message);
            moreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        swipeLayout.setRefreshing(false);
    }

    public void loadNotes(String analystId, final String page) {
        showLoadingState();
        loading = true;

        String nonce = SignUtil.getNonce(getAppActivity());
        // The signed string joins analystId, page and nonce in that order, matching the values
        // passed to getAnalystNotes.
        String sign = SignUtil.sign(analystId + page + nonce);

        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getAppActivity()).getAnalystNotes("YOUR_APP_KEY", analystId, page, nonce, sign),
                new Subscriber() {

                    @Override
                    public void onNext(Object object) {
                        handleData((RestModel.RestData<RestModel.AnalystNote>) object);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        swipeLayout.setRefreshing(false);

                        // With nothing loaded, the empty-list text replaces the footer; with notes
                        // already shown, the footer becomes a tap-to-retry prompt.
                        if (notes == null || notes.size() ==0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            updateFooter(null);
                        } else {
                            updateFooter("加载失败，点击重试");
                        }
                    }

                    private void handleData(RestModel.RestData<RestModel.AnalystNote> data) {
                        loading = false;
                        swipeLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        // A response counts as successful only when its code is "0"; any other
                        // response leaves notes unchanged and falls through to the empty check
                        // below.
                        if (data != null && "0".equals(data.code)) {
                            if ("0".equals(page)) {
                                notes = data.data;
                            } else {
                                notes.addAll(data.data);
                            }

                            // A full page of 30 or more items is taken to mean more may follow: 30
                            // items keep the load-more footer, 12 items collapse it.
                            boolean hasMore = data.data.size() >= 30;
                            updateFooter(hasMore ? "加载更多..." : null);
                        }

                        // Runs for every response, so an empty first page, or a failed one with
                        // nothing loaded, shows the empty-list text and drops the footer.
                        if (notes == null || notes.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                            updateFooter(null);
                        } else {
                            tv_nodata.setVisibility(View.GONE);

                            adapter.setNotes(notes);
                            adapter.notifyDataSetChanged();
                            listener.updateAnalyst();
                        }
                    }
                }
        );
    }
}
