/*
 * Shows a pull-to-refresh list of strategy analysts, filtered by a row of radio buttons built from
 * StrategyAnalystFragment.analysts. Loading is lazy: onCreateView sets ready and
 * setUserVisibleHint sets visible. loadIfReady builds the views and requests data only when both
 * flags hold and no analysts are loaded yet. Requests go through AnalystRepository with the type
 * argument and the selected filter's star value, and the callback refills analystList, which is
 * the same list object the adapter displays. A broadcast receiver registered for the update-click
 * action patches click counts in the analysts list.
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
import android.util.Log;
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
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m218.adapter.AnalystStrategyAdapter;
import com.zennoza.gold.m218.data.Analyst;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.listener.LoadCallback;
import com.zennoza.gold.m218.response.ProfitListResponse;
import com.zennoza.gold.analyst.tools.AnalystHelper;
import com.zennoza.gold.analyst.tools.AnalystRepository;
import com.zennoza.gold.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

public class StrategyAnalystItemF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener {

    Unbinder binder;

    /**
     * Stays null. Each radio button gets a BitmapDrawable built from it in place of the standard
     * radio indicator.
     */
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
    /**
     * Category string read from the arguments and passed unchanged to every load request.
     */
    private String type;
    private StrategyUpdateReceiver receiver;
    /**
     * ready is set once the view is inflated and bound, and visible mirrors the user-visible hint.
     * loadIfReady requires both to be true.
     */
    private boolean ready;
    private boolean visible;
    private List<ProfitListResponse.ProfitAnalyst> analystList;
    private AnalystStrategyAdapter adapter;
    /**
     * Entries in this list are patched by StrategyUpdateReceiver when a broadcast names a matching
     * analyst id.
     */
    public ArrayList<StrategyAnalyst> analysts = new ArrayList<StrategyAnalyst>();
    /**
     * Star value of the checked radio button, or null before any button has been checked.
     */
    private String selectedFilter;
    private IntentFilter filter;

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
        // The fragment must be created with an arguments bundle, or this line throws a
        // NullPointerException. Absent keys give 0 or null.
        Bundle bundle = getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        type = bundle.getString("ANALYST_STRATEGY_TYPE");

        // The null check registers the receiver at most once per fragment instance, even when the
        // view is recreated. onDestroy unregisters it.
        if (receiver == null) {
            receiver = new StrategyUpdateReceiver();
            filter = new IntentFilter();
            filter.addAction("com.zennoza.gold.m218.receiver.updateclick");
            getAppActivity().registerReceiver(receiver, filter);
        }

        // Also called from setUserVisibleHint, because the visibility hint can arrive before the
        // view exists. Whichever of the two calls comes second triggers the load.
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
        // A null or empty analystList marks the page as not yet loaded. Once rows have arrived,
        // later visibility changes do nothing.
        if (visible && ready) {
            if (analystList == null || analystList.size() <= 0) {
                initViews();
                loadAnalysts(type, selectedFilter);
            }
        }
    }

    /**
     * The callbacks touch views only while swipeLayout is non-null, and it becomes null after
     * onDestroyView unbinds the fields.
     */
    private void loadAnalysts(String type, String selectedOption) {
        AnalystRepository.getInstance().loadStrategies(
                getAppActivity(),
                type,
                selectedOption,
                new LoadCallback<ProfitListResponse.ProfitAnalyst>() {

                    @Override
                    public void onSuccess(List<ProfitListResponse.ProfitAnalyst> data,
                                          int count) {
                        if (data != null) {
                            // Contents are replaced in place because the adapter holds the list
                            // object created in initViews. Null data leaves the current rows
                            // untouched.
                            if (analystList == null) {
                                analystList = new ArrayList<ProfitListResponse.ProfitAnalyst>();
                            }
                            if (analystList.size() > 0)
                                analystList.clear();
                            analystList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (swipeLayout == null) {
                            return;
                        }

                        // Example: a filter with no matching analysts returns an empty list, so
                        // the list is cleared and the no-data text is shown.
                        if (analystList == null || analystList.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        if (analystList == null || analystList.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 布局填充
     */
    private void initViews() {
        // A fresh list is created each time the views are built, and loadAnalysts fills it later.
        analystList = new ArrayList<ProfitListResponse.ProfitAnalyst>();
        tv_nodata.setText(getAppActivity().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getAppActivity().getResources().getColor(R.color.primary2));

        adapter = new AnalystStrategyAdapter(getAppActivity(), analystList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //跳转到详情页面
        adapter.setItemClickListener(new AnalystStrategyAdapter.OnStrategyClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("XYZ", "position:" + position);
                Bundle bundle = new Bundle();
                // The adapter row position indexes analystList directly, because the adapter shows
                // that same list.
                bundle.putString("anal_id", analystList.get(position).getAnalystId());
                bundle.putString("type", "info");
                Navigator.startActivityWithExtras(getAppActivity(), bundle, AnalystDetailA.class);
            }
        });
        adapter.setUpVoteListener(new AnalystStrategyAdapter.OnUpVoteListener() {
            @Override
            public void onUpVor(int position) {
                // Up-voting is handed to AnalystHelper together with the row's analyst, the
                // adapter and the position.
                new AnalystHelper(getAppActivity()).updateStrategyClick(analystList.get(position), adapter, position);
            }
        });


        // initViews can run more than once, so the old selection and buttons are cleared before
        // the row is rebuilt.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        final RadioButton[] buttons;
        if (StrategyAnalystFragment.analysts.size() >= 0) {
            buttons = new RadioButton[StrategyAnalystFragment.analysts.size()];
            for (int i = 0; i < StrategyAnalystFragment.analysts.size(); i++) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buttons[i] = new RadioButton(getAppActivity());
                buttons[i].setLayoutParams(lp);
                // Each button's id equals its index, so a checkedId maps straight back to the same
                // index in StrategyAnalystFragment.analysts.
                buttons[i].setId(i);
                buttons[i].setButtonDrawable(new BitmapDrawable(emptyBitmap));
                buttons[i].setText(StrategyAnalystFragment.analysts.get(i).getName());
                buttons[i].setTextSize(14);
                buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_off));
                buttons[i].setPadding(12, 0, 12, 0);
                buttons[i].setGravity(Gravity.CENTER);
                radioGroup.addView(buttons[i], i);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Only the checked button turns to the on colour and triggers a reload with
                    // its star value. All the others go back to the off colour.
                    for (int i = 0; i < StrategyAnalystFragment.analysts.size(); i++) {
                        if (buttons[i].getId() == checkedId) {
                            buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_on));
                            selectedFilter = StrategyAnalystFragment.analysts.get(i).getStar();
                            loadAnalysts(type, selectedFilter);
                        } else {
                            buttons[i].setTextColor(getAppActivity().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            if (StrategyAnalystFragment.analysts.size() > 0) {
                // Checking the first button fires the listener above. By the time loadIfReady
                // makes its own loadAnalysts call, selectedFilter already holds the first option's
                // star value.
                buttons[0].setChecked(true);
            }
        }


    }

    @Override
    public void onRefresh() {
        // Old rows are cleared and the adapter is notified before reloading, so the list shows
        // empty while the request runs. The load callback stops the refresh indicator.
        tv_nodata.setVisibility(View.GONE);
        if (analystList != null && analystList.size() > 0) {
            analystList.clear();
            adapter.notifyDataSetChanged();
        }
        loadAnalysts(type, selectedFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Discards the exception unregisterReceiver throws when the receiver was never
            // registered.
            getAppActivity().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, and the load callbacks check for that
        // before touching views.
        binder.unbind();
    }

    class StrategyUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Expects a Serializable Analyst under "analyst". Every entry with the same analystId
            // gets its cli and clickCount overwritten.
            Analyst analyst = (Analyst) bundle.getSerializable("analyst");
            for (int i = 0; i < analysts.size(); i++) {
                if (analyst.analystId.equals(analysts.get(i).analystId)) {
                    analysts.get(i).cli = analyst.cli;
                    analysts.get(i).clickCount = analyst.clickCount;
                }
            }
        }
    }

}
