/*
 * Declares the older screens' calls to one REST service. Each call is a void method whose last
 * parameter is the Callback that receives the parsed reply, and the Gson reply models follow the
 * calls. A GET sends its arguments in the query string, while a @FormUrlEncoded @POST sends them
 * as form fields in the body. Gson fills each model by the key in its @SerializedName, so keys
 * often differ from the field name in case or wording and must stay as written. Several calls
 * share one reply type, such as PriceInfoNews, TopicComment, TopicListQA and CommentVote.
 */
package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;
import com.zennoza.gold.b1001scroll.data.ScrollNews;
import com.zennoza.gold.b1002price.data.PriceInfoData;
import com.zennoza.gold.b1002price.data.PriceInfoHotData;
import com.zennoza.gold.b1002price.data.PriceInfoHotData2;
import com.zennoza.gold.b1002price.data.PriceInfoNewsData;
import com.zennoza.gold.b1002price.data.PriceInfoNewsData2;
import com.zennoza.gold.b1002price.data.PriceInfoNoticeData;
import com.zennoza.gold.b1002price.data.PriceInfoNoticeData2;
import com.zennoza.gold.b1002price.data.SearchData;
import com.zennoza.gold.b1003subscribe.data.CloumnModelList;
import com.zennoza.gold.b1003subscribe.data.ColumnNewsData;
import com.zennoza.gold.b1003subscribe.data.ColumnSingerData;
import com.zennoza.gold.b1004topic.data.TopicDataIsFollowQ;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1004topic.data.TopicListDateA;
import com.zennoza.gold.b1004topic.data.TopicListDateQA;
import com.zennoza.gold.b1004topic.data.TopicListDateR;
import com.zennoza.gold.b1004topic.data.TopicTypeData;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;
import com.zennoza.gold.b1006saidvote.data.SaidData;
import com.zennoza.gold.b1006saidvote.data.SaidVoteData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;
import com.zennoza.gold.b1006saidvote.data.VoteData;
import com.zennoza.gold.b1007author.data.AuthorInfoData;
import com.zennoza.gold.b1007author.data.ViewpointData;
import com.zennoza.gold.b1008union.data.AllArticleData;
import com.zennoza.gold.b1008union.data.DailyNews;
import com.zennoza.gold.b1008union.data.FinacialData;
import com.zennoza.gold.b1008union.data.UnionData;
import com.zennoza.gold.b1009analyst.data.AnalystData;
import com.zennoza.gold.b1009analyst.data.AnalystIdData;
import com.zennoza.gold.b1010helper.data.HelperSearchNews;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The REST service of the older screens (Retrofit 1, built by Retrofit.dataService() on
 * Retrofit.urlDomain). Every reply is JSON with a String "code" ("0" is success), a "msg" and,
 * where there is one, "data"; each reply has its model class below. Calls are asynchronous: the
 * callback runs on the main thread.
 */
public interface RetrofitService {

    /**
     * The stock code and flag are sent as text. The reply holds a list of PriceInfoData even when
     * one stock is asked for.
     */
    @GET("/api/PriceInfo")
    void getPriceInfo(@Query("stock") String stock, @Query("flag") String flag, Callback<PriceInfo> callback);

    /**
     * pageSize is an int that Retrofit writes in decimal: 20 becomes pageSize=20.
     */
    @GET("/api/PriceInfoHot")
    void getPriceInfoHot(@Query("symbol") String symbol, @Query("pageSize") int pageSize, Callback<PriceInfoHot> callback);

    /**
     * This returns the same kind of list as getPriceInfoHot, but keyed by one article id instead
     * of a symbol and parsed into PriceInfoHotData2.
     */
    @GET("/api/PriceInfoHot2")
    void getPriceInfoHot2(@Query("articleId") String articleId, @Query("pageSize") int pageSize, Callback<PriceInfoHot2> callback);

    /**
     * This fetches one hot item by id. The reply's data is a single PriceHotMore, not a list.
     */
    @GET("/api/PriceHotMore")
    void getPriceHotMore(@Query("id") String id, Callback<PriceHotMoreData> callback);

    /**
     * type 1 is a like.
     */
    @FormUrlEncoded
    @POST("/api/PriceInfoParse")
    void getPriceInfoParse(@Field("id") String id, @Field("type") int type, Callback<PriceInfoParse> callback);

