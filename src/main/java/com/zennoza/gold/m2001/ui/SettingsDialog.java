package com.zennoza.gold.m2001.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.zennoza.gold.R;

/**
 * The game's settings and result: the product, the period of the next game (changed with the
 * period buttons), the result in percent and its level; buttons for a new game and to go on.
 */
class SettingsDialog extends Dialog {
    private final M2001KGameA activity;

    SettingsDialog(M2001KGameA activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_orderdialog);
        refresh();
    }

    /**
     * Shows the current period label and result.
     */
    void refresh() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            title.setText((activity.chartTitle == null ? "" : activity.chartTitle) + "  "
                    + (activity.periodLabel == null ? "" : activity.periodLabel));
        }
        TextView profit = (TextView) findViewById(R.id.tv_profit);
        if (profit != null) {
            profit.setText(activity.percentFormat.format(activity.profitPercent) + "%  等级 " + activity.level);
        }
    }
}
