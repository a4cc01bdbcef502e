/*
 * Lists the strategies the user has bought in a pull-to-refresh ListView. onResume and every swipe
 * call onRefresh, which sends getBoughtStrategies with the login openid, a fresh nonce and a
 * signature over the two. A good reply replaces items, the one list the adapter reads, and redraws
 * it. Nothing pages: each reply replaces the list as a whole.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.ActivityFragment;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.Strategy;
import com.zennoza.gold.m218.ui.AnalystDetailsScrollA;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 已购策略: the strategies the user bought (FxApi getBoughtStrategies), one row per analyst and
 * type with the end of the term. A row opens the analyst's strategies on that type.
 */
public class AnalystManageBuyedF extends ActivityFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Its spinner is stopped in both callbacks of onRefresh, whether the request succeeds or
     * fails.
     */
    private SwipeRefreshLayout swipeLayout;
    private TextView tv_nodata;
    /**
     * Backing list of the adapter; only onNext of onRefresh changes it, and notifyDataSetChanged
     * follows each change.
     */
    private final ArrayList<Strategy> items = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1008_manage_keeped_f, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_no_data);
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
                // A recycled row arrives as v and is inflated only when null, so every view in it
                // is set again on each call, visibility and click listener included.
                if (v == null) {
                    v = LayoutInflater.from(getAppActivity()).inflate(R.layout.m218analyst_manage_keeped_item, parent, false);
                }
                final Strategy strategy = items.get(position);
                NewsUrlHelper.loadImageWithTransform(getAppActivity(), strategy.image, (ImageView) v.findViewById(R.id.analystImage), R.drawable.m151user_default_img);
                // e.g. "王五 黄金 至 2017-08-01"
                ((TextView) v.findViewById(R.id.tv_analyst)).setText(strategy.realName + " " + strategy.typeName + " 至 " + SignUtil.formatShortDate(strategy.endTime));
                // The shared row layout carries a drop button, but bought strategies cannot be
                // dropped here, so it is hidden on every bind.
                v.findViewById(R.id.btn_disCollect).setVisibility(View.GONE);
                // The listener captures this position's strategy and is replaced on each bind, so
                // a recycled row never opens the strategy it showed before.
                v.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("analystId", strategy.analystId);
                        bundle.putString("typeId", strategy.typeId);
                        bundle.putString("typeName", strategy.typeName);
                        Navigator.startActivityWithExtras(getAppActivity(), bundle, AnalystDetailsScrollA.class);
                    }
                });
                return v;
            }
        };
        ((ListView) rootView.findViewById(R.id.list_view)).setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fresh each time the user comes back to it.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The signature covers openid followed by the nonce, e.g. openid "ab" and nonce "17" sign
        // "ab17"; the nonce is taken anew for each refresh.
        String openid = LoginUtils.getOpenid(getAppActivity());
        String time = SignUtil.getNonce(getAppActivity());
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getAppActivity())
                .getBoughtStrategies("YOUR_APP_KEY", openid, time, SignUtil.sign(openid + time)),
                new Subscriber<RestModel.RestData<Strategy>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the pull spinner on failure too; the old rows stay on screen, and
                        // the empty text shows only if nothing was loaded before.
                        swipeLayout.setRefreshing(false);
                        tv_nodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(RestModel.RestData<Strategy> data) {
                        swipeLayout.setRefreshing(false);
                        // A reply with a code other than "0" or without data is ignored, so the
                        // rows from the last good reply remain.
                        if (data != null && "0".equals(data.code) && data.data != null) {
                            // Clearing before addAll replaces the list, so repeated refreshes
                            // never duplicate rows.
                            items.clear();
                            items.addAll(data.data);
                            adapter.notifyDataSetChanged();
                        }
                        tv_nodata.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
