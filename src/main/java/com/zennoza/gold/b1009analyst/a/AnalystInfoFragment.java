/*
 * Fills eight labelled text views from the PerInfoData argument. After the first layout it reports
 * the view's measured height to a host that implements AnalystPageListener, so the host can size
 * the panel. collapse() reports 0 and, when the host also implements SubscribeListener, scrolls
 * the content back by the panel's height. The content field is shared by creation, the layout
 * listener and collapse().
 */
package com.zennoza.gold.b1009analyst.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1003subscribe.b.SubscribeListener;
import com.zennoza.gold.b1009analyst.b.AnalystPageListener;
import com.zennoza.gold.b1009analyst.data.B1009Const;
import com.zennoza.gold.b1009analyst.data.PerInfoData;

/**
 * The analyst's figures (yields, win and withdrawal rates, average orders and profit, account and
 * joining date). Once laid out it asks the host for its height; collapse() shrinks the panel back
 * and scrolls the page to its top.
 */
public class AnalystInfoFragment extends BaseFragment {
    /**
     * The root view, kept so the layout listener and collapse() can read its height. It is null
     * until onCreateView runs.
     */
    private View content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.b1009_analyst_info_f, container, false);
        // Arguments must hold ANALYST_DATA. Each value follows a fixed label, so the empty strings
        // set by AnalystListFragment.toInfo show the label alone.
        PerInfoData info = (PerInfoData) getArguments().getSerializable(B1009Const.ANALYST_DATA);
        ((TextView) content.findViewById(R.id.b1009_info_total_yield)).setText("总收益：" + info.totalYield);
        ((TextView) content.findViewById(R.id.b1009_info_month_yield)).setText("月收益：" + info.monthYield);
        ((TextView) content.findViewById(R.id.b1009_info_win_rate)).setText("胜率：" + info.winRate);
        ((TextView) content.findViewById(R.id.b1009_info_withdrawal_rate)).setText("最大回撤：" + info.withdrawalRate);
        ((TextView) content.findViewById(R.id.b1009_info_avg_count)).setText("平均单数：" + info.avgCount);
        ((TextView) content.findViewById(R.id.b1009_info_avg_profit)).setText("平均收益：" + info.avgProfit);
        ((TextView) content.findViewById(R.id.b1009_info_account)).setText("账户：" + info.account);
        ((TextView) content.findViewById(R.id.b1009_info_join_date)).setText("入驻时间：" + info.joinDate);
        // A view's height is known only after layout, so it is read in the first global layout
        // pass rather than here.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so the height is reported only for the first
                // layout, not for every later one.
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A host that does not implement AnalystPageListener is not told the height at
                // all.
                if (getActivity() instanceof AnalystPageListener) {
                    ((AnalystPageListener) getActivity()).updateHeaderHeight(content.getHeight());
                }
            }
        });
        return content;
    }

    /**
     * The host's height is set to 0 before scrolling. The scroll uses the negative of the panel's
     * current height, so a 300 px panel scrolls the content by -300.
     */
    public void collapse() {
        if (getActivity() instanceof AnalystPageListener) {
            ((AnalystPageListener) getActivity()).updateHeaderHeight(0);
        }
        // The null check on content covers a call made before onCreateView has run.
        if (getActivity() instanceof SubscribeListener && content != null) {
            ((SubscribeListener) getActivity()).scrollContentBy(-content.getHeight());
        }
    }
}
