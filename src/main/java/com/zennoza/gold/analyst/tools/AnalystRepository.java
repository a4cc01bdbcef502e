package com.zennoza.gold.analyst.tools;

import android.content.Context;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m218.listener.DetailCallback;
import com.zennoza.gold.m218.listener.LoadCallback;
import com.zennoza.gold.m218.listener.StrategyDataCallback;
import com.zennoza.gold.m218.response.AnalystDetailResponse;
import com.zennoza.gold.m218.response.ProfitListResponse;
import com.zennoza.gold.m218.response.StrategyNoticeResult;
import com.zennoza.gold.m218.response.StrategyTypeResponse;
import com.zennoza.gold.m218.response.TeacherContainer;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The strategy and teacher data of AnalystApi, handed to the screens' callbacks on the main
 * thread. Every call is signed like the FxApi calls: time = SignUtil.getNonce, key = sign of the
 * sent values followed by time. A missing list arrives as an empty one.
 */
public class AnalystRepository {
    private static final String CLIENT = "YOUR_APP_KEY";
    private static AnalystRepository instance;
    private AnalystApi api;

    public static synchronized AnalystRepository getInstance() {
        if (instance == null) {
            instance = new AnalystRepository();
        }
        return instance;
    }

    private AnalystApi api(Context context) {
        if (api == null) {
            api = ApiClient.getInstance().createApi(context.getApplicationContext(), AnalystApi.class);
        }
        return api;
    }

    private static <T> List<T> list(List<T> data) {
        return data == null ? new ArrayList<T>() : data;
    }

    /**
     * Subscriber whose completion needs nothing.
     */
    private abstract static class Reply<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }
    }

    /**
     * 策略分类 and 星级: the strategy types (one page each) and the star filters of the lists. On a
     * failure the callback is not called and the pages stay empty.
     */
    public void fetchFilters(Context context, final StrategyDataCallback callback) {
        String time = SignUtil.getNonce(context);
        ApiSubscriber.subscribeWithSchedulers(api(context).getStrategyTypes(CLIENT, time, SignUtil.sign(time)), new Reply<StrategyTypeResponse>() {
            @Override
            public void onNext(StrategyTypeResponse response) {
                callback.onStrategyData(list(response.getData()), list(response.getStars()));
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 购买排行: the strategy analysts of a type, filtered by star ("" or null for all).
     */
    public void loadStrategies(Context context, String typeId, String star, final LoadCallback<ProfitListResponse.ProfitAnalyst> callback) {
        String time = SignUtil.getNonce(context);
        ApiSubscriber.subscribeWithSchedulers(api(context).getStrategyFiltrate(CLIENT, typeId, star, time, SignUtil.sign(typeId + star + time)), new Reply<ProfitListResponse>() {
            @Override
            public void onNext(ProfitListResponse response) {
                callback.onSuccess(list(response.getItems()), response.getTotal());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * An analyst's profile; an answer without one counts as a failure.
     */
    public void loadStrategyDetail(Context context, String openid, final String analystId, final DetailCallback callback) {
        String time = SignUtil.getNonce(context);
        ApiSubscriber.subscribeWithSchedulers(api(context).getStrategyInfo(CLIENT, openid, analystId, time, SignUtil.sign(openid + analystId + time)), new Reply<AnalystDetailResponse>() {
            @Override
            public void onNext(AnalystDetailResponse response) {
                if (response.getData() == null) {
                    callback.onError(new IllegalStateException("no analyst " + analystId));
                } else {
                    callback.onDetail(response.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * One page of an analyst's notices of a type, after noticeId ("0" for the first page).
     */
    public void loadNotices(Context context, String openid, String analystId, String typeId, String noticeId, final LoadCallback<StrategyNoticeResult.StrategyItem> callback) {
        String time = SignUtil.getNonce(context);
        String key = SignUtil.sign(openid + analystId + typeId + noticeId + time);
        ApiSubscriber.subscribeWithSchedulers(api(context).getStrategyNotice(CLIENT, openid, analystId, typeId, noticeId, time, key), new Reply<StrategyNoticeResult>() {
            @Override
            public void onNext(StrategyNoticeResult response) {
                callback.onSuccess(list(response.getData()), response.getPageNumber());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 名师: one page of the teachers of a type and star, after the cursor page ("0" first).
     */
    public void loadTeachers(Context context, String openid, String typeId, String star, String page, final LoadCallback<TeacherContainer.AnalystTeacher> callback) {
        String time = SignUtil.getNonce(context);
        String key = SignUtil.sign(openid + typeId + star + page + time);
        ApiSubscriber.subscribeWithSchedulers(api(context).getTeacherFiltrate(CLIENT, openid, typeId, star, page, time, key), new Reply<TeacherContainer>() {
            @Override
            public void onNext(TeacherContainer response) {
                callback.onSuccess(list(response.getData()), response.getPageNumber());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
