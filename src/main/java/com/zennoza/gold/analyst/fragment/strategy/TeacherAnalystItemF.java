/*
 * Shows a paginated, pull-to-refresh list of analyst teachers, filtered by radio buttons built
 * from AnalystStrategyFragment.analystStrategies. The ready and visible flags gate initViews,
 * which builds the adapter, the scroll listener and the filter row but does not load anything
 * itself. Checking the first filter button calls onRefresh, which resets paging and requests the
 * first page with lastId "0". Each page from AnalystRepository is appended to teachers, the list
 * the adapter shows. When the end of the list is reached, the scroll listener requests the next
 * page using the last item's cursor id.
 */
package com.zennoza.gold.analyst.fragment.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.adapter.AnalystTeacherAdapter;
import com.zennoza.gold.m218.data.Analyst;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.listener.LoadCallback;
import com.zennoza.gold.m218.response.TeacherContainer;
import com.zennoza.gold.analyst.tools.AnalystRepository;
import com.zennoza.gold.m218.ui.AnalystHomepageA;

import java.util.ArrayList;
import java.util.List;

public class TeacherAnalystItemF extends ActivityFragment implements SwipeRefreshLayout
        .OnRefreshListener {

    Unbinder binder;

    final Bitmap emptyBitmap = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    View rootView;
    private int position;
    //记录的title
    private String title;
    private String type;
    private TeacherUpdateReceiver receiver;
    private boolean ready;
    private boolean visible;
    /**
     * teachers holds every row loaded so far and backs the adapter. loadedTeachers holds only the
     * page received most recently.
     */
    private List<TeacherContainer.AnalystTeacher> teachers;
    private List<TeacherContainer.AnalystTeacher> loadedTeachers;
    private AnalystTeacherAdapter adapter;
    public ArrayList<StrategyAnalyst> analysts;
    private String selectedFilter;
    private String userId;
    /**
     * Count reported by the last successful response. Paging stays off while it is 0.
     */
    private int totalCount;
    private IntentFilter filter;

    /*分页数据处理*/
    private boolean noMore;
    private String lastId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        binder = ButterKnife.bind(this, rootView);
        ready = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        type = bundle.getString("ANALYST_STRATEGY_TYPE");

        // Registers the receiver at most once per instance. onDestroy unregisters it.
        if (receiver == null) {
            receiver = new TeacherUpdateReceiver();
            filter = new IntentFilter();
            filter.addAction("com.zennoza.gold.m218.receiver.updateclick");
            getAppActivity().registerReceiver(receiver, filter);
        }

        // Also reached from setUserVisibleHint, so whichever call arrives second with both flags
        // true builds the views.
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
        } else {
            visible = false;
        }
        loadIfReady();
    }

    private void loadIfReady() {
        if (visible && ready) {
            // The views are rebuilt when nothing is loaded, or when the recycler has no adapter,
            // as on a newly inflated view.
            if (teachers == null || teachers.size() <= 0 || recyclerView.getAdapter() == null) {
                initViews();
            }
        }
    }

    /**
     * 布局填充
     */
    private void initViews() {
        // Both lists are recreated, so a rebuild starts from an empty teachers list that the new
        // adapter shares.
        teachers = new ArrayList<TeacherContainer.AnalystTeacher>();
        loadedTeachers = new ArrayList<TeacherContainer.AnalystTeacher>();
        tv_nodata.setText(getAppActivity().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getAppActivity().getResources().getColor(R.color.primary2));

        adapter = new AnalystTeacherAdapter(getAppActivity(), teachers);
        adapter.setItemClickListener(new AnalystTeacherAdapter.OnTeacherClickListener() {
            @Override
            public void onItemClick(int position) {
                final Intent intent = new Intent(getActivity(), AnalystHomepageA.class);
                Bundle bundle = new Bundle();
                // The row position indexes teachers, the list the adapter was given. The extras
                // copy that teacher's fields for AnalystHomepageA.
                bundle.putString("anal_id", teachers.get(position).getAnalystId());
                bundle.putString("realname", teachers.get(position).getName());
                bundle.putString("username",teachers.get(position).getUsername());
                bundle.putString("rank",teachers.get(position).getRank());
                bundle.putString("goodAtType",teachers.get(position).getGoodAtType());
                bundle.putString("star",teachers.get(position).getLevel());
                bundle.putString("online",teachers.get(position).getOnlineStatus());
                bundle.putString("recommend",teachers.get(position).getRecommend());
                bundle.putString("image",teachers.get(position).getImageUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because the layout manager set above is a LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见view的索引
                int lastItemIndex = llm.findLastVisibleItemPosition();
                //滑到最后一项、有网络且还有更多页时加载下一页
                if (totalCount > 0
                        && teachers.size() >= totalCount
                        && lastItemIndex == (teachers.size() - 1)
                        && NetworkUtils.isNetworkAvailable(getActivity())
                        && !noMore
                        && teachers.size() > 0
                        && !teachers.get(teachers.size() - 1).getCursorId().equals(lastId)) {
                    // Example: with totalCount 20, 20 rows loaded and last visible index 19, a
                    // last cursor that differs from lastId triggers a request. lastId takes that
                    // cursor and the next page is requested. Further scroll events at the bottom
                    // then fail the cursor check, so the same page is not requested twice.
                    lastId = teachers.get(teachers.size() - 1).getCursorId();
                    loadTeachers(type, selectedFilter, lastId);
                }
            }
        });
        // When the static analystStrategies list is empty, no button is checked and nothing is
        // loaded from here.
        if (AnalystStrategyFragment.analystStrategies.size() >= 0) {
            radioGroup.removeAllViews();
            final RadioButton[] buttons = new RadioButton[AnalystStrategyFragment.analystStrategies.size()];
            for (int i = 0; i < AnalystStrategyFragment.analystStrategies.size(); i++) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buttons[i] = new RadioButton(getAppActivity());
                buttons[i].setLayoutParams(lp);
                // The id equals the index, so checkedId maps back to the option index.
                buttons[i].setId(i);
                buttons[i].setButtonDrawable(new BitmapDrawable(emptyBitmap));
                buttons[i].setText(AnalystStrategyFragment.analystStrategies.get(i).getName());
                buttons[i].setTextSize(14);
                buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_off));
                buttons[i].setPadding(12, 0, 12, 0);
                buttons[i].setGravity(Gravity.CENTER);
                radioGroup.addView(buttons[i], i);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    for (int i = 0; i < AnalystStrategyFragment.analystStrategies.size(); i++) {
                        if (buttons[i].getId() == checkedId) {
                            buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_on));
                            selectedFilter = AnalystStrategyFragment.analystStrategies.get(i).getStar();
                            // A filter change resets paging and reloads from the first page
                            // through onRefresh.
                            onRefresh();
                        } else {
                            buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            if (AnalystStrategyFragment.analystStrategies.size() > 0) {
                buttons[0].setChecked(true);
            }
        }

    }

    private void loadTeachers(String type, String selectedOption,String lastId) {
        // userId comes from LoginUtils.getOpenid and is sent with each request, along with the
        // type, the filter and the cursor.
        userId = LoginUtils.getOpenid(getActivity());
        AnalystRepository.getInstance().loadTeachers(
                getAppActivity(),
                userId,
                type,
                selectedOption,
                lastId,
                new LoadCallback<TeacherContainer.AnalystTeacher>() {

                    @Override
                    public void onSuccess(List<TeacherContainer.AnalystTeacher> data,
                                          int count) {
                        if (data != null) {
                            if (loadedTeachers == null) {
                                loadedTeachers = new ArrayList<TeacherContainer.AnalystTeacher>();
                            }
                            // loadedTeachers is emptied so it holds only this page, which is then
                            // appended to teachers. Rows from earlier pages are kept.
                            if (loadedTeachers.size() > 0)
                                loadedTeachers.clear();
                            totalCount = count;

                            // An empty page stops further paging until onRefresh clears noMore.
                            if (data.size() == 0) {
                                noMore = true;
                            }
                            //添加
                            loadedTeachers.addAll(data);
                            teachers.addAll(loadedTeachers);
                            if (teachers != null && teachers.size() > 0) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // tv_nodata is null once onDestroyView has unbound the views, so a late
                        // response stops here.
                        if (tv_nodata == null) {
                            return;
                        }
                        if (teachers == null || teachers.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }else{
                            tv_nodata.setVisibility(View.GONE);
                        }
                    }

                    // A failed page leaves lastId equal to the cursor that was requested.
                    // Scrolling therefore does not request that cursor again until the last row
                    // changes.
                    @Override
                    public void onError(Throwable throwable) {
                        if (swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        if (teachers == null || teachers.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        // teachers is cleared in place so the adapter, which holds the same list, shows the empty
        // state.
        if (teachers == null) {
            teachers = new ArrayList<TeacherContainer.AnalystTeacher>();
        }
        if (teachers.size() > 0)
            teachers.clear();
        adapter.notifyDataSetChanged();
        noMore = false;
        // "0" is the cursor sent for the first page.
        lastId = "0";
        loadTeachers(type, selectedFilter,lastId);
        // The refresh indicator is stopped as soon as the request is made, not in the success
        // callback.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Discards the exception thrown when the receiver was never registered.
            getAppActivity().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing ready stops loadIfReady from touching the unbound views until onCreateView runs
        // again.
        ready = false;
        binder.unbind();
    }

    class TeacherUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Analyst analyst = (Analyst) bundle.getSerializable("analyst");
            // Every entry whose analystId matches the broadcast analyst gets its cli and
            // clickCount overwritten.
            for (int i = 0; i < analysts.size(); i++) {
                if (analyst.analystId.equals(analysts.get(i).analystId)) {
                    analysts.get(i).cli = analyst.cli;
                    analysts.get(i).clickCount = analyst.clickCount;
                }
            }
        }
    }

}