    /**
     * getStockInfoNews takes the same two values in the opposite order and parses into the same
     * PriceInfoNews type. Because the parameters are positional, switching between the two methods
     * means reordering the arguments.
     */
    @GET("/api/PriceInfoNews")
    void getPriceInfoNews(@Query("symbol") String symbol, @Query("pageSize") int pageSize, Callback<PriceInfoNews> callback);

    /**
     * This is the same query and reply as getPriceInfoNews, with pageSize first.
     */
    @GET("/api/StockInfoNews")
    void getStockInfoNews(@Query("pageSize") int pageSize, @Query("symbol") String symbol, Callback<PriceInfoNews> callback);

    /**
     * The detail of one article, as a single PriceInfoNewsData2 object in data.
     */
    @GET("/api/PriceInfoNews2")
    void getPriceInfoNews2(@Query("articleId") String articleId, Callback<PriceInfoNews2> callback);

    /**
     * A page of notices for a symbol, as a list in data.
     */
    @GET("/api/PriceInfoNotice")
    void getPriceInfoNotice(@Query("symbol") String symbol, @Query("pageSize") int pageSize, Callback<PriceInfoNotice> callback);

    /**
     * The detail of one notice, as a single PriceInfoNoticeData2 object in data.
     */
    @GET("/api/PriceInfoNotice2")
    void getPriceInfoNotice2(@Query("articleId") String articleId, Callback<PriceInfoNotice2> callback);

    /**
     * The comment text, symbol and userId go in the form body. The reply carries only code and
     * msg.
     */
    @FormUrlEncoded
    @POST("/api/CommentNewsPrice")
    void getCommentNewsPrice(@Field("content") String content, @Field("symbol") String symbol, @Field("userId") String userId, Callback<CommentNewsPrice> callback);

    /**
     * This comments on one hot item by articleId. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/CommentHotsPrice")
    void getCommentHotsPrice(@Field("articleId") String articleId, @Field("content") String content, @Field("userId") String userId, Callback<CommentHotsPrice> callback);

    /**
     * The keyword is sent as a query value, so Retrofit URL-encodes it. The reply carries no code
     * or msg, only the list.
     */
    @GET("/api/SearchStock")
    void getSearchStock(@Query("keyword") String keyword, Callback<SearchStock> callback);

    /**
     * This pages by a time value and the isNew flag, both sent as text, rather than by a page
     * number. Only pageSize is an int.
     */
    @GET("/api/ScrollNews")
    void getScrollNews(@Query("newsTime") String newsTime, @Query("isNew") String isNew, @Query("pageSize") int pageSize, Callback<ScrollNewsList> callback);

    /**
     * Numbered pages of matches for the keyword, where page is an int.
     */
    @GET("/api/SearchNews")
    void getSearchNews(@Query("keyword") String keyword, @Query("page") int page, Callback<SearchNews> callback);

    /**
     * pageIndex and pageSize are ints, while parentId and id select the column as text.
     */
    @GET("/api/ColumnNewsList")
    void getColumnNewsList(@Query("pageIndex") int pageIndex, @Query("parentId") String parentId, @Query("id") String id, @Query("pageSize") int pageSize, Callback<ColumnNewsList> callback);

    /**
     * The column is chosen by pageName. The reply's data is a list of CloumnModelList.
     */
    @GET("/api/ColumnNewsListCount")
    void getColumnNewsListCount(@Query("pageName") String pageName, Callback<ColumnNewsCount> callback);

    /**
     * The column is chosen by pageName, as in getColumnNewsListCount, and the reply lists
     * ColumnSingerData.
     */
    @GET("/api/ColumnSingerItem")
    void getColumnSingerItem(@Query("pageName") String pageName, Callback<ColumnSinger> callback);

    /**
     * This posts a comment on one news item. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/InsertCommentNews")
    void getInsertCommentNews(@Field("newsId") String newsId, @Field("userId") String userId, @Field("content") String content, Callback<InsertCommentNews> callback);

    /**
     * Along with the ids and text, the form sends the commenter's userName and headPic and the
     * authorName, so all seven values must be filled in by the caller.
     */
    @FormUrlEncoded
    @POST("/api/CommentUnionNews")
    void getCommentUnionNews(@Field("newsId") String newsId, @Field("userId") String userId, @Field("userName") String userName, @Field("authorName") String authorName, @Field("authorId") String authorId, @Field("content") String content, @Field("headPic") String headPic, Callback<CommentUnionNews> callback);

