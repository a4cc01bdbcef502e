/*
 * Lets the user send a comment or a reply. onCreate reads ids and a title from the intent extras
 * and shows the reply header only when commentid is non-empty. It also loads the user id, account
 * and login token from UserStateConfig. sendComment posts to getCommentVote with voteId, and
 * sendReply posts to getCommentVoteR with the target user and cid. Each first checks connectivity,
 * then disables the send button and shows the progress bar before the request goes out.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 评论
 */
public class B1006CommentA extends BaseActivity implements LoadDataListener {
    ProgressBar progressBar;
    private Handler handler = new CommentHandler(this);
    private String voteId;
    private String commentId;
    String replyToUserId;
    private String cid;
    private String rid;
    private TextView titleView;
    private String titleName;
    private MButton cancelButton;
    MButton sendButton;
    EditText inputEdit;
    private InputMethodManager inputMethodManager;
    private String userId;
    private String userAccount;
    private String loginToken;
    private LinearLayout replyLayout;

    /**
     * Empty and without a super call, so no view state is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_layout);
        //状态栏的颜色
        setNotifyWindowColor(R.color.main_background_color);

        //创建ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.myTop);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.pb_opinion);
        // Hides the progress bar at start. This must follow the findViewById above, since
        // onPostExecute uses that field.
        onPostExecute();
        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a bundle. Each key defaults to an empty string when missing.
        Bundle bundle = getIntent().getExtras();
        commentId = bundle.getString("commentid", "");
        voteId = bundle.getString("vid", "");
        replyToUserId = bundle.getString("touserid", "");
        cid = bundle.getString("cid", "");
        rid = bundle.getString("rid", "");
        titleName = bundle.getString("title_name", "");
        titleView = (TextView) findViewById(R.id.tv_comment_title);
        // getString with a default does not return null here, so only an empty title leaves the
        // layout's own text in place.
        if (!("".equals(titleName)) && titleName != null) {
            titleView.setText(titleName);
        }
        replyLayout = (LinearLayout) findViewById(R.id.ll_comment_title);
        // A non-empty commentid shows the reply header. An empty one removes it from the layout.
        if (commentId == null || "".equals(commentId)) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
        }
        cancelButton = (MButton) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CommentBackListener(this));
        sendButton = (MButton) findViewById(R.id.mbtn_comment_send);
        sendButton.setOnClickListener(new CommentSendListener(this));

        inputEdit = (EditText) findViewById(R.id.edt_comment_input);
        inputMethodManager = (InputMethodManager) inputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Read once at creation, so both send methods use the user values current when the screen
        // opened.
        userId = UserStateConfig.getUserId(getContext());
        userAccount = UserStateConfig.getUserAccount(getContext());
        loginToken = UserStateConfig.getLoginOkToken(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Shows the progress bar. onPostExecute hides it again.
     */
    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 添加观点评论
     */
    final void sendComment(final String content) {
        // With no connection, only a toast is shown, the button stays clickable, and nothing is
        // sent.
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button blocks a second submit while the request is pending.
            // CommentVoteCallback receives the text along with this activity.
            sendButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.dataService().getCommentVote(userId, voteId, content, userAccount, loginToken,
                    new CommentVoteCallback (B1006CommentA.this, content));
        }
    }

    /**
     * 添加回复
     */
    final void sendReply(final String content) {
        if (!Nettools.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
        } else {
            sendButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            // A reply is addressed by the comment cid and the touserid value. voteId and rid are
            // not sent in this request.
            Retrofit.dataService().getCommentVoteR(userId, replyToUserId, cid, content,
                    userAccount, loginToken, new CommentReplyCallback (B1006CommentA.this, content));
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        // Only the publish button id is handled. It clears focus, makes the input focusable in
        // touch mode, requests focus again and opens the soft keyboard.
        switch (v.getId()) {
        case R.id.ll_publish_opinion_btn:
            inputEdit.clearFocus();
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            inputMethodManager.showSoftInput(inputEdit, 0);
            break;
        }
    }
}
