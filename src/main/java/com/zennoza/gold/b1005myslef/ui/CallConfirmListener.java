package com.zennoza.gold.b1005myslef.ui;

import android.content.DialogInterface;

/**
 * "好" in the call dialog opens the dialer with the support number.
 */
class CallConfirmListener implements DialogInterface.OnClickListener {
    private final B1005OurContact activity;

    CallConfirmListener(B1005OurContact activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callPhone();
    }
}
