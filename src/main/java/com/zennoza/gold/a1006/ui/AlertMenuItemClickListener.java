package com.zennoza.gold.a1006.ui;

import com.zennoza.gold.m000.widget.swipemenu.SwipeMenu;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuListView;

/**
 * The delete item (index 0) removes the alert here and on the server; the menu then closes.
 */
class AlertMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final AlertBoxA activity;

    AlertMenuItemClickListener(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0 && activity.alerts != null && position < activity.alerts.size()) {
            activity.removeAlert(activity.alerts.get(position));
            activity.alerts.remove(position);
        }
        return false;
    }
}
