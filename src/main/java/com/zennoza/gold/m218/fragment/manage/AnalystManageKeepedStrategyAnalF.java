/*
 * Lists kept strategy analysts in a ListView through the inner StrategyAdapter, with
 * pull-to-refresh and paging by the collectId of the last loaded row. onResume and pulls call
 * onRefresh, which empties the list and requests page "0". Scrolling to the end or tapping the
 * footer requests the next page, and currentPageId stops one page id from being requested twice in
 * a row. A row's un-keep button goes through AnalystHelper, whose reply reaches messageHandler,
 * which drops that analyst from the list. The adapter reads the items field directly on every
 * call, so replacing the list needs only a notify.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.analyst.tools.AnalystHelper;
import com.zennoza.gold.m218.ui.AnalystDetailsScrollA;

import java.util.ArrayList;

import rx.Subscriber;

public class AnalystManageKeepedStrategyAnalF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Read by the scroll listener. showFooterMessage sets it to false when a footer message is
     * shown and to true when the footer is removed.
     */
    boolean hasMore;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    View rootView;

    private ArrayList<StrategyAnalyst> items;
    private StrategyAdapter adapter;
    private View footerView;
    private TextView footerText;
    private ProgressBar loadingBar;
    /**
     * Page id of the last request started or loaded; loadData skips a call with the same id. It is
     * reset to "" for page "0" and after an error, so those requests always go out.
     */
    String currentPageId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs onRefresh on every resume, so the list is rebuilt from page "0" each time the
        // fragment becomes visible.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 971: // 取消收藏分析师后的回调消息
                    if (adapter != null) {
                        // msg.obj carries the analyst with its updated coll value; each row with a
                        // matching analystId copies that value over.
                        StrategyAnalyst analyst = (StrategyAnalyst) msg.obj;
                        for (int i = 0; i < items.size(); i++) {
                            if (analyst.analystId.equals(items.get(i).analystId)) {
                                items.get(i).coll = analyst.coll;
                                // An empty coll means the analyst is no longer kept, so the row
                                // leaves the list and a toast is shown.
                                if (items.get(i).coll.equals("")) {
                                    Toast.makeText(getAppActivity(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                                    items.remove(i);
                                }
                            }
                        }
                        // The adapter reads items directly, so notifying is enough for the removal
                        // to appear.
                        adapter.notifyDataSetChanged();
                        if (items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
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
        // Only the progress bar inside the footer is shown; the footer's attachment and visibility
        // stay as they were.
        tv_nodata.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示底部提示
     *
     * @param message 提示文字，为空时移除底部
     */
    private void showFooterMessage(String message) {
        // Any non-empty text adds the footer to the ListView unless it is already there. Null or ""
        // removes it.
        if (message != null && !message.equals("")) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footerView);
            footerText.setText(message);
            footerText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            // While a message is shown, scroll paging stops, and the next page then comes from
            // tapping the footer row.
            hasMore = false;
        } else {
            footerView.setVisibility(View.GONE);
            // A top padding of minus the measured height collapses the view; getHeight is 0 before
            // the first layout.
            footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            listView.removeFooterView(footerView);
            hasMore = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a1008_manage_keeped_f, container, false);
        ButterKnife.bind(this, rootView);
        items = new ArrayList<>();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        LayoutInflater inflater_withFooter = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the ListView can take it as a footer.
        footerView = inflater_withFooter.inflate(R.layout.m000load_footer_view, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        // Added before setAdapter, so the ListView has a footer from the first layout.
        // showFooterMessage later removes it and adds it back.
        listView.addFooterView(footerView);
        adapter = new StrategyAdapter(getAppActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(items.size()<1){
                    // With no items the footer is the only row, at position 0, so tapping it
                    // reloads the first page.
                    if(position == 0)
                        loadData("0");
                }else {
                    // With no header views, position items.size() is the footer row. Tapping it
                    // asks for the page after the last collectId, which is how a failed load is
                    // retried.
                    if (position == items.size()) {//footer
                        loadData(items.get(position - 1).collectId);
                    }
                }
            }
        }); //加载更多选项

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //准备加载更多
                        // getCount includes the footer while it is attached, so the check targets
                        // the footer row when present and the last item otherwise. hasMore must
                        // also be true.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && hasMore) { //最后一个可视条目是否为最后一条
                            if (items != null && items.size() > 0)
                                loadData(items.get(items.size() - 1).collectId);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return rootView;
    }

    /**
     * 加载收藏的策略分析师
     *
     * @param pageId 翻页序号，为0表示刷新
     */
    public void loadData(String pageId)
    {
        // Page "0" clears the guard, so a refresh always goes out. loadData("0") sets
        // currentPageId to "", and "0" then differs from it.
        if(pageId.equals("0"))
            currentPageId = "";
        // For example, once a request for id X has started, currentPageId is X, so another idle
        // scroll on the same last row while it is pending does nothing.
        if (!pageId.equals(currentPageId)) {
            currentPageId = pageId;
            showLoading();
            String openid = LoginUtils.getOpenid(getAppActivity());
            String nonce = SignUtil.getNonce(getAppActivity());
            // The signature covers openid, pageId and nonce joined with no separator.
            String signStr = SignUtil.sign(openid + pageId + nonce);
            ApiSubscriber.subscribeWithSchedulers(
                    ApiClient.getInstance().getService(getAppActivity()).getKeepedStrategies(
                            "YOUR_APP_ID", openid,
                            pageId,
                            nonce,
                            signStr
                    ), new Subscriber<RestModel.RestData<StrategyAnalyst>>() {

                        @Override
                        public void onCompleted() {
                        }


                        @Override
                        public void onError(Throwable e) {
                            // showFooterMessage does not stop the spinner in this fragment, so
                            // each callback stops it first.
                            swipeLayout.setRefreshing(false);
                            if (items == null || items.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                showFooterMessage(null);
                            } else
                                showFooterMessage("加载失败，点击重试");
                            // Clearing the guard lets the same page id be requested again, for
                            // example by tapping the retry footer.
                            currentPageId = "";
                        }

                        @Override
                        public void onNext(RestModel.RestData res) {
                            handleResponse(res);
                        }

                        public void handleResponse(RestModel.RestData<StrategyAnalyst> restData) {
                            swipeLayout.setRefreshing(false);
                            if (restData != null && "0".equals(restData.code) && restData.data != null) {
                                currentPageId = pageId;
                                // Page "0" replaces the list object; the adapter picks it up
                                // because it reads the field, not a copy.
                                if ("0".equals(pageId)) {
                                    items = restData.data;
                                } else {
                                    items.addAll(restData.data);
                                }

                                // A page shorter than 30 rows is treated as the last one and the
                                // footer is removed. Exactly 30 rows shows the load-more text
                                // instead.
                                if (restData.data.size() < 30)
                                    showFooterMessage("");
                                else
                                    showFooterMessage("加载更多...");
                                // Each pass marks all rows, earlier pages included, with
                                // setCollect(true).
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).setCollect(true);
                                }
                            }
                            // This runs even after a response with a failing code, so the empty
                            // text reflects whatever the list still holds.
                            if (items == null || items.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                showFooterMessage("");
                            }else{
                                tv_nodata.setVisibility(View.GONE);

                                adapter.notifyDataSetChanged();
                            }
                        }

                    });
        }
    }

    @Override
    public void onRefresh() {
        // Clearing in place empties the rows on screen before the new first page is requested.
        footerView.setVisibility(View.GONE);
        if (items != null)
            items.clear();
        adapter.notifyDataSetChanged();
        loadData("0");
    }

    /**
     * Reads the fragment's items field on every call instead of keeping its own list, so a list
     * replaced in handleResponse is picked up on the next notify.
     */
    private class StrategyAdapter extends BaseAdapter {

        Context context;

        @Override
        public Object getItem(int i) {
            return getAnalyst(i);
        }

        public StrategyAdapter(Context c) {
            context = c;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and looks up the children with ViewFinder on
            // each bind. Both click listeners are set anew so they capture the current position.
            View v = convertView;

            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.m218analyst_manage_keeped_item, null, false);
            }
            RelativeLayout ll_container = (RelativeLayout) ViewFinder.find(v, R.id.ll_container);
            ImageView analystImage = (ImageView) ViewFinder.find(v, R.id.analystImage);
            TextView tv_analyst = (TextView) ViewFinder.find(v, R.id.tv_analyst);
            Button btn_disCollect = (Button) ViewFinder.find(v, R.id.btn_disCollect);

            // Falls back to the default user image resource while loading or when no image is
            // available.
            NewsUrlHelper.loadImageWithTransform(getAppActivity(), getAnalyst(position).image, analystImage, R.drawable.m151user_default_img);

            tv_analyst.setText(getAnalyst(position).analystName);

            btn_disCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes false and messageHandler to updateStrategyCollect; its reply handled
                    // there removes the row once coll comes back empty.
                    new AnalystHelper(getAppActivity()).updateStrategyCollect(getAnalyst(position), false, null, messageHandler);
                }
            });

            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the analyst detail screen with typeId "0" and this row's analystId.
                    bundle.putString("typeId", "0");
                    bundle.putString("analystId", getAnalyst(position).analystId);
                    Navigator.startActivityWithExtras(getAppActivity(), bundle, AnalystDetailsScrollA.class);
                }
            });
            return v;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than throwing.
            return items == null ? 0 : items.size();
        }

        public StrategyAnalyst getAnalyst(int id) {
            // Throws for an id outside 0 to size minus 1.
            return items.get(id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