    /**
     * This takes no parameters. The reply's list is read from "columndata".
     */
    @GET("/api/TopicType")
    void getTopicType(Callback<TopicType> callback);

    /**
     * This takes no parameters. The list is read from "topicdata".
     */
    @GET("/api/TopicItem")
    void getTopicItem(Callback<TopicItem> callback);

    /**
     * A like on a topic, sent with the user id.
     */
    @FormUrlEncoded
    @POST("/api/ParseTopic")
    void getParseTopic(@Field("userId") String userId, @Field("topicId") String topicId, Callback<ParseTopic> callback);

    /**
     * Only the answer id is sent, with no user id, unlike getParseTopic.
     */
    @FormUrlEncoded
    @POST("/api/ParseAnswer")
    void getParseAnswer(@Field("answerId") String answerId, Callback<ParseAnswer> callback);

    /**
     * Only the reply id is sent, with no user id.
     */
    @FormUrlEncoded
    @POST("/api/ParseReply")
    void getParseReply(@Field("replyId") String replyId, Callback<ParseReply> callback);

    /**
     * The user follows the topic. The reply's data lists FollowTopicId entries.
     */
    @FormUrlEncoded
    @POST("/api/TopicFollow")
    void getTopicFollow(@Field("userId") String userId, @Field("topicId") String topicId, Callback<TopicFollow> callback);

    /**
     * This asks for the follow state of one topic for one user. The answer comes in the data list
     * of TopicIsFollowQ.
     */
    @GET("/api/TopicIsFollowQ")
    void getTopicIsFollowQ(@Query("topicId") String topicId, @Query("userId") String userId, Callback<TopicIsFollowQ> callback);

    /**
     * flag is sent as text next to the user and question ids. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/TopicQuestionFollow")
    void getTopicQuestionFollow(@Field("userId") String userId, @Field("questionId") String questionId, @Field("flag") String flag, Callback<TopicQuestionFollow> callback);

    /**
     * This removes a topic for the user. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/TopicRemove")
    void getTopicRemove(@Field("userId") String userId, @Field("topicId") String topicId, Callback<TopicRemove> callback);

    /**
     * Numbered pages: page is an int but pageSize is sent as text.
     */
    @GET("/api/TopicListQA")
    void getTopicListQA(@Query("authorId") String authorId, @Query("ownerFlag") String ownerFlag, @Query("topicId") String topicId, @Query("topicType") String topicType, @Query("page") int page, @Query("pageSize") String pageSize, Callback<TopicListQA> callback);

    /**
     * This parses into the same TopicListQA as getTopicListQA, but pages by lastId and startId
     * instead of a page number, and its parameters come in a different order.
     */
    @GET("/api/TopicListQANew")
    void getTopicListQANew(@Query("authorId") String authorId, @Query("topicId") String topicId, @Query("topicType") String topicType, @Query("lastId") String lastId, @Query("startId") String startId, @Query("pageSize") String pageSize, @Query("ownerFlag") String ownerFlag, Callback<TopicListQA> callback);

    /**
     * The answers of one question, paged from startId. listType is passed through as text.
     */
    @GET("/api/TopicListA")
    void getTopicListA(@Query("questionId") String questionId, @Query("listType") String listType, @Query("startId") String startId, @Query("pageSize") String pageSize, Callback<TopicListA> callback);

    /**
     * The replies of one answer, sent with only a pageSize and no paging id.
     */
    @GET("/api/TopicListR")
    void getTopicListR(@Query("answerId") String answerId, @Query("pageSize") String pageSize, Callback<TopicListR> callback);

    /**
     * All three comment calls share the TopicComment reply, so a caller learns which kind it
     * posted only from which method it called.
     */
    @FormUrlEncoded
    @POST("/api/TopicCommentQ")
    void getTopicCommentQ(@Field("userId") String userId, @Field("topicId") String topicId, @Field("content") String content, Callback<TopicComment> callback);

    /**
     * This comments on a question inside a topic, so it needs both the topic and question ids.
     */
    @FormUrlEncoded
    @POST("/api/TopicCommentA")
    void getTopicCommentA(@Field("topicId") String topicId, @Field("questionId") String questionId, @Field("userId") String userId, @Field("content") String content, Callback<TopicComment> callback);

