package com.zennoza.gold.live.api;

import com.zennoza.gold.m229.data.HXJTypeResponse;
import com.zennoza.gold.m229.data.LiveDetailCommentResponse;
import com.zennoza.gold.m229.data.LiveDetailSendComment;
import com.zennoza.gold.m229.data.LiveListResponse;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Video list, types, comments and page views. Every request names the video by vc (view code,
 * e.g. "FV01"), vs (section id), fid (feed) and vid (video), and is signed in "key" by the caller.
 */
public interface LiveApi {

    /** A page of videos; vid/page of the last item of the previous page, "0"/"0" for the first. */
    @GET("/appapi/17/video/list.php")
    Observable<LiveListResponse> getLiveList(@Query("s") String client, @Query("vc") String viewCode, @Query("vid") String lastVid,
                                             @Query("deviceid") String deviceId, @Query("key") String key,
                                             @Query("vs") String section, @Query("page") String page);

    /** The video types (tabs) of the HXJ section. */
    @GET("/appapi/17/video/type.php")
    Observable<HXJTypeResponse> getHxjType(@Query("s") String client, @Query("deviceid") String deviceId, @Query("key") String key);

    /** A page of comments on a video, after the comment id lastid ("0" for the first page). */
    @GET("/appapi/17/video/comment.php")
    Observable<LiveDetailCommentResponse> getComment(@Query("s") String client, @Query("vc") String viewCode, @Query("vs") String section,
                                                     @Query("fid") String feedId, @Query("vid") String videoId, @Query("lastid") String lastId,
                                                     @Query("deviceid") String deviceId, @Query("key") String key);

    /** Sends a comment to the anchor aid of a live video. */
    @GET("/appapi/17/video/commentsend.php")
    Observable<LiveDetailSendComment> sendComment(@Query("s") String client, @Query("vc") String viewCode, @Query("vs") String section,
                                                  @Query("fid") String feedId, @Query("vid") String videoId, @Query("aid") String anchorId,
                                                  @Query("content") String content, @Query("deviceid") String deviceId, @Query("key") String key);

    /** Counts one view of a video. */
    @GET("/appapi/17/video/pv.php")
    Observable<ResponseBody> recordPageView(@Query("s") String client, @Query("vc") String viewCode, @Query("vs") String section,
                                            @Query("fid") String feedId, @Query("vid") String videoId,
                                            @Query("deviceid") String deviceId, @Query("key") String key);
}
