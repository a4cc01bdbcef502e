package com.zennoza.gold.analyst.tools;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.data.StrategyAnalyst;
import com.zennoza.gold.m218.listener.AnswerQuestionCallback;
import com.zennoza.gold.m218.response.ProfitListResponse;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.FxApi;
import com.zennoza.gold.network.RestModel;

import rx.Observable;
import rx.Subscriber;

/**
 * Keeps (收藏) and drops questions and strategy analysts, and recommends (推荐) strategy analysts,
 * for the logged-in user through FxApi. The item's state changes only when the server answers
 * code "0"; otherwise the server's message is shown and a given CheckBox is set back to the
 * stored state.
 */
public class AnalystHelper {
    /**
     * The message sent to the handler of updateStrategyCollect, with the analyst as obj.
     */
    public static final int STRATEGY_COLLECT_DONE = 971;

    private Context context;

    public AnalystHelper(Context context) {
        this.context = context;
    }

    /**
     * Keeps (collect true) or drops a question; the callback gets the question with its new state.
     */
    public void updateQuestionCollect(final AnswerQuestion question, final boolean collect, final CheckBox box, final AnswerQuestionCallback callback) {
        String openid = LoginUtils.getOpenid(context);
        String time = SignUtil.getNonce(context);
        String key = SignUtil.sign(openid + question.id + time);
        FxApi api = ApiClient.getInstance().getService(context);
        send(collect ? api.collectQuestion("YOUR_APP_KEY", openid, question.id, time, key)
                : api.deleteQuestion("YOUR_APP_KEY", openid, question.id, time, key), new Runnable() {
            @Override
            public void run() {
                question.setCollect(collect);
                callback.onAnswerQuestion(question);
            }
        }, box, question.isCollected());
    }

    /**
     * Keeps or drops a strategy analyst; afterwards the handler, when given, gets message 971 with
     * the analyst (coll "1" kept, "" dropped).
     */
    public void updateStrategyCollect(final StrategyAnalyst analyst, final boolean collect, final CheckBox box, final Handler handler) {
        String openid = LoginUtils.getOpenid(context);
        String time = SignUtil.getNonce(context);
        String key = SignUtil.sign(openid + analyst.analystId + time);
        FxApi api = ApiClient.getInstance().getService(context);
        send(collect ? api.collectAnalyst("YOUR_APP_KEY", openid, analyst.analystId, time, key)
                : api.uncollectAnalyst("YOUR_APP_KEY", openid, analyst.analystId, time, key), new Runnable() {
            @Override
            public void run() {
                analyst.setCollect(collect);
                if (box != null) {
                    box.setChecked(collect);
                }
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(STRATEGY_COLLECT_DONE, analyst));
                }
            }
        }, box, analyst.isCollected());
    }

    /**
     * Recommends (推荐) a strategy analyst when the row's recommend is "0", else takes it back;
     * afterwards the row's recommend flips, its count (favour) goes up or down by one and the
     * adapter shows the row again.
     */
    public void updateStrategyClick(final ProfitListResponse.ProfitAnalyst analyst, final RecyclerView.Adapter<?> adapter, final int position) {
        final boolean click = "0".equals(analyst.getRecommend());
        String openid = LoginUtils.getOpenid(context);
        String time = SignUtil.getNonce(context);
        String key = SignUtil.sign(openid + analyst.getAnalystId() + time);
        FxApi api = ApiClient.getInstance().getService(context);
        send(click ? api.clickStrategyCollect("YOUR_APP_KEY", openid, analyst.getAnalystId(), time, key)
                : api.unclickStrategyCollect("YOUR_APP_KEY", openid, analyst.getAnalystId(), time, key), new Runnable() {
            @Override
            public void run() {
                analyst.setRecommend(click ? "1" : "0");
                analyst.setFavour(String.valueOf(Integer.parseInt(analyst.getFavour()) + (click ? 1 : -1)));
                adapter.notifyItemChanged(position);
            }
        }, null, false);
    }

    private void send(Observable<RestModel.CommonResponse> request, final Runnable onSuccess, final CheckBox box, final boolean stored) {
        ApiSubscriber.subscribeWithSchedulers(request, new Subscriber<RestModel.CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                fail("网络异常，请稍后重试");
            }

            @Override
            public void onNext(RestModel.CommonResponse response) {
                if (response != null && "0".equals(response.getCode())) {
                    onSuccess.run();
                } else {
                    fail(response == null ? "操作失败" : response.getMsg());
                }
            }

            private void fail(String message) {
                MyApplication.setToast(message);
                if (box != null) {
                    box.setChecked(stored);
                }
            }
        });
    }
}