    /**
     * Besides the topic, question and comment ids, this names its target with toTopicId and
     * toUserId.
     */
    @FormUrlEncoded
    @POST("/api/TopicCommentR")
    void getTopicCommentR(@Field("topicId") String topicId, @Field("questionId") String questionId, @Field("commentId") String commentId, @Field("userId") String userId, @Field("content") String content, @Field("toTopicId") String toTopicId, @Field("toUserId") String toUserId, Callback<TopicComment> callback);

    /**
     * This pages by lastId. The reply holds this page in data and the followed topic ids in fdata.
     */
    @GET("/api/FollowTopic")
    void getFollowTopic(@Query("userId") String userId, @Query("lastId") String lastId, @Query("flag") String flag, @Query("pageSize") String pageSize, Callback<FollowTopic> callback);

    /**
     * This asks for a verification code for the phone. Only code and msg come back.
     */
    @FormUrlEncoded
    @POST("/api/VCode4Register")
    void getVCode4Register(@Field("phone") String phone, Callback<VCode4RegisterDate> callback);

    /**
     * The password and code are form fields, so they travel in the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("/api/Register")
    void getRegister(@Field("phone") String phone, @Field("password") String password, @Field("code") String code, Callback<RegisterDate> callback);

    /**
     * This asks for a code for a lost password. Only code and msg come back.
     */
    @FormUrlEncoded
    @POST("/api/VCode4LosePwd")
    void getVCode4LosePwd(@Field("phone") String phone, Callback<VCode4LosePwdDate> callback);

    /**
     * This sends the phone and the code it received. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/CommitCode")
    void getCommitCode(@Field("phone") String phone, @Field("code") String code, Callback<CommitCodeDate> callback);

    /**
     * This sets a new password for the phone. No code is sent with this call.
     */
    @FormUrlEncoded
    @POST("/api/RetrievePwd")
    void getRetrievePwd(@Field("phone") String phone, @Field("password") String password, Callback<RetrievePwdDate> callback);

    /**
     * This reads the stored follow record by phone number. data is one Follow2DB object.
     */
    @GET("/api/Follow2DB")
    void getFollow2DB(@Query("phone") String phone, Callback<Follow> callback);

    /**
     * symbol and newsKeywordId take the "|"-joined form that Follow2DB holds. The reply has the
     * same Follow type as getFollow2DB.
     */
    @FormUrlEncoded
    @POST("/api/Follow2Commit")
    void getFollow2Commit(@Field("id") String id, @Field("userId") String userId, @Field("account") String account, @Field("symbol") String symbol, @Field("newsKeywordId") String newsKeywordId, Callback<Follow> callback);

    /**
     * All analysts the user follows, as AnalystIdData in data.
     */
    @GET("/api/FollowAnaAll")
    void getFollowAnaAll(@Query("userId") String userId, Callback<FollowAnaAll> callback);

    /**
     * This sends the mobile number with the user and analyst ids. It parses into the same
     * AnalystIdData list as getFollowAnaAll.
     */
    @FormUrlEncoded
    @POST("/api/FollowAna")
    void getFollowAna(@Field("userId") String userId, @Field("analystId") String analystId, @Field("mobile") String mobile, Callback<FollowAna> callback);

    /**
     * The analyst list for one type, sent as text.
     */
    @GET("/api/FXS_Analyst")
    void getFXS_Analyst(@Query("type") String type, Callback<AnalystList> callback);

    /**
     * A comment on one analyst, with code and msg only in the reply.
     */
    @FormUrlEncoded
    @POST("/api/CommentAna")
    void getCommentAna(@Field("userId") String userId, @Field("analystId") String analystId, @Field("content") String content, Callback<CommentAna> callback);

    /**
     * The reply uses capitalized keys, so it parses into Vote, not into VoteCommentList.
     */
    @GET("/api/Vote")
    void getVote(@Query("voteId") String voteId, Callback<Vote> callback);

    /**
     * This checks one user against one vote. data is a single VoteCheckDate.
     */
    @GET("/api/VoteCheck")
    void getVoteCheck(@Query("userId") String userId, @Query("voteId") String voteId, Callback<VoteCheck> callback);

