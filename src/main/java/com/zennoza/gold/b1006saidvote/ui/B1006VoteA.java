/*
 * Shows one vote with its options and a paged list of comments and nested replies, all in one
 * ListView backed by VoteAdapter. onCreate reads the SaidVoteData extra, caches the login details,
 * builds empty lists and requests the vote. Pull-to-refresh resets paging and reloads comments,
 * and the footer load requests the next comment page until allLoaded is set. Each request goes
 * through Retrofit with a callback object that receives this activity and can read and write its
 * package-visible fields. commentList and replyLists are parallel lists, and replies written in
 * B1006CommentA return through onActivityResult to be inserted locally at selectedCommentPos.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.RefreshLayout;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1006saidvote.data.SaidVoteData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;
import com.zennoza.gold.b1006saidvote.data.VoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户投票
 */
public class B1006VoteA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    boolean loadingMore; // 底部正在加载数据标识
    LayoutInflater inflater; // 定义Item的布局获取
    private ListView listView; // 定义使用下拉刷新的ListView
    private RefreshLayout refreshLayout; // 定义SwipeRefreshLayout
    List<VoteCommentData> commentList;
    List<VoteData> voteList;
    /**
     * One-element list whose entry has cId "-1". Each new comment gets its own copy, so its reply
     * slot is never empty and its first entry marks replies as not loaded yet.
     */
    List<VoteCommentReplayData> placeholderReplies;
    /**
     * Index i holds the replies of commentList index i, so both lists must grow and shrink
     * together.
     */
    List<List<VoteCommentReplayData>> replyLists;
    int itemHeight; // 项的高度
    VoteAdapter adapter;
    private SaidVoteData saidVote;
    private String saidId;
    String voteId; // 投票id
    private String saidType;
    String saidTitle;
    String saidContent;
    String saidImage;
    private String saidStatus;
    private String saidAddTime; // 投票时间
    String attendCount; // 投票参与人数
    private String userId; // 登录用户id
    private String userAccount; // 登录用户账户
    private String loginToken; // 用户登录标识
    int dividerHeight = 6; // 分割线高度
    /**
     * True only while a footer load is running; finishRefreshOrLoad uses it to choose which
     * animation to stop.
     */
    private boolean loadingMore2 = false; // 是否正在加载更多标识
    boolean allLoaded = false; // 数据是否全部加载完成
    /**
     * Starts at 2 so the first onLoad after everything is loaded raises it to 3 and shows the tip
     * at once. It then resets to 0, so later the tip shows on every second attempt (1 no, 2 yes).
     */
    private int emptyLoadCount = 2; // 控制空载toast
    /**
     * -2 means no target. addLocalReply resets both positions to -2 after each attempt; a negative
     * reply position means the reply targets the comment itself.
     */
    int selectedCommentPos = -2; // 被回复评论的位置
    int selectedReplyPos = -2; // 被回复的回复位置
    /**
     * Holds the reply text while the comment's reply list is being fetched; addLocalReply compares
     * it with the first loaded reply to avoid a duplicate.
     */
    String pendingReply = ""; // 未加载回复列表前评论的内容
    int commentOffset = 0;// 评论数据分页定位参数
    int commentPage = 1;// 评论数据分页定位参数
    private int pageLimit = 10; // 评论数据分页定位参数
    private int replyPage = 1;// 评论数据分页定位参数
    final Handler handler = new VoteHandler(this); // 界面消息处理
    CheckBox[] optionBoxes;
    String extraText;
    /**
     * Static, so it is shared by every instance of this screen; onCreate and onRefresh reset it to
     * false.
     */
    public static boolean hasVoted = false; // 是否投过票

    /** 已有投票数据时标记为全部加载完成，否则提示信息 */
    final void onLoadFailed(String msg) {
        if (voteList != null && voteList.size() > 0) {
            allLoaded = true;
        } else {
            MyToasts.showAfterNetS(getContext(), msg);
        }
    }

    /**
     * Requests page replyPage of the replies for comment cid. The position goes to
     * CommentReplayCallback so the result can be tied to that comment's slot in replyLists.
     * Without a network the refresh or load animation is stopped so it does not spin forever.
     */
    final void loadReplies(String cid, final int position) { // 加载回复信息
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) { // 判断网络
            Toast.makeText(getContext(), this.getString(R.string.net_unavailable), Toast.LENGTH_SHORT)
                    .show();
            finishRefreshOrLoad();
        } else { // 加载回复数据
            Retrofit
                    .dataService()
                    .getVoteCommentReplay(cid, replyPage, new CommentReplayCallback(this, position));
        }
    }

    /**
     * Sends a like for a reply using the cached login fields. The callback gets the icon, count
     * view and both positions so it can update that row; without a network only a toast is shown.
     */
    final void voteReply(String replyId, String commentId, final int commentPos, final int replyPos, final String option,
                         final ImageView icon, final TextView countView) { // 回复点赞
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            Retrofit.dataService()
                    .getReplayVoteParse(replyId, userId, commentId, userAccount, loginToken,
                            new ReplayVoteCallback(this, icon, option, commentPos, replyPos, countView));
        }
    }

    /**
     * Sends a like for a comment on this vote, addressed to toUserId. The row's icon, count view
     * and position go to CommentVoteCallback for the UI update; with no network nothing is sent.
     */
    final void voteComment(String commentId, String toUserId, final int position, final String option,
                           final ImageView icon, final TextView countView) { // 点赞评论
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) { // 判断网络
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else { // 点赞网络、UI更新等统一操作
            Retrofit
                    .dataService()
                    .getCommentVoteParse(commentId, voteId, userId, toUserId, userAccount, loginToken,
                            new CommentVoteCallback(this, icon, option, position, countView));
        }
    }

    /**
     * Request code 1 is the case handled in onActivityResult. commentid is always sent empty from
     * here.
     */
    final void openCommentEditor(String vid, String touserid, String cid, String rid, String title_name) { // 打开评论输入界面
        Intent intent1 = new Intent(getContext(), B1006CommentA.class);
        intent1.putExtra("commentid", "");
        intent1.putExtra("vid", vid);
        intent1.putExtra("touserid", touserid);
        intent1.putExtra("cid", cid);
        intent1.putExtra("rid", rid);
        intent1.putExtra("title_name", title_name); // 传递昵称
        startActivityForResult(intent1, 1);
    }

    /**
     * Reads the user id from UserStateConfig directly, because onCreate calls this before the
     * cached userId field is filled.
     */
    private void checkVoteStatus() { // 判断用户vote状态
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) { // 判断网络
            Toast.makeText(getContext(), this.getString(R.string.net_unavailable), Toast.LENGTH_SHORT)
                    .show();
        } else { // 检查vote网络与提示
            Retrofit
                    .dataService()
                    .getVoteCheck(com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext()), voteId,
                            new VoteCheckCallback(this));
        }
    }

    /**
     * Puts content at the top of the selected comment's reply list, raises the comment's reply
     * count and refreshes the list. The target user is the comment author or, when
     * selectedReplyPos is set, that reply's author.
     */
    final void addLocalReply(String content) { // 增加新本地回复
        // After a fetch triggered by pendingReply, the server list may already start with the new
        // reply; in that case nothing is added.
        if (pendingReply != null && !"".equals(pendingReply) && replyLists != null
                && replyLists.size() > selectedCommentPos) {
            String firstReply = replyLists.get(selectedCommentPos).get(0).content;
            if (pendingReply.equals(firstReply)) {// 加载的回复列表中已有该回复时不再重复添加
                pendingReply = null;
                return;
            }
        }
        String toUserId = ""; // 需要回复评论用户id
        String cid = ""; // 评论id
        if (commentList != null && commentList.size() > selectedCommentPos && replyLists != null
                && replyLists.size() > selectedCommentPos && selectedCommentPos >= 0) {
            cid = commentList.get(selectedCommentPos).cId;
            String addTime = TimeUtils.getUnixTime(getContext());
            String userName = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserName(getContext());
            String userPic = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserHeadPic(getContext());
            String replayCount = commentList.get(selectedCommentPos).replayCount;
            // A numeric count goes up by one, for example "3" becomes "4"; null or non-numeric
            // text throws and is left as it was.
            try {
                replayCount = String.valueOf(Integer.valueOf(replayCount) + 1);
            } catch (Exception ex) {
            }
            commentList.get(selectedCommentPos).replayCount = replayCount;
            commentList.get(selectedCommentPos).replayCountFlag = "open";
            String toUserName;
            String toUserPic;
            // A negative reply position means the reply answers the comment, so the comment author
            // becomes the target.
            if (selectedReplyPos < 0) {
                toUserId = commentList.get(selectedCommentPos).userId;
                toUserName = commentList.get(selectedCommentPos).userName;
                toUserPic = commentList.get(selectedCommentPos).userPic;
            } else {
                toUserId = replyLists.get(selectedCommentPos).get(selectedReplyPos).userId;
                toUserName = replyLists.get(selectedCommentPos).get(selectedReplyPos).userName;
                toUserPic = replyLists.get(selectedCommentPos).get(selectedReplyPos).userPic;
            }
            VoteCommentReplayData replyData = new VoteCommentReplayData();
            replyData.rId = "0";
            replyData.cId = cid;
            replyData.userId = userId;
            replyData.content = content;
            replyData.addTime = addTime;
            replyData.toUserId = toUserId;
            replyData.userName = userName;
            replyData.toUserName = toUserName;
            replyData.userPic = userPic;
            replyData.toUserPic = toUserPic;
            replyData.replayCount = "0";
            replyData.goodCount = "0";
            replyData.listHeight = 0;

            // 执行数据更新
            List<VoteCommentReplayData> replies = new ArrayList<VoteCommentReplayData>();
            // replies2 ends up as the same object as replyLists, so the changes below alter
            // replyLists in place.
            List<List<VoteCommentReplayData>> replies2 = new ArrayList<List<VoteCommentReplayData>>();
            replies2 = replyLists;
            replies = replies2.get(selectedCommentPos);
            replies.add(0, replyData);
            // After the insert, index 1 holds the old first entry; when that is the placeholder
            // (cId null, empty or "-1"), it is dropped so only real replies remain.
            if (replies.size() > 1 && (replies.get(1).cId == null || "".equals(replies.get(1).cId)
                    || "-1".equals(replies.get(1).cId))) { // 去掉占位数据
                replies.remove(1);
            }
            // Inserting the same list at its own index and removing the next element leaves the
            // outer list unchanged in size. For example, at position 2, [A,B,C,D] becomes
            // [A,B,C,C,D] and then [A,B,C,D].
            replies2.add(selectedCommentPos, replies);
            if (replies2.size() > selectedCommentPos + 1) {
                replies2.remove(selectedCommentPos + 1);
            }
            replyLists = replies2;
            if (getContext() != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Cleared even when nothing was inserted, so a stale target cannot receive the next reply.
        pendingReply = null;
        selectedCommentPos = -2;
        selectedReplyPos = -2;
    }

    private void loadVote() {
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) { // 判断网络
            Toast.makeText(getContext(), this.getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
            finishRefreshOrLoad();
        } else {
            Retrofit.dataService().getVote(voteId, new VoteCallback(this));
        }
    }

    /**
     * Uses commentPage as the page number; onRefresh resets it to 1.
     */
    final void loadComments() { // 加载评论信息
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) { // 判断网络
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
            finishRefreshOrLoad();
        } else { // 加载评论，回复
            Retrofit.dataService().getVoteComment(voteId, commentPage, new VoteCommentCallback(this));
        }
    }

    /**
     * Empty means no option chosen, and submitVote then refuses with a toast.
     */
    String selectedOption = ""; // 选择项

    /**
     * Login details are read from UserStateConfig at call time instead of from the cached fields.
     */
    final void submitVote() { // 提交投票
        if (!com.zennoza.gold.a0000.tools.Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_unavailable), Toast.LENGTH_SHORT).show();
        } else if (selectedOption == null || "".equals(selectedOption)) {
            Toast.makeText(getContext(), "请选择一项！", Toast.LENGTH_SHORT).show();
        } else { // 提交选项
            Retrofit
                    .dataService()
                    .getVoteCommit(com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext()), voteId,
                            selectedOption,
                            com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserAccount(getContext()),
                            com.zennoza.gold.b1005myslef.data.UserStateConfig.getLoginOkToken(getContext()),
                            new VoteCommitCallback(this));
        }
    }

    /**
     * The single loadingMore2 flag decides whether the footer animation or the pull-down animation
     * stops, and it is cleared once the footer stops.
     */
    public void finishRefreshOrLoad() {
        if (loadingMore2) {
            loadingMore2 = false;
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    int unusedCounterK = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: // B1006CommentA页返回，同步回复评论
                if (resultCode == android.app.Activity.RESULT_OK) {
                    String replayCount = "";
                    String content4edit = data.getStringExtra("content4edit");
                    String touserid = data.getStringExtra("touserid");
                    String contentid = data.getStringExtra("content_return_id");
                    if (!"".equals(content4edit) && content4edit != null) { // 评论不为空时执行更新评论与回复
                        if (touserid != null && !"".equals(touserid)) { // 回复评论
                            if (commentList != null && commentList.size() > selectedCommentPos
                                    && replyLists != null && replyLists.size() > selectedCommentPos) {
                                String cid = commentList.get(selectedCommentPos).cId;
                                String freplyCid = replyLists.get(selectedCommentPos).get(0).cId;
                                replayCount = commentList.get(selectedCommentPos).replayCount;
                                // No replies yet (count null, empty or "0") means the reply can be
                                // added directly. A placeholder in the first slot means replies
                                // exist but are not loaded, so the text is kept in pendingReply
                                // and the list is fetched first.
                                if (replayCount == null || "".equals(replayCount) || "0".equals(replayCount)) { // 尚无回复：直接新增回复
                                    addLocalReply(content4edit);
                                } else if (freplyCid == null || "".equals(freplyCid) || "-1".equals(freplyCid)) { // 回复列表未加载：先加载回复列表
                                    pendingReply = content4edit;
                                    loadReplies(cid, selectedCommentPos);
                                } else { // 回复列表已加载：直接新增回复
                                    addLocalReply(content4edit);
                                }
                            }
                        } else if (contentid != null && !"".equals(contentid)) {// 新增评论(此时contentid返回内容是评论id)
                            String addTime = TimeUtils.getUnixTime(getContext());
                            String userName = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserName(
                                    getContext());
                            String userPic = com.zennoza.gold.b1005myslef.data.UserStateConfig
                                    .getUserHeadPic(getContext());
                            String maxCommentIndex = "";
                            VoteCommentData aData;
                            if (commentList != null && commentList.size() > 0) {
                                // The new comment's number is the top comment's commentCount plus
                                // one, for example "12" gives "13"; the first comment on an empty
                                // list gets "1".
                                maxCommentIndex = commentList.get(0).commentCount;
                                maxCommentIndex = String.valueOf(Integer
                                        .valueOf(maxCommentIndex) + 1);
                            } else {
                                maxCommentIndex = "1";
                            }
                            aData = new VoteCommentData();
                            aData.cId = contentid;
                            aData.vId = voteId;
                            aData.userId = userId;
                            aData.content = content4edit;
                            aData.addTime = addTime;
                            aData.userName = userName;
                            aData.userPic = userPic;
                            aData.replayCount = "0";
                            aData.goodCount = "0";
                            aData.commentCount = maxCommentIndex; // 正序评论数量
                            aData.replayCountFlag = "";
                            if (commentList != null && commentList.size() > 0) {
                                commentList.add(0, aData);
                                // Each comment gets a fresh copy of the placeholder list, so a
                                // later insert into one comment's replies does not change
                                // another's.
                                replyLists.add(0, new ArrayList<VoteCommentReplayData>(placeholderReplies));
                            } else {
                                commentList.add(aData);
                                replyLists.add(new ArrayList<VoteCommentReplayData>(placeholderReplies));
                            }
                            // Non-numeric attendCount is left as it was.
                            try { // 参与人数加一
                                String count = attendCount;
                                attendCount = String.valueOf(Integer.valueOf(count) + 1);
                            } catch (Exception ex) {
                            }
                            if (getContext() != null && adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // scrollTarget is the row offset of the first comment, set in onRefresh,
                        // so the sum points at the list row of the selected comment.
                        listView.smoothScrollToPosition(selectedCommentPos + scrollTarget);
                        // 滚动至目标坐标
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { // 初始化界面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1006_vote_a);
        setNotifyWindowColor(R.color.status_bar_common); // 状态栏着色效果

        Intent intent = getIntent();
        // The intent must carry SaidVoteData under this key, because its fields are read right
        // away.
        saidVote = (SaidVoteData) intent.getSerializableExtra("said_vote_item_data");
        saidId = saidVote.id;
        voteId = saidVote.oId; // 投票id
        saidType = saidVote.type;
        saidTitle = saidVote.title;
        saidContent = saidVote.content;
        saidImage = saidVote.image;
        saidStatus = saidVote.status;
        saidAddTime = saidVote.addTime; // 投票时间
        attendCount = saidVote.attend; // 投票参与人数
        if (com.zennoza.gold.b1005myslef.data.UserStateConfig.islogin(getContext())) { // 每次打开页面检查用户投票状态
            checkVoteStatus();
        }
        listView = (ListView) findViewById(R.id.b1006_vote_a_card_list); // 获取ListView
        refreshLayout = (RefreshLayout) findViewById(R.id.b1006_vote_a_swiperefreshlayout); // 获取SwipeRefreshLayout
        refreshLayout.setViewFooter(getContext(), listView, 2); // 使用footer
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_scheme1),
                getResources().getColor(R.color.tab_title_normal), getResources()
                        .getColor(R.color.tab_title_highlight), getResources().getColor(R.color.refresh_scheme4)); // 设置下拉滑动的旋转圆圈颜色
        refreshLayout.setOnRefreshListener(this); // 设置刷新监听器为本类实现的接口
        refreshLayout.setOnLoadListener(this); // 设置加载监听器为本类实现的接口
        loadingMore = false; // 初始化正在加载的标识
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemHeight = DensityUtil.dip2px(getContext(), 86);
        voteList = new ArrayList<>();
        commentList = new ArrayList<>();
        placeholderReplies = new ArrayList<>();
        // Placeholder entry; its cId "-1" is what the reply code checks to tell that replies have
        // not been loaded.
        VoteCommentReplayData d = new VoteCommentReplayData();
        d.cId = "-1"; // 占位数据，不影响数据显示
        placeholderReplies.add(d);
        replyLists = new ArrayList<>();
        adapter = new VoteAdapter(this);
        listView.setAdapter(adapter);
        listOffset = 1;
        // Replaces the default of 6 with 2dp in pixels.
        dividerHeight = DensityUtil.dip2px(getContext(), 2);
        if (getContext() != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        userId = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext());
        userAccount = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserAccount(getContext());
        loginToken = com.zennoza.gold.b1005myslef.data.UserStateConfig.getLoginOkToken(getContext());
        // Called after the login fields are cached, so callbacks that read them see the current
        // user.
        loadVote();
        MLinearLayout submitVote = (MLinearLayout) findViewById(R.id.b1006_vote_a_submit);
        submitVote.setOnClickListener(new SubmitVoteListener(this));
        MLinearLayout addComment = (MLinearLayout) findViewById(R.id.b1006_vote_a_addcomment);
        addComment.setOnClickListener(new AddCommentListener(this));
        // Set after checkVoteStatus has only queued its request, so this reset does not overwrite
        // that request's result.
        hasVoted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are set to null here; addLocalReply and onActivityResult check for null before
        // using them.
        voteList = null;
        commentList = null;
        replyLists = null;
        adapter = null;
        refreshLayout.removeSource();
        refreshLayout.destroyDrawingCache();
        listView.destroyDrawingCache();// 回收内存
    }

    @Override
    public void onLoad() {
        if (commentList == null || commentList.size() < 1) {
            refreshLayout.setLoading(false); // 评论为空时停止加载动画
        } else if (!allLoaded) {
            loadingMore2 = true;
            loadComments();
        } else {
            refreshLayout.setLoading(false); // 加载完毕，停止加载动画
            emptyLoadCount++;
            if (emptyLoadCount > 1) { // 控制显示频率
                emptyLoadCount = 0;
                Toast.makeText(getContext(), getString(R.string.load_more_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // 点击监听
        switch (item.getItemId()) {
            case android.R.id.home: // 返回按钮
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() { // 暂停管理
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this); // 友盟统计
    }

    int unusedCounterO = 0;
    int listOffset = 1; // 定位标记
    int scrollTarget = 1;
    int extraRows = 1;

    @Override
    public void onRefresh() { // 刷新
        allLoaded = false; // 恢复数据加载状态
        hasVoted = false; // 重置用户投票状态
        // Row offset of the first comment: the number of options plus two, so 3 options give 5.
        scrollTarget = voteList.size() + 1 + 1;
        listOffset = scrollTarget; // 对应头部
        commentOffset = 0;
        commentPage = 1;
        replyPage = 1;
        commentList = null;
        commentList = new ArrayList<>();
        replyLists = null;
        replyLists = new ArrayList<>();
        loadComments(); // 加载评论数据
    }

    @Override
    public void onResume() { // 恢复管理
        // Rereads the login details on every return, so a login change made elsewhere applies to
        // later requests, and lets the footer try loading again.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this); // 友盟统计
        allLoaded = false;
        userId = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserId(getContext());
        userAccount = com.zennoza.gold.b1005myslef.data.UserStateConfig.getUserAccount(getContext());
        loginToken = com.zennoza.gold.b1005myslef.data.UserStateConfig.getLoginOkToken(getContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

}
