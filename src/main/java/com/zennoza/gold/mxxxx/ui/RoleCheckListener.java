package com.zennoza.gold.mxxxx.ui;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * The login role: the first button logs in a user ("1"), the other an analyst ("2").
 */
class RoleCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final MXXXXLoginA activity;

    RoleCheckListener(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean user = group.getChildCount() == 0 || group.getChildAt(0).getId() == checkedId;
        activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("login_type", user ? "1" : "2").commit();
    }
}