    /**
     * account and token travel with the user id and option as form fields. data is a single
     * VoteCommitDate.
     */
    @FormUrlEncoded
    @POST("/api/VoteCommit")
    void getVoteCommit(@Field("userId") String userId, @Field("voteId") String voteId, @Field("option") String option, @Field("account") String account, @Field("token") String token, Callback<VoteCommit> callback);

    /**
     * Numbered pages of vote comments, where page is an int.
     */
    @GET("/api/VoteComment")
    void getVoteComment(@Query("voteId") String voteId, @Query("page") int page, Callback<VoteComment> callback);

    /**
     * Numbered pages of replies to one comment.
     */
    @GET("/api/VoteCommentReplay")
    void getVoteCommentReplay(@Query("commentId") String commentId, @Query("page") int page, Callback<VoteCommentReplay> callback);

    /**
     * This comments on a vote. Like the three calls below, it sends account and token and parses
     * into CommentVote.
     */
    @FormUrlEncoded
    @POST("/api/CommentVote")
    void getCommentVote(@Field("userId") String userId, @Field("voteId") String voteId, @Field("content") String content, @Field("account") String account, @Field("token") String token, Callback<CommentVote> callback);

    /**
     * This replies to a comment, naming the comment and the toUserId it answers.
     */
    @FormUrlEncoded
    @POST("/api/CommentVoteR")
    void getCommentVoteR(@Field("userId") String userId, @Field("toUserId") String toUserId, @Field("commentId") String commentId, @Field("content") String content, @Field("account") String account, @Field("token") String token, Callback<CommentVote> callback);

    /**
     * A like of a vote comment, naming both the comment and its vote.
     */
    @FormUrlEncoded
    @POST("/api/CommentVoteParse")
    void getCommentVoteParse(@Field("commentId") String commentId, @Field("voteId") String voteId, @Field("userId") String userId, @Field("toUserId") String toUserId, @Field("account") String account, @Field("token") String token, Callback<CommentVote> callback);

    /**
     * A like of a reply, naming the reply and its comment.
     */
    @FormUrlEncoded
    @POST("/api/ReplayVoteParse")
    void getReplayVoteParse(@Field("replyId") String replyId, @Field("userId") String userId, @Field("commentId") String commentId, @Field("account") String account, @Field("token") String token, Callback<CommentVote> callback);

    /**
     * start, ids and pageSize are all sent as text.
     */
    @GET("/api/Said")
    void getSaid(@Query("oid") String oid, @Query("start") String start, @Query("ids") String ids, @Query("pageSize") String pageSize, Callback<Said> callback);

    /**
     * type is text here, whereas getPriceInfoParse sends an int.
     */
    @FormUrlEncoded
    @POST("/api/SaidParse")
    void getSaidParse(@Field("id") String id, @Field("userId") String userId, @Field("type") String type, Callback<SaidParse> callback);

    /**
     * start, type and pageSize are all sent as text.
     */
    @GET("/api/SaidVote")
    void getSaidVote(@Query("start") String start, @Query("type") String type, @Query("pageSize") String pageSize, Callback<SaidVote> callback);

    /**
     * This comments under commentId. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("/api/CommentSaid")
    void getCommentSaid(@Field("commentId") String commentId, @Field("userId") String userId, @Field("content") String content, Callback<CommentSaid> callback);

    /**
     * One author's profile, as a single AuthorInfoData in data.
     */
    @GET("/api/AuthorInfo")
    void getAuthorInfo(@Query("authorId") String authorId, Callback<AuthorInfo> callback);

    /**
     * This pages one author's viewpoints by lastId and pageId, both sent as text.
     */
    @GET("/api/Viewpoint")
    void getViewpoint(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("pageId") String pageId, @Query("pageSize") String pageSize, Callback<Viewpoint> callback);

    /**
     * This pages by lastId alone. The page size is not sent.
     */
    @GET("/api/AllArticles")
    void getAllArticles(@Query("lastId") String lastId, Callback<AllArticles> callback);

    /**
     * Numbered pages, where both page and pageSize are ints.
     */
    @GET("/api/CJLM_Union")
    void getCJLM_Union(@Query("page") int page, @Query("pageSize") int pageSize, Callback<UnionList> callback);

