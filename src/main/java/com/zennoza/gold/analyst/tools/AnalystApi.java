/*
 * Declares the analyst HTTP endpoints as a Retrofit interface: each method maps to one GET
 * request, sends every argument as a named query parameter and parses the reply into a response
 * type wrapped in an RxJava 1 Observable. Every method takes the same s, time and key parameters,
 * plus its own filters such as openid, anal_id, type_id, star or page.
 */
package com.zennoza.gold.analyst.tools;

import com.zennoza.gold.m218.response.AnalystDetailResponse;
import com.zennoza.gold.m218.response.ProfitListResponse;
import com.zennoza.gold.m218.response.StrategyNoteResult;
import com.zennoza.gold.m218.response.StrategyNoticeResult;
import com.zennoza.gold.m218.response.StrategyTypeResponse;
import com.zennoza.gold.m218.response.TeacherContainer;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path the base URL carries. A returned Observable sends its request when it is subscribed,
 * not when the method is called. Retrofit leaves out any query parameter whose argument is null.
 */
public interface AnalystApi {

    /**
     * 获取分析师策略分类
     */
    @GET("/fx678/1706/analyst/strategy_type.php")
    Observable<StrategyTypeResponse> getStrategyTypes(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师策略多条件筛选
     */
    @GET("/fx678/1706/analyst/strategy_filtrate.php")
    Observable<ProfitListResponse> getStrategyFiltrate(@Query("s") String s, @Query("type_id") String type_id, @Query("star") String star, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师策略通知
     */
    @GET("/fx678/1706/analyst/strategy_notice.php")
    Observable<StrategyNoticeResult> getStrategyNotice(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("type_id") String type_id, @Query("notice_id") String notice_id, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师策略详情
     */
    @GET("/fx678/1706/analyst/strategy_info.php")
    Observable<AnalystDetailResponse> getStrategyInfo(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String anal_id, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师筛选
     */
    @GET("/fx678/1706/analyst/teacher_filtrate.php")
    Observable<TeacherContainer> getTeacherFiltrate(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type_id, @Query("star") String star, @Query("page") String page, @Query("time") String time, @Query("key") String key);

    /**
     * 分析师策略说明
     */
    @GET("/fx678/1706/analyst/strategy_note.php")
    Observable<StrategyNoteResult> getStrategyNote(@Query("s") String s, @Query("anal_id") String anal_id, @Query("id") String id, @Query("time") String time, @Query("key") String key);
}
