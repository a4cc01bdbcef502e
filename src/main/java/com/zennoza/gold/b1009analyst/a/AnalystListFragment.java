/*
 * Shows a plain status TextView and, on creation, fetches the whole expert list ("all") to find
 * the analyst whose userId equals the host intent's "user_id". A match is converted to
 * PerInfoData, summarised in the status text and passed to an AnalystPageListener host. When
 * offline, when no analyst matches or when the request fails, the host receives null instead.
 */
package com.zennoza.gold.b1009analyst.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1009analyst.b.AnalystPageListener;
import com.zennoza.gold.b1009analyst.data.AnalystData;
import com.zennoza.gold.b1009analyst.data.PerInfoData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The trading part of the analyst page. It finds the analyst of the page ("user_id" of the host's
 * intent) in the expert list and hands the figures to the host (onInfoLoaded; null when the analyst
 * is not found); it shows the analyst's profit line, or "暂无数据" (showNoData).
 */
public class AnalystListFragment extends BaseFragment {
    /**
     * This is the fragment's only view. It is null before onCreateView, hence the check in
     * showNoData.
     */
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusView = new TextView(getActivity());
        // Converts 16 dp of padding to pixels. For example, a density of 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        statusView.setPadding(pad, pad, pad, pad);
        statusView.setText("加载中…");
        // Loading starts from onCreateView, so each recreation of the view fetches the list again.
        load();
        return statusView;
    }

    public void showNoData() {
        if (statusView != null) {
            statusView.setText("暂无数据");
        }
    }

    private void load() {
        // Read once and captured by the callback. A missing extra gives null, which matches no
        // analyst because equals is called on analyst.userId.
        final String analystId = getActivity().getIntent().getStringExtra("user_id");
        // When offline, no request is made: the status shows no data and the host is told null
        // straight away.
        if (!Nettools.isNetworkConnected(getActivity())) {
            showNoData();
            if (getActivity() instanceof AnalystPageListener) {
                ((AnalystPageListener) getActivity()).onInfoLoaded(null);
            }
            return;
        }
        Retrofit.dataService().getFXS_Analyst("all", new Callback<RetrofitService.AnalystList>() {
            @Override
            public void success(RetrofitService.AnalystList result, Response response) {
                // A reply arriving after the fragment has detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                PerInfoData info = null;
                if (result != null && result.data != null) {
                    // The loop does not stop at the first match, so when userIds repeat the last
                    // matching entry wins.
                    for (AnalystData analyst : result.data) {
                        if (analyst.userId != null && analyst.userId.equals(analystId)) {
                            info = toInfo(analyst);
                        }
                    }
                }
                // The status text changes only on a match. Otherwise it keeps its current text,
                // and only the host hears the null.
                if (info != null) {
                    statusView.setText("总收益 " + info.totalYield + "   月收益 " + info.monthYield
                            + "   胜率 " + info.winRate);
                }
                if (getActivity() instanceof AnalystPageListener) {
                    ((AnalystPageListener) getActivity()).onInfoLoaded(info);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure passes null to the host and leaves the status text as it was.
                if (getActivity() instanceof AnalystPageListener) {
                    ((AnalystPageListener) getActivity()).onInfoLoaded(null);
                }
            }
        });
    }

    /**
     * Copies the list entry's fields into PerInfoData. The four figures the list does not carry
     * are set to empty strings, so the info panel shows bare labels rather than the text "null"
     * produced by string concatenation.
     */
    private static PerInfoData toInfo(AnalystData analyst) {
        PerInfoData info = new PerInfoData();
        info.userId = analyst.userId;
        info.realName = analyst.realName;
        info.img = analyst.img;
        info.agency = analyst.agency;
        info.totalYield = analyst.totalProfit;
        info.monthYield = analyst.monthProFit;
        info.winRate = analyst.winRate;
        info.avgProfit = analyst.avgprofit;
        info.withdrawalRate = "";
        info.avgCount = "";
        info.account = "";
        info.joinDate = "";
        return info;
    }
}