    /**
     * Numbered pages, where both page and pageSize are ints.
     */
    @GET("/api/CJLM_Finacial")
    void getCJLM_Finacial(@Query("page") int page, @Query("pageSize") int pageSize, Callback<FinacialList> callback);

    /**
     * Numbered pages within one category.
     */
    @GET("/api/CJLM_Daily")
    void getCJLM_Daily(@Query("categoryId") String categoryId, @Query("page") int page, @Query("pageSize") int pageSize, Callback<DailyList> callback);

    // ---------------- replies

    public static class SearchStock {
        /**
         * The key is the capitalized "Data". Gson matching is case-sensitive, so keep this casing.
         */
        @SerializedName("Data")
        public List<SearchData> data;
    }

    /**
     * This is the shared reply of getTopicCommentQ, getTopicCommentA and getTopicCommentR.
     */
    public static class TopicComment {
        /**
         * The code arrives as a String, so compare it as text, not as a number.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicFollow.
     */
    public static class TopicFollow {
        @SerializedName("code")
        public String code;
        /**
         * This holds FollowTopicId entries and is null when the reply has no "data" key.
         */
        @SerializedName("data")
        public List<FollowTopicId> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicIsFollowQ.
     */
    public static class TopicIsFollowQ {
        @SerializedName("code")
        public String code;
        /**
         * It is null rather than empty when "data" is absent, so check before iterating.
         */
        @SerializedName("data")
        public List<TopicDataIsFollowQ> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicItem.
     */
    public static class TopicItem {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        /**
         * This is read from "topicdata", not "data". It is declared as ArrayList, so Gson builds one.
         */
        @SerializedName("topicdata")
        public ArrayList<TopicItemData> topicItemData;
    }

    /**
     * A list reply of TopicItemData under the usual code, data and msg keys.
     */
    public static class TopicList {
        @SerializedName("code")
        public String code;
        /**
         * This uses the same TopicItemData type as TopicItem, but it is read from "data".
         */
        @SerializedName("data")
        public List<TopicItemData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicListA.
     */
    public static class TopicListA {
        @SerializedName("code")
        public String code;
        /**
         * The list is null when the reply omits "data", so check before use.
         */
        @SerializedName("data")
        public List<TopicListDateA> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Both getTopicListQA and getTopicListQANew parse into this type.
     */
    public static class TopicListQA {
        @SerializedName("code")
        public String code;
        /**
         * The list is null rather than empty when the reply has no "data" key.
         */
        @SerializedName("data")
        public List<TopicListDateQA> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicListR.
     */
    public static class TopicListR {
        @SerializedName("code")
        public String code;
        /**
         * The list is null when the reply omits "data", so check before use.
         */
        @SerializedName("data")
        public List<TopicListDateR> data;
        @SerializedName("msg")
        public String msg;
    }

    public static class TopicQuestionFollow {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class TopicQuestionRemove {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class TopicRemove {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getTopicType.
     */
    public static class TopicType {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
        /**
         * This is filled from the "columndata" key, not from the field name topicTypeData.
         */
        @SerializedName("columndata")
        public List<TopicTypeData> topicTypeData;
    }

    /**
     * The item type is nested, and the list is declared with its full
     * UnscrambleNews.UnscrambleItem name.
     */
    public static class UnscrambleNews {
        @SerializedName("code")
        public String code;
        /**
         * The list is null, not empty, when the reply has no "data" key.
         */
        @SerializedName("data")
        public List<UnscrambleNews.UnscrambleItem> data;
        @SerializedName("msg")
        public String msg;

        /**
         * The class is static, so Gson can build an item without an enclosing UnscrambleNews.
         */
        public static class UnscrambleItem {
            /**
             * The item keys are capitalized (Content, CreateTime, Id, NewsId, Status), unlike the
             * lowercase code, data and msg of the reply around them.
             */
            @SerializedName("Content")
            public String content;
            @SerializedName("CreateTime")
            public String createTime;
            /**
             * Declared as int, so a missing or null "Id" key leaves it at 0.
             */
            @SerializedName("Id")
            public int id;
            @SerializedName("NewsId")
            public String newsId;
            @SerializedName("Status")
            public String status;
            /**
             * Gson fills these items without calling the constructor below, so unscrambleNews stays null
             * on parsed items.
             */
            final UnscrambleNews unscrambleNews;

