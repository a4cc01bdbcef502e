package com.zennoza.gold.m2005.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The practice account takes no real money: a deposit is explained instead.
 */
class DepositClickListener implements View.OnClickListener {
    private final M2005PersonalCenter activity;

    DepositClickListener(M2005PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setMessage("模拟账户无需入金，初始资金为10000美元。")
                .setPositiveButton("确认", null).show();
    }
}
