/*
 * Applies the results of the player's page loaders to the activity. Pages of games and comments
 * are merged into the activity's lists, footers and refresh indicators are reset, and the views
 * are redrawn. The page number arrives in arg1, so a reload from page 0 replaces a list while
 * later pages append to it. The footer text marks the end once a page comes back empty.
 */
package com.zennoza.gold.m2001.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.gold.m2001.data.M2001Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the player's page: 903 reloads everything from the first page; 901 a page of
 * games (obj, arg1 = page: page 0 replaces); 904 a page of comments (same); 902 loading failed.
 */
class PersonalCenterHandler extends Handler {
    private final M2001PersonalCenter activity;

    PersonalCenterHandler(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity began finishing are dropped, so no view or
        // dialog is touched on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 903:
                // Both page counters go back to 0 before loadData, so the reload replaces the
                // lists instead of appending to them.
                activity.pageIndex = 0;
                activity.commentPage = 0;
                activity.loadData();
                break;
            case 901:
                activity.swipeRefresh.setRefreshing(false);
                activity.pendingRecords = (List<M2001Bean.PersonalPlayRecord>) msg.obj;
                // A null list is created for later pages too, so appending never meets null.
                if (msg.arg1 == 0 || activity.playRecords == null) {
                    activity.playRecords = new ArrayList<M2001Bean.PersonalPlayRecord>();
                }
                if (activity.pendingRecords != null) {
                    activity.playRecords.addAll(activity.pendingRecords);
                }
                activity.secondFooterProgress.setVisibility(View.GONE);
                // An empty or missing page means there are no more games, e.g. a page of 0 records
                // shows "已全部加载".
                activity.secondFooterText.setText(activity.pendingRecords == null || activity.pendingRecords.isEmpty()
                        ? "已全部加载" : "点击加载更多");
                activity.firstLoad = false;
                activity.refreshRecordsView();
                break;
            case 904:
                activity.commentRefresh.setRefreshing(false);
                activity.pendingComments = (List<M2001Bean.M2001PersonalComment>) msg.obj;
                if (msg.arg1 == 0 || activity.comments == null) {
                    activity.comments = new ArrayList<M2001Bean.M2001PersonalComment>();
                }
                if (activity.pendingComments != null) {
                    activity.comments.addAll(activity.pendingComments);
                }
                activity.footerProgress.setVisibility(View.GONE);
                activity.footerText.setText(activity.pendingComments == null || activity.pendingComments.isEmpty()
                        ? "已全部加载" : "点击加载更多");
                activity.commentAdapter.notifyDataSetChanged();
                break;
            case 902:
                activity.swipeRefresh.setRefreshing(false);
                activity.commentRefresh.setRefreshing(false);
                activity.loadingBar.setVisibility(View.GONE);
                activity.secondFooterProgress.setVisibility(View.GONE);
                activity.footerProgress.setVisibility(View.GONE);
                // Every indicator of every loader is stopped first, because the failure message
                // does not say which load failed.
                activity.showErrorDialog("", 1);
                break;
            default:
                break;
        }
    }
}