            /**
             * Only code that builds an item by hand runs this constructor and links the item to
             * its reply.
             */
            public UnscrambleItem(UnscrambleNews news) {
                this.unscrambleNews = news;
            }
        }
    }

    public static class UpdateHeadData {
        @SerializedName("code")
        public String code;
        @SerializedName("imgurl")
        public String imgurl;
        @SerializedName("msg")
        public String msg;
        /**
         * This is filled from the one-letter key "u". Renaming the field is fine, but keep the key.
         */
        @SerializedName("u")
        public String u;
    }

    public static class UpdateNickNameData {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * 修改密码返回
     */
    public static class UpdatePwdDate {
        /**
         * The status code is a String, so compare it as text, not as an int.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class VCode4LosePwdDate {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class VCode4RegisterDate {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * These fields have no SerializedName, so JSON keys must match the field names exactly. Here code
     * is an int.
     */
    public static class VersionInfo {
        /**
         * A key missing from the JSON leaves these int fields at 0.
         */
        public int app;
        public int code;
        public String info;
        public String msg;
        public String url;
    }

    /**
     * This is the reply of getViewpoint.
     */
    public static class Viewpoint {
        @SerializedName("code")
        public String code;
        /**
         * The list is null when the reply has no "data" key, so check first.
         */
        @SerializedName("data")
        public List<ViewpointData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getVote.
     */
    public static class Vote {
        /**
         * These keys are capitalized ("Code", "Data", "Msg"), and Gson matches names case-sensitively.
         */
        @SerializedName("Code")
        public String code;
        @SerializedName("Data")
        public List<VoteData> data;
        @SerializedName("Msg")
        public String msg;
    }

    /**
     * This is the reply of getVoteCheck.
     */
    public static class VoteCheck {
        @SerializedName("code")
        public String code;
        /**
         * This is a single object, not a list, and it is null when "data" is missing.
         */
        @SerializedName("data")
        public VoteCheckDate data;
        @SerializedName("msg")
        public String msg;
    }

    public static class VoteCheckDate {
        /**
         * The key here is "Vid", but VoteCommitDate reads "VID". Keep each casing as it is.
         */
        @SerializedName("Vid")
        public String vID;
    }

    /**
     * This is the reply of getVoteComment.
     */
    public static class VoteComment {
        /**
         * The capitalized keys "Code", "Data", "Msg" must match the reply exactly, or the fields stay
         * null.
         */
        @SerializedName("Code")
        public String code;
        @SerializedName("Data")
        public List<VoteCommentData> data;
        @SerializedName("Msg")
        public String msg;
    }

    public static class VoteCommentList {
        @SerializedName("code")
        public String code;
        /**
         * This uses the same VoteData type as Vote, but it reads the lowercase "data" key.
         */
        @SerializedName("data")
        public List<VoteData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getVoteCommentReplay.
     */
    public static class VoteCommentReplay {
        /**
         * The capitalized "Code", "Data", "Msg" keys must match exactly, or the fields stay null.
         */
        @SerializedName("Code")
        public String code;
        @SerializedName("Data")
        public List<VoteCommentReplayData> data;
        @SerializedName("Msg")
        public String msg;
    }

    /**
     * This is the reply of getVoteCommit.
     */
    public static class VoteCommit {
        @SerializedName("code")
        public String code;
        /**
         * This is one object, not a list, and it is null when the reply omits "data".
         */
        @SerializedName("data")
        public VoteCommitDate data;
        @SerializedName("msg")
        public String msg;
    }

    public static class VoteCommitDate {
        /**
         * These keys are all uppercase, "TID" and "VID", unlike "Vid" in VoteCheckDate.
         */
        @SerializedName("TID")
        public String tID;
        @SerializedName("VID")
        public String vID;
    }

    public static class XzsHelper {
        /**
         * The status code is kept as a String, so compare it as text.
         */
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }


