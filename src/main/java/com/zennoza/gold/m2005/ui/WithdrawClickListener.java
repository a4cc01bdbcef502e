package com.zennoza.gold.m2005.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The practice account pays out no real money: a withdrawal is explained instead.
 */
class WithdrawClickListener implements View.OnClickListener {
    private final M2005PersonalCenter activity;

    WithdrawClickListener(M2005PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setMessage("模拟账户的资金不能出金。")
                .setPositiveButton("确认", null).show();
    }
}
