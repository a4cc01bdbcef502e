/*
 * Shows a pull-to-refresh list of ranked users with their total profit percentage. onCreate sets
 * up the list and calls loadRankings, and each swipe calls it again. The network callbacks stop
 * the spinner, store a successful result in the rankings field and post a code to the handler: 900
 * shows an error toast and 902 refreshes the adapter. The adapter reads the rankings field
 * directly, so replacing that list and then notifying is all a reload needs.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.List;

import rx.Subscriber;

public class TRankingA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Null until the first successful response, then replaced as a whole on each success.
     */
    private List<RestModel.Ranking> rankings;
    private LayoutInflater inflater;

    /**
     * Created while the activity is being built, so it is bound to the main thread's looper.
     * Message codes: 900 means a failed request and 902 means the list should be redrawn.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

                case 900:
                    MyApplication.setToast("网络异常,请稍后重试！");
                    break;

                case 902:
                    showList();
                    if (rankings != null && rankings.size() == 0) {

                    }
                    break;

            }
        }
    };

    /**
     * actionbar按钮行为
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_ranking);
        getLayoutInflater();
        inflater = LayoutInflater.from(getContext());
        AdvertDisplay.showRightAd(getContext(), "TOP");
        initViews();
        initProgressDialog();
        loadRankings();
    }

    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            default:
                break;
        }
    }

    private void initViews() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.primary2)
        );

        RankingAdapter adapter = new RankingAdapter();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
    }

    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("数据刷新中...");
        progressDialog.setCancelable(true);
    }

    /**
     * 加载排名
     */
    private void loadRankings() {
        // Each load gets a new nonce, and the signature is derived from that nonce.
        String nonce = SignUtil.getNonce(getContext());
        String signature = SignUtil.createSignature(nonce);
        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getContext()).getRankings(
                        "YOUR_API_TOKEN",
                        nonce,
                        signature
                ),
                new Subscriber<RestModel.RestData<RestModel.Ranking>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner on failure as well, so a failed swipe does not leave
                        // it running.
                        refreshLayout.setRefreshing(false);
                        sendMessage(900);
                    }

                    @Override
                    public void onNext(RestModel.RestData<RestModel.Ranking> data) {
                        // Stops the pull-to-refresh spinner when a response arrives.
                        refreshLayout.setRefreshing(false);
                        // Code "0" is success. Any other code shows the server message and keeps
                        // the previous list, yet 902 still follows and redraws whatever data is
                        // held.
                        if ("0".equals(data.code)) {
                            rankings = data.data;
                        } else {
                            showToast(data.msg);
                        }
                        sendMessage(902);
                    }
                }
        );
    }

    /**
     * Routes results through the main-thread handler rather than touching the list from the
     * callback.
     */
    private void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void showList() {
        if (rankings != null) {
            RankingAdapter adapter = (RankingAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        } else {
            // Code 901 has no case in the handler and falls into its default branch, where nothing
            // happens.
            sendMessage(901);
        }
    }

    @Override
    public void onRefresh() {
        loadRankings();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class RankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list means zero rows, so getView and getRanking are not reached before data
            // arrives.
            return rankings != null ? rankings.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return getRanking(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Images for the first three places, indexed by position 0 to 2.
         */
        int[] rankIcons = {
                R.drawable.trading_rank1,
                R.drawable.trading_rank2,
                R.drawable.trading_rank3
        };

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Reuses a recycled row when the list supplies one, so every view in the row is reset
            // below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.t_list_ranking, null);
            }

            LinearLayout llImgRank = ViewFinder.find(convertView, R.id.ll_rank_img);
            LinearLayout llTxtRank = ViewFinder.find(convertView, R.id.ll_rank_tv);
            ImageView rankImg = ViewFinder.find(convertView, R.id.iv_rank);

            TextView rankTxt = ViewFinder.find(convertView, R.id.tv_rank);
            // Positions 0 to 2 show a medal image and the rest show a number; for example,
            // position 3 shows the text "4".
            if (i < 3) {
                llImgRank.setVisibility(View.VISIBLE);
                llTxtRank.setVisibility(View.GONE);
                rankImg.setImageResource(rankIcons[i]);
            } else {
                llImgRank.setVisibility(View.GONE);
                llTxtRank.setVisibility(View.VISIBLE);
                // The addition runs before the string concatenation, so position 3 becomes 4 and
                // then "4".
                rankTxt.setText(i + 1 + "");
            }

            TextView tvUser = ViewFinder.find(convertView, R.id.tv_username);
            ImageView ivUser = ViewFinder.find(convertView, R.id.iv_user);
            TextView tvProfit = ViewFinder.find(convertView, R.id.tv_profit);
            tvUser.setText(getRanking(i).realname);
            // The profit value is printed as-is with a percent sign appended.
            tvProfit.setText(getRanking(i).totalprofit + "%");
            // The default user image is used when the avatar cannot be shown.
            NewsUrlHelper.loadImageWithTransform(
                    getContext(),
                    getRanking(i).img,
                    ivUser,
                    R.drawable.m151user_default_img
            );
            return convertView;
        }

        /**
         * Callers pass only positions below getCount, so rankings is non-null here.
         */
        public RestModel.Ranking getRanking(int i) {
            return rankings.get(i);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

}
