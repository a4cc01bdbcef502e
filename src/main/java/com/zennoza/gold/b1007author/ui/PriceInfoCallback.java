/*
 * Receives the reply to a praise request, holding the row index and code it was built with. On
 * success it updates that ViewpointData in the shared viewpoints list in place and refreshes
 * activity.adapter, so the row is redrawn as praised.
 */
package com.zennoza.gold.b1007author.ui;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1007author.data.ViewpointData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to praising the viewpoint in row selectItem (about the quote code): it counts one more
 * praise and shows as praised.
 */
class PriceInfoCallback implements Callback<RetrofitService.PriceInfoParse> {
    private final B1007ViewpointA activity;
    private final int selectItem;
    private final String code;

    PriceInfoCallback(B1007ViewpointA activity, int selectItem, String code) {
        this.activity = activity;
        this.selectItem = selectItem;
        this.code = code;
    }

    @Override
    public void success(RetrofitService.PriceInfoParse result, Response response) {
        if (activity.isFinishing() || result == null || activity.viewpoints == null) {
            return;
        }
        // If the list has shrunk below selectItem since the request, the reply falls through to
        // the message branch and no row changes.
        if ("0".equals(result.code) && selectItem < activity.viewpoints.size()) {
            ViewpointData viewpoint = activity.viewpoints.get(selectItem);
            viewpoint.praiseFlag = "1";
            int praise;
            try {
                // praiseCount is text. A null or unparseable value counts as 0, so it becomes "1";
                // for example, "12" becomes "13".
                praise = Integer.parseInt(viewpoint.praiseCount);
            } catch (NumberFormatException e) {
                praise = 0;
            }
            viewpoint.praiseCount = String.valueOf(praise + 1);
            activity.adapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Failure shows a fixed toast without checking isFinishing and leaves the row unchanged.
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
