/*
 * Applies the server's answer to a like or unlike of one opinion row. On code "0" it stores the
 * new flag, moves the like count, sets the icon and redraws the list; otherwise it shows the
 * server's message if there is one. A network failure shows a failure toast.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.widget.ImageView;

import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1006saidvote.data.SaidData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking (flag "1") the opinion in row position: it counts one more like and shows as
 * liked.
 */
class SaidParseCallback implements Callback<RetrofitService.SaidParse> {
    private final B1006SaidA activity;
    private final ImageView imageView;
    private final int position;
    private final String flag;

    SaidParseCallback(B1006SaidA activity, ImageView imageView, int position, String flag) {
        this.activity = activity;
        this.imageView = imageView;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void success(RetrofitService.SaidParse result, Response response) {
        if (activity.isFinishing() || result == null || activity.saidList == null) {
            return;
        }
        // The position was fixed when the request went out, so it is checked against the current
        // list size before it is used.
        if ("0".equals(result.code) && position < activity.saidList.size()) {
            SaidData said = activity.saidList.get(position);
            said.likeFlag = flag;
            // Flag "1" adds one and any other flag takes one away, through VoteCounts.plus, which
            // reads a non-numeric count as 0 and never goes below 0: "5" with "1" gives "6", and
            // "5" with "0" gives "4".
            said.like = VoteCounts.plus(said.like, "1".equals(flag) ? 1 : -1);
            imageView.setSelected("1".equals(flag));
            activity.saidAdapter.notifyDataSetChanged();
        } else if (result.msg != null) {
            MyToasts.showAfterNetS(activity, result.msg);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