    /**
     * This is the reply of getAllArticles.
     */
    public static class AllArticles {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<AllArticleData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getFXS_Analyst.
     */
    public static class AnalystList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<AnalystData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * data is one AuthorInfoData object, not a list.
     */
    public static class AuthorInfo {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public AuthorInfoData data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getColumnNewsListCount. data holds CloumnModelList entries.
     */
    public static class ColumnNewsCount {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<CloumnModelList> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getColumnNewsList.
     */
    public static class ColumnNewsList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<ColumnNewsData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getColumnSingerItem.
     */
    public static class ColumnSinger {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<ColumnSingerData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Reply to a comment on an analyst; "0" is success.
     */
    public static class CommentAna {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class CommentHotsPrice {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class CommentNewsPrice {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class CommentSaid {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class CommentUnionNews {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Reply of a vote comment, a reply to it, or a like of either.
     */
    public static class CommentVote {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getCommitCode.
     */
    public static class CommitCodeDate {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getCJLM_Daily.
     */
    public static class DailyList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<DailyNews> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getCJLM_Finacial.
     */
    public static class FinacialList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<FinacialData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * The user's followed prices and columns as stored on the server.
     */
    public static class Follow {
        @SerializedName("code")
        public String code;
        /**
         * data is one object that getFollow2DB and getFollow2Commit share. It is null when the key
         * is missing.
         */
        @SerializedName("data")
        public Follow2DB data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * All three keys are capitalized (Id, Symbol, NewsKeywordId).
     */
    public static class Follow2DB {
        @SerializedName("Id")
        public String id;
        /**
         * Followed price codes, joined with "|".
         */
        @SerializedName("Symbol")
        public String symbol;
        /**
         * Followed news column ids, joined with "|".
         */
        @SerializedName("NewsKeywordId")
        public String newsKeywordId;
    }

    /**
     * It has the same shape as FollowAnaAll but is the reply of getFollowAna.
     */
    public static class FollowAna {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<AnalystIdData> data;
        @SerializedName("msg")
        public String msg;
    }

    public static class FollowAnaAll {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<AnalystIdData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * A page of the topics a user takes part in (data), and the ids of all topics the user follows
     * (fdata).
     */
    public static class FollowTopic {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<FollowTopicData> data;
        /**
         * A list of followed topic ids, kept apart from the page in data, so its length does not
         * follow the page size.
         */
        @SerializedName("fdata")
        public List<FollowTopicId> fdata;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * A single capitalized key, "TopicId". The class is also the item type of TopicFollow.data.
     */
    public static class FollowTopicId {
        @SerializedName("TopicId")
        public String topicId;
    }

    public static class InsertCommentNews {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Reply of a like ("parse") of an answer, a reply or a topic.
     */
    public static class ParseAnswer {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class ParseReply {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    public static class ParseTopic {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceHotMore. data is one object.
     */
    public static class PriceHotMoreData {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public PriceHotMore data;
        @SerializedName("msg")
        public String msg;
    }

    public static class PriceHotMore {
        /**
         * The full text of a hot comment, "" when there is none.
         */
        @SerializedName("Content")
        public String content;
    }

    /**
     * This is the reply of getPriceInfo.
     */
    public static class PriceInfo {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<PriceInfoData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoHot.
     */
    public static class PriceInfoHot {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<PriceInfoHotData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoHot2.
     */
    public static class PriceInfoHot2 {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<PriceInfoHotData2> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the shared reply of getPriceInfoNews and getStockInfoNews.
     */
    public static class PriceInfoNews {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<PriceInfoNewsData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoNews2. data is one object.
     */
    public static class PriceInfoNews2 {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public PriceInfoNewsData2 data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoNotice.
     */
    public static class PriceInfoNotice {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<PriceInfoNoticeData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoNotice2. data is one object.
     */
    public static class PriceInfoNotice2 {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public PriceInfoNoticeData2 data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getPriceInfoParse.
     */
    public static class PriceInfoParse {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getRegister.
     */
    public static class RegisterDate {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getRetrievePwd.
     */
    public static class RetrievePwdDate {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getSaid.
     */
    public static class Said {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<SaidData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getSaidParse.
     */
    public static class SaidParse {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getSaidVote.
     */
    public static class SaidVote {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<SaidVoteData> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getScrollNews.
     */
    public static class ScrollNewsList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<ScrollNews> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getSearchNews. The items are HelperSearchNews.
     */
    public static class SearchNews {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<HelperSearchNews> data;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * This is the reply of getCJLM_Union.
     */
    public static class UnionList {
        @SerializedName("code")
        public String code;
        @SerializedName("data")
        public List<UnionData> data;
        @SerializedName("msg")
        public String msg;
    }
}
